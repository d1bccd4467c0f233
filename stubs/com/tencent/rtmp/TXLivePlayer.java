// Stand-in for the Tencent LiteAV SDK's live player: it decodes nothing. It connects to the stream on a worker
// thread, reads it as it arrives and reports begin, end or a network error on the main looper.
package com.tencent.rtmp;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;

import com.tencent.rtmp.ui.TXCloudVideoView;

import java.io.Closeable;
import java.io.IOException;
import java.io.InputStream;
import java.net.Socket;
import java.net.URI;

public class TXLivePlayer {
    public static final int PLAY_TYPE_LIVE_RTMP = 0;
    public static final int PLAY_TYPE_LIVE_FLV = 1;
    public static final int PLAY_TYPE_LIVE_RTMP_ACC = 5;

    private final Handler main = new Handler(Looper.getMainLooper());
    private ITXLivePlayListener listener;
    private TXLivePlayConfig config = new TXLivePlayConfig();
    private TXCloudVideoView view;
    private volatile Closeable stream;
    private volatile int session;
    private String url;
    private boolean playing;

    public TXLivePlayer(Context context) {
    }

    public void setPlayerView(TXCloudVideoView view) {
        this.view = view;
    }

    public void setPlayListener(ITXLivePlayListener listener) {
        this.listener = listener;
    }

    public void setConfig(TXLivePlayConfig config) {
        this.config = config;
    }

    /**
     * Ignored here, as are the two render setters below: this stub neither decodes nor draws.
     */
    public void enableHardwareDecode(boolean enable) {
    }

    public void setRenderRotation(int rotation) {
    }

    public void setRenderMode(int mode) {
    }

    /** 0 when the connection has started, -1 without a URL. */
    public int startPlay(final String playUrl, final int type) {
        stopPlay(true);
        if (playUrl == null || playUrl.isEmpty()) {
            return -1;
        }
        url = playUrl;
        playing = true;
        final int id = session;
        new Thread(new Runnable() {
            @Override
            public void run() {
                try (InputStream in = connect(playUrl, type)) {
                    if (id != session) {
                        return;
                    }
                    // Begin is posted once the connection opens; unlike the SDK, no first-frame,
                    // progress, loading or net-status report is ever sent.
                    post(id, TXLiveConstants.PLAY_EVT_PLAY_BEGIN, "play begin");
                    byte[] buffer = new byte[8192];
                    while (in.read(buffer) >= 0) {
                        // nothing is decoded
                    }
                    post(id, TXLiveConstants.PLAY_EVT_PLAY_END, "stream end");
                } catch (IOException e) {
                    post(id, TXLiveConstants.PLAY_ERR_NET_DISCONNECT, "disconnected: " + e.getMessage());
                }
            }
        }).start();
        return 0;
    }

    public int stopPlay(boolean clearLastFrame) {
        session++;
        playing = false;
        url = null;
        Closeable current = stream;
        stream = null;
        if (current != null) {
            try {
                current.close();
            } catch (IOException ignored) {
            }
        }
        return 0;
    }

    public int stopRecord() {
        return 0;
    }

    public void pause() {
        playing = false;
    }

    public void resume() {
        playing = url != null;
    }

    public boolean isPlaying() {
        return playing;
    }

    private InputStream connect(String playUrl, int type) throws IOException {
        InputStream in;
        if (type == PLAY_TYPE_LIVE_FLV) {
            in = TXVodPlayer.open(playUrl, null);
        } else {
            // No RTMP here: a bare TCP socket to the host, port 1935 if none is given, is read as
            // raw bytes.
            URI uri = URI.create(playUrl);
            Socket socket = new Socket(uri.getHost(), uri.getPort() > 0 ? uri.getPort() : 1935);
            in = socket.getInputStream();
        }
        stream = in;
        return in;
    }

    private void post(final int id, final int event, final String message) {
        main.post(new Runnable() {
            @Override
            public void run() {
                if (id != session) {
                    return;
                }
                if (event == TXLiveConstants.PLAY_EVT_PLAY_END || event < 0) {
                    playing = false;
                }
                if (listener != null) {
                    Bundle param = new Bundle();
                    param.putString(TXLiveConstants.EVT_MSG, message);
                    listener.onPlayEvent(event, param);
                }
            }
        });
    }
}

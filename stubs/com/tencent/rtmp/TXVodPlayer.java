// Stand-in for the Tencent LiteAV SDK's on-demand player: it decodes nothing. It reads the duration from the
// media's MP4 header, then runs a play clock on the main looper and reports prepared, begin, progress and end.
package com.tencent.rtmp;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;

import com.tencent.rtmp.ui.TXCloudVideoView;

import java.io.DataInputStream;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.Map;

public class TXVodPlayer {
    private final Handler main = new Handler(Looper.getMainLooper());
    private ITXVodPlayListener listener;
    private TXVodPlayConfig config = new TXVodPlayConfig();
    private TXCloudVideoView view;
    private boolean autoPlay = true;
    private boolean loop;
    private float rate = 1f;
    private String url;
    private int session;
    private boolean prepared;
    private boolean playing;
    private float duration;
    // while playing, the position is baseSec plus the clock time since baseUptime, times the rate
    private float baseSec;
    private long baseUptime;

    private final Runnable tick = new Runnable() {
        @Override
        public void run() {
            float position = getCurrentPlaybackTime();
            report(TXLiveConstants.PLAY_EVT_PLAY_PROGRESS, "progress", position);
            if (position >= duration) {
                playing = false;
                baseSec = duration;
                report(TXLiveConstants.PLAY_EVT_PLAY_END, "play end", duration);
                if (loop && prepared) {
                    seek(0f);
                    begin();
                }
                return;
            }
            long left = (long) Math.ceil((duration - position) * 1000 / rate);
            main.postDelayed(this, Math.max(1, Math.min(config.progressInterval, left)));
        }
    };

    public TXVodPlayer(Context context) {
    }

    /**
     * The view is kept but never drawn into; the SDK renders decoded video frames onto it.
     */
    public void setPlayerView(TXCloudVideoView view) {
        this.view = view;
    }

    public void setVodListener(ITXVodPlayListener listener) {
        this.listener = listener;
    }

    public void setConfig(TXVodPlayConfig config) {
        this.config = config;
    }

    public void setLoop(boolean loop) {
        this.loop = loop;
    }

    public void setAutoPlay(boolean autoPlay) {
        this.autoPlay = autoPlay;
    }

    /**
     * Empty body: nothing is decoded in this stub, so the flag has no effect, while the SDK uses
     * it to choose its decoder.
     */
    public void enableHardwareDecode(boolean enable) {
    }

    /**
     * Ignored here because nothing is drawn; the SDK rotates the picture in the player view.
     */
    public void setRenderRotation(int rotation) {
    }

    /**
     * Ignored here because nothing is drawn; the SDK scales or crops the picture to fit the player
     * view.
     */
    public void setRenderMode(int mode) {
    }

    public void setRate(float rate) {
        baseSec = getCurrentPlaybackTime();
        baseUptime = SystemClock.uptimeMillis();
        this.rate = rate;
    }

    /** Loads the media's header on a worker thread; 0 when the load has started, -1 without a URL. */
    public int startPlay(final String playUrl) {
        stopPlay(true);
        if (playUrl == null || playUrl.isEmpty()) {
            return -1;
        }
        url = playUrl;
        final int id = session;
        final Map<String, String> headers = config.headers;
        new Thread(new Runnable() {
            @Override
            public void run() {
                int error = 0;
                float seconds = 0;
                try (InputStream in = open(playUrl, headers)) {
                    seconds = mp4Duration(new DataInputStream(in));
                } catch (FileNotFoundException e) {
                    error = TXLiveConstants.PLAY_ERR_FILE_NOT_FOUND;
                } catch (IOException e) {
                    error = TXLiveConstants.PLAY_ERR_NET_DISCONNECT;
                }
                final int code = seconds > 0 || error != 0 ? error : TXLiveConstants.PLAY_ERR_FILE_NOT_FOUND;
                final float length = seconds;
                main.post(new Runnable() {
                    @Override
                    public void run() {
                        if (id != session) {
                            return;
                        }
                        if (code != 0) {
                            report(code, "cannot play " + playUrl, 0);
                            return;
                        }
                        duration = length;
                        prepared = true;
                        report(TXLiveConstants.PLAY_EVT_VOD_PLAY_PREPARED, "prepared", baseSec);
                        if (autoPlay) {
                            begin();
                        }
                    }
                });
            }
        }).start();
        return 0;
    }

    public int stopPlay(boolean clearLastFrame) {
        session++;
        main.removeCallbacks(tick);
        url = null;
        prepared = false;
        playing = false;
        duration = 0;
        baseSec = 0;
        return 0;
    }

    public void pause() {
        if (playing) {
            baseSec = getCurrentPlaybackTime();
            playing = false;
            main.removeCallbacks(tick);
        }
    }

    public void resume() {
        if (prepared && !playing && baseSec < duration) {
            begin();
        }
    }

    public void seek(float seconds) {
        baseSec = Math.max(0, duration > 0 ? Math.min(seconds, duration) : seconds);
        baseUptime = SystemClock.uptimeMillis();
    }

    public void seek(int seconds) {
        seek((float) seconds);
    }

    public boolean isPlaying() {
        return playing;
    }

    public float getDuration() {
        return duration;
    }

    public float getCurrentPlaybackTime() {
        if (!playing) {
            return baseSec;
        }
        return Math.min(duration, baseSec + (SystemClock.uptimeMillis() - baseUptime) * rate / 1000f);
    }

    private void begin() {
        playing = true;
        baseUptime = SystemClock.uptimeMillis();
        report(TXLiveConstants.PLAY_EVT_PLAY_BEGIN, "play begin", baseSec);
        main.removeCallbacks(tick);
        main.postDelayed(tick, config.progressInterval);
    }

    private void report(int event, String message, float position) {
        if (listener == null) {
            return;
        }
        Bundle param = new Bundle();
        param.putString(TXLiveConstants.EVT_MSG, message);
        param.putInt(TXLiveConstants.EVT_PLAY_PROGRESS_MS, (int) (position * 1000));
        param.putInt(TXLiveConstants.EVT_PLAY_DURATION_MS, (int) (duration * 1000));
        param.putInt(TXLiveConstants.EVT_PLAYABLE_DURATION_MS, (int) (duration * 1000));
        listener.onPlayEvent(this, event, param);
    }

    static InputStream open(String url, Map<String, String> headers) throws IOException {
        if (!url.startsWith("http://") && !url.startsWith("https://")) {
            return new FileInputStream(url.startsWith("file://") ? url.substring(7) : url);
        }
        HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
        if (headers != null) {
            for (Map.Entry<String, String> header : headers.entrySet()) {
                connection.setRequestProperty(header.getKey(), header.getValue());
            }
        }
        return connection.getInputStream();
    }

    /** Seconds from the movie header box (moov/mvhd), 0 when the stream has none. */
    static float mp4Duration(DataInputStream in) throws IOException {
        // Only an MP4 header is read for the duration. An HLS or FLV address therefore ends in an
        // error event here, while the SDK plays those formats.
        while (true) {
            long size;
            int type;
            try {
                size = in.readInt() & 0xffffffffL;
                type = in.readInt();
            } catch (java.io.EOFException e) {
                return 0;
            }
            long body = size == 1 ? in.readLong() - 16 : size - 8;
            if (type == 0x6d6f6f76) { // moov: look inside
                continue;
            }
            if (type == 0x6d766864) { // mvhd
                int version = in.readInt() >>> 24;
                in.skipBytes(version == 1 ? 16 : 8);
                long timescale = in.readInt() & 0xffffffffL;
                long length = version == 1 ? in.readLong() : in.readInt() & 0xffffffffL;
                return timescale == 0 ? 0 : (float) length / timescale;
            }
            for (long left = body; left > 0; ) {
                long skipped = in.skip(left);
                if (skipped <= 0) {
                    return 0;
                }
                left -= skipped;
            }
        }
    }
}

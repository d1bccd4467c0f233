/*
 * Listens for connectivity-change broadcasts, decides whether any connected active network exists,
 * and forwards that result through a main-looper handler. The handler is created on the first
 * broadcast and kept in an instance field. Each new result cancels any pending one and is
 * delivered 500 ms later, so a burst of broadcasts collapses into one message carrying the last
 * state. Only a connected result triggers SplashActivity.requestGlobalConfig with FROM_NETWORK.
 */
package tv.yixia.bb.education.extras;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import tv.yixia.bb.education.splash.SplashActivity;

import video.yixia.tv.lab.logger.DebugLog;

/**
 * 网络监听
 */
public class NetworkConnectChangedReceiver extends BroadcastReceiver {
    private static final String LOG_TAG = "NetworkConnect";
    /**
     * Per receiver instance, so the 500 ms merge only combines broadcasts that reach this same
     * object.
     */
    private NetworkHandler handler;
    @Override
    public void onReceive(Context context, Intent intent) {

        // Always bound to the main looper in its constructor, whatever thread delivers the
        // broadcast.
        if(handler == null) {
            handler = new NetworkHandler();
        }

        // Other actions fall through without posting anything.
        if ("android.net.conn.CONNECTIVITY_CHANGE".equals(intent.getAction())) {
            boolean isNetConnect = false;

            ConnectivityManager connectivityManager = null;
            NetworkInfo activeNetInfo = null;

            // A failure here, including a null manager, leaves activeNetInfo null, which the
            // branch below treats as no connection.
            try {
                connectivityManager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
                activeNetInfo = connectivityManager.getActiveNetworkInfo();
            } catch (Throwable e) {
                e.printStackTrace();
            }
            if (activeNetInfo != null) {
                if (activeNetInfo.isConnected()) {
                    // Wi-Fi, mobile and any other connected type all count as connected; the
                    // branches differ only in debug logging.
                    if (activeNetInfo.getType() == ConnectivityManager.TYPE_WIFI) {
                        isNetConnect = true;
                        if (DebugLog.isDebug()) {
                            DebugLog.e(LOG_TAG, "当前WiFi连接可用 ");
                        }
                    } else if (activeNetInfo.getType() == ConnectivityManager.TYPE_MOBILE) {
                        isNetConnect = true;
                        if (DebugLog.isDebug()) {
                            DebugLog.e(LOG_TAG, "当前移动网络连接可用 ");
                        }
                    } else {
                        isNetConnect = true;
                    }
                } else {
                    if (DebugLog.isDebug()) {
                        DebugLog.e(LOG_TAG, "当前没有网络连接，请确保你已经打开网络 ");
                    }
                }

                if (DebugLog.isDebug()) {
                    DebugLog.e(LOG_TAG, "info.getTypeName()" + activeNetInfo.getTypeName());
                    DebugLog.e(LOG_TAG, "getSubtypeName()" + activeNetInfo.getSubtypeName());
                    DebugLog.e(LOG_TAG, "getState()" + activeNetInfo.getState());
                    DebugLog.e(LOG_TAG, "getDetailedState()" + activeNetInfo.getDetailedState().name());
                    DebugLog.e(LOG_TAG, "getDetailedState()" + activeNetInfo.getExtraInfo());
                    DebugLog.e(LOG_TAG, "getType()" + activeNetInfo.getType());
                }
            } else {
                if (DebugLog.isDebug()) {
                    DebugLog.e(LOG_TAG, "当前没有网络连接，请确保你已经打开网络 ");
                }
                isNetConnect = false;
            }

            // Both states are forwarded, so a later disconnect cancels a pending connected
            // message.
            notifyNetworkChanged(isNetConnect);
        }
    }

    private void notifyNetworkChanged(boolean isConnect) {
        if(handler != null) {
            // Dropping the pending message is the debounce: connected at t=0 and then disconnected
            // at t=200 ms yields only one message, arg1=0, at t=700 ms, and no config request.
            handler.removeMessages(NetworkHandler.MSG_NETWORK_CHANGED);
            Message msg = handler.obtainMessage(NetworkHandler.MSG_NETWORK_CHANGED);
            // The boolean travels as 1 or 0, read back in handleMessage.
            msg.arg1 = isConnect? 1:0;
            handler.sendMessageDelayed(msg, 500);
        }
    }

    /**
     * Static, so queued messages hold no reference to the receiver.
     */
    private static class NetworkHandler extends  Handler {
        static final int MSG_NETWORK_CHANGED = 1;
        NetworkHandler() {
            super(Looper.getMainLooper());
        }

        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case MSG_NETWORK_CHANGED:
                    // Disconnected messages (arg1 == 0) are consumed without any action.
                    if(msg.arg1 == 1) {
                        SplashActivity.requestGlobalConfig(SplashActivity.FROM_NETWORK);
                    }
                    break;
            }
        }
    }
}

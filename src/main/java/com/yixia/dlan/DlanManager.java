/*
 * Casts the current video to a UPnP/DLNA renderer through one process-wide instance. initServices
 * binds ClingUpnpService, and the service connection then hands the service to ClingManager,
 * attaches the device observer and starts discovery. showDevicePopup lists the devices, and
 * onDeviceSelect picks one and calls playUrl. Transport broadcasts from PlaybackReceiver, action
 * failures and timers all become messages on PlayHandler, which updates dlanPlayer's state,
 * DlanEventHub and the PlayStateListener. While playing, a PROGRESS_MSG loop polls the renderer
 * status every 5 s, and a 12 s CHECK_STATUS_MSG watchdog retries playback once if no status
 * response arrives.
 */
package com.yixia.dlan;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.ServiceConnection;
import android.os.Handler;
import android.os.IBinder;
import android.os.Looper;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.Toast;

import com.yixia.bb.dlan.service.ClingUpnpService;
import com.yixia.bb.dlan.ui.PlayInfo;
import com.yixia.bb.dlan.ui.DevicesPopupWindow;
import com.yixia.bb.dlan.ui.DlanPlayControllerView;
import com.yixia.bb.dlan.ui.HelpDialog;
import com.yixia.bb.dlan.local.LocalDlanState;

import com.yixia.bb.education.business.config.AppContext;

import app.upnp.listener.DlanPlayer;
import callback.ActionCallback;
import callback.ResponseCallback;
import dlanevents.DlanEventHub;
import fe.PlayStateListener;
import ff.ActionResponse;
import dlanmodel.Device;
import device.DeviceBase;
import ff.DeviceRegistry;
import ff.UpnpRegistry;
import fg.DeviceListener;
import fg.DeviceObserver;
import dlna.ClingManager;
import fi.RegistryListener;
import fj.DlanActions;

import java.util.Collection;

import video.yixia.tv.lab.logger.DebugLog;
import video.yixia.tv.lab.thread.ThreadPools;

/**
 * Wrapper class for operations to Dlan Player.
 */
public class DlanManager implements DevicesPopupWindow.DeviceSelectListener {

    /**
     * Message codes handled by PlayHandler. The first four come from PlaybackReceiver broadcasts,
     * PROGRESS_MSG from scheduleProgressCheck, ERROR_MSG from failed play or resume actions, and
     * CHECK_STATUS_MSG from the status watchdog.
     */
    public static final int PLAY_MSG = 0xa1;
    public static final int PAUSE_MSG = 0xa2;
    public static final int STOP_MSG = 0xa3;
    public static final int TRANSITIONING_MSG = 0xa4;
    public static final int PROGRESS_MSG = 0xa5;
    public static final int ERROR_MSG = 0xa6;
    public static final int CHECK_STATUS_MSG = 0xa7;

    private static final String TAG = "dlan";

    /**
     * Implemented by the screen that hosts the video. Every use in this class checks it for null
     * first, since detachView clears it.
     */
    public interface PlayerCallback{

        /**
         * called when a dlan device is connected.
         */
        void onDlanConnected();

        /**
         * called when the dlan view is closed.
         */
        void onDlanClosed();

        /**
         * Must return a non-null container. dismissPlayControllerView casts its first child, if
         * there is one, to DlanPlayControllerView.
         */
        FrameLayout getPlayContainer();

        PlayInfo getPlayInfo();

        /**
         * Used only once play succeeds: the value is multiplied by 1000 and passed to seekTo, and
         * it is ignored unless it is above 0.
         */
        int getCurrentPosition();
    }

    /**
     * Bound to the main looper, so every message, posted action result and popup update in this
     * class runs on the main thread.
     */
    private Handler handler = new PlayHandler();
    private PlayerCallback callback;
    private PlayStateListener playStateListener;
    private BroadcastReceiver playbackReceiver;

    private DlanPlayer dlanPlayer = new DlanPlayer();
    private DeviceObserver deviceObserver = new DeviceObserver();
    private DevicesPopupWindow devicePopup;
    /**
     * Captured from the callback in onDeviceSelect, then reused by replay, showPlayController and
     * the watchdog retry.
     */
    private PlayInfo playInfo;
    /**
     * Records whether a CHECK_STATUS_MSG watchdog was started, so cancelPlayStatusCheck removes
     * that message only when one is pending.
     */
    private boolean checkingPlayStatus = false;

    /**
     * Runs once through InstanceHolder, so the device listener is attached a single time for the
     * process.
     */
    private DlanManager() {
        subscribeDeviceEvents();
    }

    /**
     * The JVM creates INSTANCE on the first getInstance call, and class initialisation guarantees
     * that this happens once even across threads.
     */
    private static class InstanceHolder{
        static DlanManager INSTANCE = new DlanManager();
    }

    public static DlanManager getInstance() {
        return InstanceHolder.INSTANCE;
    }

    /**
     * Cleared again by {@link #detachView()}.
     * @param callback Provides the container for dlan view.
     */
    public void setCallback(PlayerCallback callback) {
        this.callback = callback;
    }

    public void setPlayStateListener(PlayStateListener listener) {
        this.playStateListener = listener;
    }

    /**
     * Returns true when the container holds a view. It does not remove that view; it asks the view
     * to show its exit confirmation, so the caller can tell whether the dlan view was showing.
     */
    public boolean dismissPlayControllerView() {
        boolean showed = false;
        if (callback != null) {
            FrameLayout frameLayout = callback.getPlayContainer();
            int count = frameLayout.getChildCount();
            if (count > 0) {
                showed = true;
                DlanPlayControllerView view = (DlanPlayControllerView) frameLayout.getChildAt(0);
                view.showExitConfirm();
            }
        }
        return showed;
    }

    /**
     * Empties the container, notifies the callback, stops both the progress poll and the watchdog,
     * and announces the close through DlanEventHub. It does nothing when no callback is set.
     */
    public void clearPlayView() {
        if (callback != null) {
            FrameLayout frameLayout = callback.getPlayContainer();
            frameLayout.removeAllViews();
            callback.onDlanClosed();
            cancelProgressCheck();
            DlanEventHub.getInstance().notifyDlanClosed();
        }
    }

    private void clearLocalState() {
        LocalDlanState.reset();
    }

    /**
     * The device listener is added before the service is bound, so it is in place when
     * onServiceConnected registers the observer and starts discovery. Once done, it does nothing
     * until destroy.
     */
    public void initServices() {
        if (playbackReceiver != null) {
            return;
        }
        clearLocalState();
        bindUpnpService();
        registerPlaybackReceiver();
    }

    /**
     * Drops the screen references and the popup but keeps the service binding, the receiver and
     * any pending handler messages; destroy does the full teardown.
     */
    public void detachView() {
        this.callback = null;
        this.playStateListener = null;

        if (devicePopup != null) {
            devicePopup.dismiss();
            devicePopup = null;
        }
    }

    public void destroy() {
        // Pending messages are removed first so no handler work runs during teardown, and the same
        // call at the end clears anything posted while tearing down.
        handler.removeCallbacksAndMessages(null);
        detachView();

        // unbindService and unregisterReceiver throw IllegalArgumentException when nothing is
        // registered, for example when destroy runs without initServices; the catches let teardown
        // continue.
        try {
            AppContext.getContext().unbindService(upnpServiceConnection);
        } catch (Exception e) {
            e.printStackTrace();
        }
        try {
            if (playbackReceiver != null) {
                AppContext.getContext().unregisterReceiver(playbackReceiver);
                // Clearing the receiver lets a later initServices run again, since initServices
                // returns early while playbackReceiver is set.
                playbackReceiver = null;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        // The observer is detached before the registries and ClingManager are released, so
        // ClingManager stops feeding this instance's deviceObserver.
        if (ClingManager.getInstance().getDeviceObservers() != null) {
            ClingManager.getInstance().getDeviceObservers().removeObserver(deviceObserver);
        }

        DeviceRegistry.getInstance().clear();
        UpnpRegistry.getInstance().release();
        ClingManager.getInstance().release();
        handler.removeCallbacksAndMessages(null);
    }

    /**
     * Needs playInfo from an earlier onDeviceSelect. It replaces whatever the container holds with
     * a fresh controller bound to that info.
     */
    public void showPlayController() {
        if (playInfo != null && callback != null) {
            FrameLayout frameLayout = callback.getPlayContainer();
            DlanPlayControllerView view = new DlanPlayControllerView(frameLayout.getContext());
            frameLayout.removeAllViews();
            frameLayout.addView(view);
            view.bindPlayInfo(playInfo);
        }
    }

    /**
     * The popup is created once and reused until detachView. Each call pushes the current device
     * snapshot to DeviceRegistry and to the popup, and later changes arrive through
     * subscribeDeviceEvents.
     */
    public void showDevicePopup(Activity activity, View anchorView) {
        if (devicePopup == null) {
            devicePopup = new DevicesPopupWindow(activity);
            devicePopup.setListener(this);
        }
        Collection<Device> devices = ClingManager.getInstance().getDevices();
        DeviceRegistry.getInstance().setDevices(devices);
        if (devices != null) {
            devicePopup.updateDevices(devices);
        }
        devicePopup.showAsDropDown(anchorView);
    }

    /**
     * start play dlan url
     */
    public void playUrl(String url, String name) {
        // State 3, which stopPlayback and STOP_MSG set, triggers a full play of url. Any other
        // state only resumes the current media with start, ignoring url and name.
        if (dlanPlayer.getState() == 3) {
            if (TextUtils.isEmpty(url)) {
                Log.e(TAG, "play url is empty!!!");
            } else {
                dlanPlayer.play(url, name, new ActionCallback() {
                    @Override
                    public void onSuccess(ActionResponse response) {
                        Log.e(TAG, "play success");
                        // The success callback may arrive off the main thread, so the follow-up
                        // work is posted to handler.
                        handler.post(() -> {
                            ClingManager.getInstance().subscribeTransportEvents(AppContext.getContext());
                            ClingManager.getInstance().subscribeRenderingControlEvents(AppContext.getContext());
                            // Progress polling and the 12 s watchdog start only when a
                            // PlayStateListener is set, and the first status fetch comes after 2
                            // s.
                            if (playStateListener != null) {
                                playStateListener.onPlayStarted();
                                scheduleProgressCheck(2000);
                                startPlayStatusCheck();
                            }
                            // Resumes from the local playback position: a value of 42 becomes
                            // seekTo(42000), while 0 or a missing callback skips the seek.
                            int position = callback != null ? callback.getCurrentPosition() : 0;
                            if (position > 0) {
                                seekTo(position * 1000);
                            }
                        });
                    }

                    @Override
                    public void onFailure(ActionResponse response) {
                        Log.e(TAG, "play fail");
                        // Failures go through ERROR_MSG so that the toast, the DlanEventHub state
                        // 5 and onError all run on the main thread.
                        handler.sendEmptyMessage(ERROR_MSG);
                    }
                });
            }
        } else {
            dlanPlayer.start(new ActionCallback() {
                @Override
                public void onSuccess(ActionResponse response) {
                    Log.e(TAG, "play success");
                    // Sets state 1 straight from the callback, without updating DlanEventHub or
                    // the listener; those updates happen if the renderer sends a PLAY_ACTION
                    // broadcast.
                    dlanPlayer.setState(1);
                }

                @Override
                public void onFailure(ActionResponse response) {
                    Log.e(TAG, "play fail");
                    handler.sendEmptyMessage(ERROR_MSG);
                }
            });
        }
    }

    /**
     * Returns 1 when it paused (state 1) and 0 otherwise. State 2 resumes through replay, and any
     * other state does nothing but still returns 0.
     */
    public int togglePlayback() {
        int result = 0;
        int state = dlanPlayer.getState();
        if (state == 1) {
            pausePlayback();
            result = 1;
        } else if (state == 2) {
            replay();
            result = 0;
        }
        return result;
    }

    /**
     * Calls playUrl with the stored playInfo, so in state 2 it resumes through start rather than
     * reloading the url.
     */
    public void replay() {
        playUrl(playInfo.getUri(), playInfo.getName());
    }

    public void pausePlayback() {
        // The state moves to 2 only when the pause succeeds; a failure is only logged and leaves
        // the state unchanged.
        dlanPlayer.pause(new ActionCallback() {
            @Override
            public void onSuccess(ActionResponse response) {
                Log.e(TAG, "pause success");
                dlanPlayer.setState(2);
            }

            @Override
            public void onFailure(ActionResponse response) {
                Log.e(TAG, "pause fail");
            }
        });
    }

    public void stopPlayback() {
        // State 3 is set locally and in DlanEventHub before the stop request, so the next playUrl
        // sends a full play whether or not the stop succeeds.
        dlanPlayer.setState(3);
        DlanEventHub.getInstance().setPlayState(3);
        dlanPlayer.stop(new ActionCallback() {
            @Override
            public void onSuccess(ActionResponse response) {
                Log.e(TAG, "stop success");
            }

            @Override
            public void onFailure(ActionResponse response) {
                Log.e(TAG, "stop fail");
            }
        });
    }

    public void seekTo(long seekTime) {
        // seekTime is cast to int, so values beyond the int range wrap; the result is only logged.
        dlanPlayer.seek((int) seekTime, new ActionCallback() {
            @Override
            public void onSuccess(ActionResponse response) {
                Log.e(TAG, "seek success");
            }

            @Override
            public void onFailure(ActionResponse response) {
                Log.e(TAG, "seek fail");
            }
        });
    }

    /**
     * Mute and volume requests change no local state, and their results are only logged.
     */
    public void setMuted(boolean mute) {
        dlanPlayer.setMute(mute, new ActionCallback() {
            @Override
            public void onSuccess(ActionResponse response) {
                Log.e(TAG, "setMute success");
            }

            @Override
            public void onFailure(ActionResponse response) {
                Log.e(TAG, "setMute fail");
            }
        });
    }

    public void setVolume(int volume) {
        dlanPlayer.setVolume(volume, new ActionCallback() {

            @Override
            public void onSuccess(ActionResponse response) {
                Log.e(TAG, "volume success");
            }

            @Override
            public void onFailure(ActionResponse response) {
                Log.e(TAG, "volume fail");
            }
        });
    }

    /**
     * Device events are posted to the main looper before they touch the popup. While no popup
     * exists they are dropped, and showDevicePopup later reloads the full list.
     */
    private void subscribeDeviceEvents() {
        deviceObserver.addListener(new DeviceListener() {
            @Override
            public void onDeviceAdded(final DeviceBase device) {
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        if (devicePopup != null) {
                            // The cast assumes that discovery reports Device instances.
                            devicePopup.addDevice((Device) device);
                        }
                    }
                });
            }

            @Override
            public void onDeviceRemoved(final DeviceBase device) {
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        if (devicePopup != null) {
                            devicePopup.removeDevice((Device) device);
                        }
                    }
                });
            }
        });
    }

    /**
     * BIND_AUTO_CREATE starts the service if needed. Setup continues in
     * upnpServiceConnection.onServiceConnected once the bind completes.
     */
    private void bindUpnpService() {
        Intent upnpServiceIntent = new Intent(AppContext.getContext(), ClingUpnpService.class);
        AppContext.getContext().bindService(upnpServiceIntent, upnpServiceConnection, Context.BIND_AUTO_CREATE);
    }

    /**
     * The receiver filters only these four actions and turns each into its message, so state
     * changes are applied in order on the main looper.
     */
    private void registerPlaybackReceiver() {
        playbackReceiver = new PlaybackReceiver();
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction(DlanActions.PLAY_ACTION);
        intentFilter.addAction(DlanActions.PAUSE_ACTION);
        intentFilter.addAction(DlanActions.STOP_ACTION);
        intentFilter.addAction(DlanActions.TRANSITIONING_ACTION);
        AppContext.getContext().registerReceiver(playbackReceiver, intentFilter);
    }

    private class PlaybackReceiver extends BroadcastReceiver {

        @Override
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();
            Log.e(TAG, "Receive playback intent:" + action);
            if (DlanActions.PLAY_ACTION.equals(action)) {
                handler.sendEmptyMessage(PLAY_MSG);
            } else if (DlanActions.PAUSE_ACTION.equals(action)) {
                handler.sendEmptyMessage(PAUSE_MSG);
            } else if (DlanActions.STOP_ACTION.equals(action)) {
                handler.sendEmptyMessage(STOP_MSG);
            } else if (DlanActions.TRANSITIONING_ACTION.equals(action)) {
                handler.sendEmptyMessage(TRANSITIONING_MSG);
            }
        }
    };

    private ServiceConnection upnpServiceConnection = new ServiceConnection() {

        @Override
        public void onServiceConnected(ComponentName className, IBinder service) {
            Log.e(TAG, "mUpnpServiceConnection onServiceConnected");
            // The cast to LocalBinder requires the service to run in this process and to return
            // its LocalBinder.
            ClingUpnpService.LocalBinder binder = (ClingUpnpService.LocalBinder) service;
            ClingUpnpService upnpService = binder.getService();

            // The service is set first, the listener and observer are attached next, and discovery
            // starts last, so devices that discovery finds reach deviceObserver.
            ClingManager clingUpnpServiceManager = ClingManager.getInstance();
            clingUpnpServiceManager.setUpnpService(upnpService);
            // 主动添加监听

            clingUpnpServiceManager.addRegistryListener(new RegistryListener());

            clingUpnpServiceManager.getDeviceObservers().addObserver(deviceObserver);

            clingUpnpServiceManager.startDiscovery();
        }

        @Override
        public void onServiceDisconnected(ComponentName className) {
            Log.e(TAG, "mUpnpServiceConnection onServiceDisconnected");
            ClingManager clingUpnpServiceManager = ClingManager.getInstance();
            // Only the service reference is cleared; the observer and receiver stay registered
            // until destroy.
            clingUpnpServiceManager.setUpnpService(null);
        }
    };

    private final class PlayHandler extends Handler {

        PlayHandler() {
            super(Looper.getMainLooper());
        }

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            Log.i(TAG, "Execute " + msg.what);

            int what = msg.what;
            switch (what) {
                case PLAY_MSG:
                    Log.i(TAG, "Execute PLAY_ACTION");
                    Toast.makeText(AppContext.getContext(), "正在投放", Toast.LENGTH_SHORT).show();
                    dlanPlayer.setState(1);
                    DlanEventHub.getInstance().setPlayState(1);
                    if (playStateListener != null) {
                        playStateListener.onPlay();
                    }
                    // Pending progress checks and the watchdog are cancelled before the fresh
                    // fetch and the 5 s reschedule, so repeated PLAY_MSGs keep a single polling
                    // chain.
                    cancelProgressCheck();
                    fetchPlayStatus();
                    scheduleProgressCheck(5000);
                    break;
                case PAUSE_MSG:
                    Log.i(TAG, "Execute PAUSE_ACTION");
                    dlanPlayer.setState(2);
                    DlanEventHub.getInstance().setPlayState(2);
                    if (playStateListener != null) {
                        playStateListener.onPause();
                    }
                    // Pausing stops polling and the watchdog; polling restarts on the next
                    // PLAY_MSG.
                    cancelProgressCheck();
                    break;
                case STOP_MSG:
                    Log.i(TAG, "Execute STOP_ACTION");
                    dlanPlayer.setState(3);
                    DlanEventHub.getInstance().setPlayState(3);
                    if (playStateListener != null) {
                        playStateListener.onStop();
                    }
                    cancelProgressCheck();
                    break;
                case TRANSITIONING_MSG:
                    Log.i(TAG, "Execute TRANSITIONING_ACTION");
                    Toast.makeText(AppContext.getContext(), "正在连接", Toast.LENGTH_SHORT).show();
                    // DlanEventHub gets 4 for transitioning and 5 for errors, values that
                    // dlanPlayer's own state is never set to in this class.
                    DlanEventHub.getInstance().setPlayState(4);
                    if (playStateListener != null) {
                        playStateListener.onTransitioning();
                    }
                    cancelProgressCheck();
                    break;
                // Re-arms itself every 5 s, so polling continues until cancelProgressCheck removes
                // the pending PROGRESS_MSG.
                case PROGRESS_MSG: {
                    fetchPlayStatus();
                    scheduleProgressCheck(5000);
                    break;
                }
                case ERROR_MSG: {
                    Log.e(TAG, "Execute ERROR_ACTION");
                    Toast.makeText(AppContext.getContext(), "投放失败", Toast.LENGTH_SHORT).show();
                    DlanEventHub.getInstance().setPlayState(5);
                    if (playStateListener != null) {
                        playStateListener.onError();
                    }
                    cancelProgressCheck();
                    break;
                }
                case CHECK_STATUS_MSG:
                    // The watchdog fired because no status response came within 12 s. It retries
                    // playUrl once. isRetried records that retry, so a second timeout does
                    // nothing.
                    if (playInfo.isRetried()) {
                        DebugLog.e("PlayInfoHelper", "check play status time out, have retry, do nothing");
                    } else {
                        DebugLog.e("PlayInfoHelper", "check play status time out, play retry");
                        // If the retried play succeeds while a listener is set, playUrl arms a new
                        // watchdog, and when that one times out it takes the retried branch.
                        playUrl(playInfo.getUri(), playInfo.getName());
                        playInfo.setRetried(true);
                    }
                    break;
            }
        }
    }

    /**
     * trigger play progress check
     *
     * @param delay delay in milliseconds
     */
    private void scheduleProgressCheck(int delay) {
        // Each call adds another PROGRESS_MSG. The PLAY_MSG branch cancels first, but the playUrl
        // success path schedules without cancelling.
        handler.sendEmptyMessageDelayed(PROGRESS_MSG, delay);
    }

    /**
     * cancel progress check
     */
    private void cancelProgressCheck() {
        // Also cancels the watchdog, so any pause, stop, transition, error or close ends both
        // timers.
        handler.removeMessages(PROGRESS_MSG);
        cancelPlayStatusCheck();
    }

    /**
     * start check is play state ok!
     */
    private void startPlayStatusCheck() {
        DebugLog.e("PlayInfoHelper", "start check play status");
        checkingPlayStatus = true;
        // Cancelled by a status response in fetchPlayStatus or by cancelProgressCheck; otherwise
        // CHECK_STATUS_MSG fires after 12 000 ms.
        handler.sendEmptyMessageDelayed(CHECK_STATUS_MSG, 12 * 1000);
    }

    private void cancelPlayStatusCheck() {
        DebugLog.e("PlayInfoHelper", "cancel check play status");
        if (checkingPlayStatus) {
            handler.removeMessages(CHECK_STATUS_MSG);
        }
        checkingPlayStatus = false;
    }

    /**
     * fetch the play status from the renderer on a worker thread
     */
    private void fetchPlayStatus() {
        // The status request runs on a ThreadPools worker. Only onResponse leads to any action;
        // onSuccess and onFailure just log.
        ThreadPools.getInstance().post(new Runnable() {
            @Override
            public void run() {
                dlanPlayer.getPlayStatus(new ResponseCallback() {
                    @Override
                    public void onResponse(ActionResponse response) {
                        Log.e(TAG, "receive response = " + response.toString());
                        // handed to the main thread, where the listener and the watchdog live
                        handler.post(() -> {
                            if (playStateListener != null) {
                                playStateListener.onStatusResponse(response);
                            }
                            // Any response, whatever it contains, stops the watchdog.
                            cancelPlayStatusCheck();
                        });
                    }

                    @Override
                    public void onSuccess(ActionResponse response) {
                        Log.e(TAG, "success response = " + response);
                    }

                    @Override
                    public void onFailure(ActionResponse response) {
                        Log.e(TAG, "fail response = " + response);
                    }
                });
            }
        });
    }

    @Override
    public void onDeviceSelect(Activity activity, Device device) {
        // A device with no service gets the help dialog instead of being selected, and nothing
        // else changes.
        if (device.getService() == null) {
            HelpDialog helpDialog = new HelpDialog(activity);
            helpDialog.show();
        } else {
            ClingManager.getInstance().setSelectedDevice(device);
            // devicePopup is non-null here, because this listener is registered only by
            // showDevicePopup on that popup.
            devicePopup.update();
            devicePopup.dismiss();
            // Without a callback, playInfo becomes null and nothing plays, though the device stays
            // selected.
            playInfo = callback != null ? callback.getPlayInfo() : null;
            if (playInfo != null) {
                if (callback != null) {
                    callback.onDlanConnected();
                    DlanEventHub.getInstance().notifyDlanConnected();
                }
                // Plays when the renderer reports that it is not playing or the local state is 3;
                // otherwise it treats the cast as already running and only logs.
                if (!device.isPlaying() || dlanPlayer.getState() == 3) {
                    playUrl(playInfo.getUri(), playInfo.getName());
                } else {
                    Log.e(TAG, "already  execute dlan");
                }
            }
        }
    }
}

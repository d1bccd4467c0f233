/*
 * Wraps the TIMManager singleton for one live room. initialize starts the IM SDK, registers this
 * object for messages and user status, and logs the user in. joinGroup records the group that the
 * send methods use. Incoming messages are split into text and custom messages and forwarded to the
 * IMMessageListener, along with forced logout. TIMCallBack results are adapted to this class's
 * Callback interface.
 */
package tv.yixia.im;

import android.content.Context;

import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.tencent.imsdk.TIMCallBack;
import com.tencent.imsdk.TIMGroupMemberInfo;
import com.tencent.imsdk.TIMManager;
import com.tencent.imsdk.TIMMessage;
import com.tencent.imsdk.TIMMessageListener;
import com.tencent.imsdk.TIMSdkConfig;
import com.tencent.imsdk.TIMUserProfile;
import com.tencent.imsdk.TIMUserStatusListener;
import com.tencent.imsdk.TIMValueCallBack;

import java.util.ArrayList;
import java.util.List;

/**
 * The live room's link to the IM: logs the user in, joins and quits the room's group, sends to the group the
 * user joined last and hands what arrives to the IMMessageListener.
 */
public class IMMessageMgr implements TIMMessageListener, TIMUserStatusListener {
    /**
     * The application context is kept so this object does not hold on to an activity.
     */
    private final Context mContext;
    private IMMessageListener mListener;
    /**
     * This is set only when joinGroup succeeds, and both send methods target it, so a group must
     * be joined before sending.
     */
    private String mGroupId;

    public IMMessageMgr(Context context) {
        mContext = context.getApplicationContext();
    }

    public void setIMMessageListener(IMMessageListener listener) {
        mListener = listener;
    }

    /** Starts the IM with appID and logs userID in; a user already logged in is not logged in again. */
    public void initialize(String userID, String userSig, int appID, final Callback callback) {
        TIMManager manager = TIMManager.getInstance();
        manager.init(mContext, new TIMSdkConfig(appID));
        manager.setMessageListener(this);
        manager.setUserStatusListener(this);
        // If the same user is already logged in, this reports success without a second login. The
        // listeners above are still registered again.
        if (userID != null && userID.equals(manager.getLoginUser())) {
            callback.onSuccess();
            return;
        }
        manager.login(userID, userSig, callback(callback));
    }

    public void unInitialize() {
        TIMManager manager = TIMManager.getInstance();
        // The listeners are cleared before logout so no more messages or status events reach this
        // object.
        manager.setMessageListener(null);
        manager.setUserStatusListener(null);
        manager.logout();
    }

    public void setSelfProfile(String userName, String userAvatar) {
        TIMManager.getInstance().setSelfProfile(userName, userAvatar);
    }

    public void joinGroup(final String groupId, final Callback callback) {
        TIMManager.getInstance().joinGroup(groupId, new TIMCallBack() {
            @Override
            public void onError(int code, String desc) {
                callback.onError(code, desc);
            }

            @Override
            public void onSuccess() {
                // The group id is stored before the caller's callback runs, so a send made inside
                // that callback goes to the new group. The member change is reported after that.
                mGroupId = groupId;
                callback.onSuccess();
                if (mListener != null) {
                    mListener.onGroupMemberChange();
                }
            }
        });
    }

    public void quitGroup(String groupId, Callback callback) {
        TIMManager.getInstance().quitGroup(groupId, callback(callback));
    }

    public void getGroupMembersCount(String groupId, final TIMValueCallBack<Integer> callback) {
        TIMManager.getInstance().getGroupMembers(groupId, new TIMValueCallBack<List<TIMUserProfile>>() {
            @Override
            public void onError(int code, String desc) {
                callback.onError(code, desc);
            }

            @Override
            public void onSuccess(List<TIMUserProfile> members) {
                // The count is the size of the whole member list the SDK returns.
                callback.onSuccess(members.size());
            }
        });
    }

    public void getGroupMembers(String groupId, final int maxCount, final TIMValueCallBack<List<TIMUserProfile>> callback) {
        TIMManager.getInstance().getGroupMembers(groupId, new TIMValueCallBack<List<TIMUserProfile>>() {
            @Override
            public void onError(int code, String desc) {
                callback.onError(code, desc);
            }

            @Override
            public void onSuccess(List<TIMUserProfile> members) {
                // For example, with 50 members and a maxCount of 20, the first 20 are returned;
                // with a maxCount of 80, all 50 are. A negative maxCount makes subList throw. The
                // result is a view over the SDK's list, not a copy.
                callback.onSuccess(members.subList(0, Math.min(maxCount, members.size())));
            }
        });
    }

    public void getGroupMembersInfo(String groupId, List<String> members, TIMValueCallBack<List<TIMGroupMemberInfo>> callback) {
        TIMManager.getInstance().getGroupMembersInfo(groupId, members, callback);
    }

    /** The sender's name and avatar reach the others from the profile set with setSelfProfile. */
    public void sendGroupTextMessage(String userName, String userAvatar, String message, Callback callback) {
        TIMManager.getInstance().sendGroupMessage(mGroupId, new TIMMessage().setText(message), callback(callback));
    }

    public void sendGroupCustomMessage(String data, Callback callback) {
        TIMManager.getInstance().sendGroupMessage(mGroupId, new TIMMessage().setCustomData(data), callback(callback));
    }

    @Override
    public void onNewMessage(TIMMessage message) {
        if (mListener == null) {
            return;
        }
        // A message without custom data is treated as text and forwarded with its sender's
        // nickname, id and avatar.
        if (message.getCustomData() == null) {
            mListener.onGroupTextMessage(message.getGroupId(), message.getSenderNickName(), message.getSender(),
                    message.getSenderFaceUrl(), message.getText());
            return;
        }
        // a custom message is the envelope {cmd: "CustomCmdMsg", data: CommonMessage}; the listener takes data
        JsonObject json = new Gson().fromJson(message.getCustomData(), JsonObject.class);
        if ("CustomCmdMsg".equals(json.get("cmd").getAsString())) {
            // The data part is passed on as its JSON text, for the listener to parse.
            mListener.onGroupCustomMessage(message.getGroupId(), message.getSender(), json.get("data").toString());
        }
    }

    @Override
    public void onForceOffline() {
        if (mListener != null) {
            mListener.onForceOffline();
        }
    }

    /**
     * This adapts a Callback to TIMCallBack. Success is reported with no arguments.
     */
    private static TIMCallBack callback(final Callback callback) {
        return new TIMCallBack() {
            @Override
            public void onError(int code, String desc) {
                callback.onError(code, desc);
            }

            @Override
            public void onSuccess() {
                callback.onSuccess();
            }
        };
    }

    public interface Callback {
        void onError(int errCode, String errInfo);

        /**
         * The varargs let results be passed, but the shown calls pass none.
         */
        void onSuccess(Object... args);
    }

    /**
     * The receiver of this manager's events. In the shown code only onGroupTextMessage,
     * onGroupCustomMessage, onGroupMemberChange and onForceOffline are called.
     */
    public interface IMMessageListener {
        void onConnected();

        void onDisconnected();

        void onPusherChanged();

        void onGroupTextMessage(String groupId, String userName, String userId, String userAvatar, String message);

        void onGroupCustomMessage(String groupId, String userId, String data);

        void onC2CCustomMessage(String groupId, String cmd, String message);

        void onGroupDestroyed(String groupId);

        void onDebugLog(String text);

        void onGroupMemberChange();

        void onGroupMemberEnter(String groupId, ArrayList<TIMUserProfile> members);

        void onGroupMemberExit(String groupId, ArrayList<TIMUserProfile> members);

        void onForceOffline();
    }
}

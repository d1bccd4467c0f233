// Stand-in for the Tencent IM SDK's client: logins, profiles, groups and group messages, all kept in this process.
package com.tencent.imsdk;

import android.content.Context;
import android.text.TextUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * One client of the IM. getInstance() is the app's; another instance stands for another user's device. A user
 * logged in on two clients keeps the newer one; a group message reaches every other member's listener.
 */
public class TIMManager {
    public static final int ERR_NOT_INITIALIZED = 6013;
    public static final int ERR_NOT_LOGGED_IN = 6014;
    public static final int ERR_INVALID_PARAMETERS = 6017;
    public static final int ERR_NOT_GROUP_MEMBER = 10007;
    public static final int ERR_GROUP_NOT_FOUND = 10010;

    private static final TIMManager INSTANCE = new TIMManager();
    private static final Map<String, TIMManager> ONLINE = new HashMap<>();
    private static final Map<String, List<TIMManager>> GROUPS = new HashMap<>();

    private boolean initialized;
    private String user;
    private String nickName;
    private String faceUrl;
    private TIMMessageListener messageListener;
    private TIMUserStatusListener statusListener;

    public static TIMManager getInstance() {
        return INSTANCE;
    }

    public boolean init(Context context, TIMSdkConfig config) {
        initialized = context != null && config != null;
        return initialized;
    }

    public void setMessageListener(TIMMessageListener listener) {
        messageListener = listener;
    }

    public void setUserStatusListener(TIMUserStatusListener listener) {
        statusListener = listener;
    }

    public String getLoginUser() {
        return user;
    }

    public void login(String identifier, String userSig, TIMCallBack callBack) {
        if (!initialized) {
            callBack.onError(ERR_NOT_INITIALIZED, "not initialized");
            return;
        }
        // Any non-empty identifier and userSig log in here; the real service checks the signature
        // and rejects a bad one.
        if (TextUtils.isEmpty(identifier) || TextUtils.isEmpty(userSig)) {
            callBack.onError(ERR_INVALID_PARAMETERS, "identifier and userSig are required");
            return;
        }
        TIMManager previous;
        synchronized (ONLINE) {
            leave();
            previous = ONLINE.put(identifier, this);
            user = identifier;
            if (previous != null) {
                previous.leave();
            }
        }
        if (previous != null && previous.statusListener != null) {
            previous.statusListener.onForceOffline();
        }
        callBack.onSuccess();
    }

    public void logout() {
        synchronized (ONLINE) {
            leave();
        }
    }

    /**
     * Kept only on this instance, for member lists and later messages; nothing is saved to a
     * server as in the SDK.
     */
    public void setSelfProfile(String nickName, String faceUrl) {
        this.nickName = nickName;
        this.faceUrl = faceUrl;
    }

    public void joinGroup(String groupId, TIMCallBack callBack) {
        if (user == null) {
            callBack.onError(ERR_NOT_LOGGED_IN, "not logged in");
            return;
        }
        synchronized (ONLINE) {
            List<TIMManager> members = GROUPS.get(groupId);
            // An unknown group id is created on first join here, where the real service rejects a
            // group that does not exist.
            if (members == null) {
                members = new ArrayList<>();
                GROUPS.put(groupId, members);
            }
            if (!members.contains(this)) {
                members.add(this);
            }
        }
        callBack.onSuccess();
    }

    public void quitGroup(String groupId, TIMCallBack callBack) {
        boolean member;
        synchronized (ONLINE) {
            List<TIMManager> members = GROUPS.get(groupId);
            member = members != null && members.remove(this);
        }
        if (member) {
            callBack.onSuccess();
        } else {
            callBack.onError(ERR_NOT_GROUP_MEMBER, "not a member of " + groupId);
        }
    }

    public void getGroupMembers(String groupId, TIMValueCallBack<List<TIMUserProfile>> callBack) {
        List<TIMManager> members = members(groupId, callBack);
        if (members != null) {
            List<TIMUserProfile> profiles = new ArrayList<>();
            for (TIMManager member : members) {
                profiles.add(new TIMUserProfile(member.user, member.nickName, member.faceUrl));
            }
            callBack.onSuccess(profiles);
        }
    }

    public void getGroupMembersInfo(String groupId, List<String> users, TIMValueCallBack<List<TIMGroupMemberInfo>> callBack) {
        List<TIMManager> members = members(groupId, callBack);
        if (members != null) {
            List<TIMGroupMemberInfo> infos = new ArrayList<>();
            for (TIMManager member : members) {
                if (users.contains(member.user)) {
                    // Mute time is always 0 in this stub; no mute is ever kept.
                    infos.add(new TIMGroupMemberInfo(member.user, 0));
                }
            }
            callBack.onSuccess(infos);
        }
    }

    public void sendGroupMessage(String groupId, TIMMessage message, TIMCallBack callBack) {
        List<TIMManager> members;
        synchronized (ONLINE) {
            members = GROUPS.containsKey(groupId) ? new ArrayList<>(GROUPS.get(groupId)) : null;
        }
        if (members == null || !members.contains(this)) {
            callBack.onError(user == null ? ERR_NOT_LOGGED_IN : ERR_NOT_GROUP_MEMBER, "not a member of " + groupId);
            return;
        }
        message.groupId = groupId;
        message.sender = user;
        message.senderNickName = nickName;
        message.senderFaceUrl = faceUrl;
        callBack.onSuccess();
        // Delivery goes straight to the other instances' listeners in this process, not through
        // Tencent's servers, and only after the sender's success callback.
        for (TIMManager member : members) {
            if (member != this && member.messageListener != null) {
                member.messageListener.onNewMessage(message);
            }
        }
    }

    /** A copy of the group's members, or null after telling the callback why there is none. */
    private List<TIMManager> members(String groupId, TIMValueCallBack<?> callBack) {
        synchronized (ONLINE) {
            if (user == null) {
                callBack.onError(ERR_NOT_LOGGED_IN, "not logged in");
                return null;
            }
            List<TIMManager> members = GROUPS.get(groupId);
            if (members == null) {
                callBack.onError(ERR_GROUP_NOT_FOUND, "no group " + groupId);
                return null;
            }
            return new ArrayList<>(members);
        }
    }

    /** Goes offline: out of every group, and the user is no longer online here. Called holding ONLINE. */
    private void leave() {
        if (user != null && ONLINE.get(user) == this) {
            ONLINE.remove(user);
        }
        for (List<TIMManager> members : GROUPS.values()) {
            members.remove(this);
        }
        user = null;
    }
}

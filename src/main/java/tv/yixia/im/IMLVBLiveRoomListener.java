/*
 * Declares the live room's event callbacks: errors, warnings and debug logs, forced logout, room
 * destruction, anchors and audience members entering or leaving, and text or custom messages. It
 * also declares nested one-shot callback interfaces for MLVBLiveRoom's calls.
 */
package tv.yixia.im;

import android.os.Bundle;

import java.util.ArrayList;

import tv.yixia.im.bean.AnchorInfo;
import tv.yixia.im.bean.AudienceInfo;
import tv.yixia.im.bean.CommonMessage;

/**
 * Events of the live room, and the callbacks of MLVBLiveRoom's calls.
 */
public interface IMLVBLiveRoomListener {
    void onError(int errCode, String errMsg, Bundle extraInfo);

    void onWarning(int warningCode, String warningMsg, Bundle extraInfo);

    void onDebugLog(String log);

    void onForceOffline();

    void onRoomDestroy(String roomID);

    void onAnchorEnter(AnchorInfo anchorInfo);

    void onAnchorExit(AnchorInfo anchorInfo);

    void onAudienceEnter(AudienceInfo audienceInfo);

    void onAudienceExit(AudienceInfo audienceInfo);

    void onRecvRoomTextMsg(String roomID, String userID, String userName, String userAvatar, String message);

    /**
     * The custom message arrives as a CommonMessage, whose cmd tells the kind of message.
     */
    void onRecvRoomCustomMsg(String roomID, String userID, CommonMessage message);

    /**
     * The nested callbacks report failure through onError with a code and a description. Most also
     * have onSuccess, with a result when there is one, but GetRoomListCallback declares only
     * onError.
     */
    interface LoginCallback {
        void onError(int errCode, String errInfo);

        void onSuccess();
    }

    interface GetRoomListCallback {
        void onError(int errCode, String errInfo);
    }

    interface GetAudienceCountCallback {
        void onError(int errCode, String errInfo);

        void onSuccess(int count);
    }

    interface GetAudienceListCallback {
        void onError(int errCode, String errInfo);

        void onSuccess(ArrayList<AudienceInfo> audienceList);
    }

    interface EnterRoomCallback {
        void onError(int errCode, String errInfo);

        void onSuccess();
    }

    interface ExitRoomCallback {
        void onError(int errCode, String errInfo);

        void onSuccess();
    }

    interface SendRoomTextMsgCallback {
        void onError(int errCode, String errInfo);

        void onSuccess();
    }

    interface SendRoomCustomMsgCallback {
        void onError(int errCode, String errInfo);

        void onSuccess();
    }
}

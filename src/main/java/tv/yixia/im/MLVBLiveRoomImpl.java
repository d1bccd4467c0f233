/*
 * Implements the live-room singleton on top of an IM message manager. A room is an IM group:
 * entering joins the group, leaving quits it, and the joined ID is kept in mCurrRoomID for member
 * queries. Messages go out as group text or as a JSON envelope sent as a group custom message.
 * Incoming IM events reach this object through IMMessageMgr.IMMessageListener and are passed on to
 * mListener. Every result reaches its callback by a reflective call posted to mListenerHandler.
 * login must run first: until it creates mIMMessageMgr, the room and message methods do nothing
 * and call no callback.
 */
package tv.yixia.im;

import android.content.Context;
import android.os.Handler;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.tencent.imsdk.TIMGroupMemberInfo;
import com.tencent.imsdk.TIMManager;
import com.tencent.imsdk.TIMSdkConfig;
import com.tencent.imsdk.TIMUserProfile;
import com.tencent.imsdk.TIMValueCallBack;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.security.InvalidParameterException;
import java.util.ArrayList;
import java.util.List;

import tv.yixia.im.bean.CommonJson;
import tv.yixia.im.bean.CommonMessage;
import tv.yixia.im.bean.LoginInfo;

import video.yixia.tv.lab.logger.DebugLog;

/**
 * Serves as both the public API and the listener that login registers on the message manager.
 */
public class MLVBLiveRoomImpl extends MLVBLiveRoom implements IMMessageMgr.IMMessageListener{
    protected final static String TAG = MLVBLiveRoomImpl.class.getName();

    /**
     * Only initialize uses this ID; login passes the sdkAppID from LoginInfo to the message
     * manager instead.
     */
    protected final static int SDK_APPID = 0; // placeholder
    /**
     * The member count requested by getAudienceList.
     */
    private final static int MAX_MEMBER_SIZE = 20;

    //static
    protected static MLVBLiveRoomImpl        mInstance = null;

    //data
    protected Context                        mAppContext = null;
    /**
     * Set by login before the IM result is known, and logout does not clear it; sendRoomTextMsg
     * reads its fields directly.
     */
    protected LoginInfo                      mSelfLoginInfo = null;
    /**
     * Assigned by enterRoom before the join result arrives and not cleared on exit; member queries
     * and exitRoom all use it.
     */
    protected String                         mCurrRoomID;


    //net
    protected IMMessageMgr                   mIMMessageMgr;

    //listener
    protected Handler                        mListenerHandler = null;
    /**
     * Receives room-wide events such as incoming messages and forced offline; it may be null, in
     * which case those events are dropped.
     */
    protected IMLVBLiveRoomListener          mListener = null;


    /**
     * Only the first call's context is used; later calls return the existing instance and ignore
     * their argument.
     */
    public static MLVBLiveRoom sharedInstance(Context context)
    {
        synchronized(MLVBLiveRoomImpl.class)
        {
            if (mInstance == null)
            {
                mInstance = new MLVBLiveRoomImpl(context);
            }
            return mInstance;
        }
    }

    /**
     * Only drops the reference: it neither logs out nor uninitializes IM, and the next
     * sharedInstance builds a new instance with a fresh handler.
     */
    public static void destroySharedInstance() {
        synchronized(MLVBLiveRoomImpl.class)
        {
            if (mInstance != null)
            {
                mInstance = null;
            }
        }
    }

    private MLVBLiveRoomImpl(Context context)
    {
        super();
        if (context == null) {
            throw new InvalidParameterException("MLVBLiveRoom初始化错误：context不能为空！");
        }
        // Keeping the application context stops the long-lived singleton from holding an Activity.
        mAppContext = context.getApplicationContext();
        // The default callback thread is the main thread; setListenerHandler(null) restores this
        // default.
        mListenerHandler = new Handler(mAppContext.getMainLooper());
    }

    @Override
    public void initialize(){
        // The init result is only logged; no callback reports it.
        TIMSdkConfig config = new TIMSdkConfig(SDK_APPID)
                .enableLogPrint(true)
                .setLogLevel(3);
        if(TIMManager.getInstance().init(mAppContext, config)){
            DebugLog.d(TAG, "IM初始化成功");
        }else{
            DebugLog.d(TAG, "IM初始化失败");
        }
    }

    @Override
    public void setListener(IMLVBLiveRoomListener listener)
    {
        mListener = listener;
    }

    @Override
    public void setListenerHandler(Handler handler) {
        if (handler != null) {
            mListenerHandler = handler;
        } else {
            mListenerHandler = new Handler(mAppContext.getMainLooper());
        }
    }

    @Override
    public void login(final LoginInfo info, final IMLVBLiveRoomListener.LoginCallback callback) {
        // The manager is made once and reused by later logins; logout nulls it, so the next login
        // creates a new one.
        if (mIMMessageMgr == null)
        {
            mIMMessageMgr = new IMMessageMgr(mAppContext);
            mIMMessageMgr.setIMMessageListener(this);
        }
        mSelfLoginInfo = info;

        if (mIMMessageMgr != null) {     // 登录 IM
            mIMMessageMgr.initialize(info.userID, info.userSig, (int) info.sdkAppID, new IMMessageMgr.Callback() {
                @Override
                public void onError(int errCode, String errInfo) {
                    DebugLog.e(TAG,"[IM] 初始化失败[" + errInfo + ":" + errCode + "]");
                    callbackOnThread(callback, "onError", errCode, errInfo);
                }

                @Override
                public void onSuccess(Object... args) {
                    String loginInfo = String.format("[LiveRoom] 登录成功, userID {%s}, userName {%s} sdkAppID {%s}", info.userID, info.userName, info.sdkAppID);
                    // Checked again because logout may have nulled the manager before this success
                    // arrives.
                    if (mIMMessageMgr != null) {
                        mIMMessageMgr.setSelfProfile(info.userName, info.userAvatar);
                    }
                    DebugLog.d(TAG, loginInfo);
                    callbackOnThread(callback, "onSuccess");
                }
            });
        }
    }

    @Override
    public LoginInfo getUserInfo() {
        return mSelfLoginInfo;
    }

    @Override
    public void logout() {
        DebugLog.d(TAG,"[LiveRoom] 注销");
        if (mIMMessageMgr != null)
        {
            // Detaching the listener first stops IM events from reaching this object during and
            // after teardown.
            mIMMessageMgr.setIMMessageListener(null) ;
            mIMMessageMgr.unInitialize();
            mIMMessageMgr = null;
        }
    }

    @Override
    public void setSelfProfile(String userName, String userAvatar) {
        if (mIMMessageMgr != null) {
            mIMMessageMgr.setSelfProfile(userName,userAvatar) ;
        }
    }

    @Override
    public void getRoomList(int index, int cnt, final IMLVBLiveRoomListener.GetRoomListCallback callback) {

    }

    @Override
    public void getMembersInfo(List<String> members, TIMValueCallBack<List<TIMGroupMemberInfo>> callback ){
        // Queries the last room entered; without a manager the callback is never called.
        if (mIMMessageMgr != null) {
            mIMMessageMgr.getGroupMembersInfo(mCurrRoomID,members,callback);
        }
    }

    @Override
    public void getAudienceCount(final IMLVBLiveRoomListener.GetAudienceCountCallback callback) {
        if (mIMMessageMgr != null) {
            mIMMessageMgr.getGroupMembersCount(mCurrRoomID, new TIMValueCallBack<Integer>() {
                @Override
                public void onError(int code, String desc) {
                    DebugLog.d(TAG,"获取成员个数失败："+code+" - "+desc);
                    // The code from the SDK is passed through, while the description is wrapped in
                    // a tagged message.
                    callbackOnThread(callback,"onError",code,"[IM] 获取群成员个数[" + desc +"]");
                }

                @Override
                public void onSuccess(Integer count) {
                    DebugLog.d(TAG,"获取成员个数成功："+count);
                    callbackOnThread(callback,"onSuccess",count);
                }
            });
        }
    }

    @Override
    public void getAudienceList(final IMLVBLiveRoomListener.GetAudienceListCallback callback) {
        if(mIMMessageMgr != null){
            // Asks the current room for up to MAX_MEMBER_SIZE (20) members.
            mIMMessageMgr.getGroupMembers(mCurrRoomID, MAX_MEMBER_SIZE, new TIMValueCallBack<List<TIMUserProfile>>() {
                @Override
                public void onError(int code, String desc) {

                }

                @Override
                public void onSuccess(List<TIMUserProfile> timUserProfiles) {

                }
            }) ;

        }

    }

    @Override
    public void enterRoom(final String roomID, final IMLVBLiveRoomListener.EnterRoomCallback callback) {
        // A null or empty ID is reported with code -4, and the room state is left unchanged.
        if (roomID == null || roomID.length() == 0) {
            callbackOnThread(callback, "onError", -4, "[LiveRoom] 进房失败[房间号为空]");
            return;
        }
        // This runs before mCurrRoomID is reassigned, so the quit targets the previous room:
        // entering B while in A quits A, then joins B. The quit sends no exit message, has no
        // callback, and is not waited for.
        exitRoom(false,null);
        mCurrRoomID = roomID;
        if (mIMMessageMgr != null)
        {
            // 加入群组
            mIMMessageMgr.joinGroup(roomID, new IMMessageMgr.Callback() {
                @Override
                public void onError(int errCode, String errInfo) {
                    DebugLog.e(TAG,"[IM] 进群失败["+errInfo+":"+errCode+"]");
                    callbackOnThread(callback, "onError", errCode, errInfo);
                }

                @Override
                public void onSuccess(Object... args) {
                    DebugLog.e(TAG,"[IM] 进群成功");
                    callbackOnThread(callback, "onSuccess");
                }
            });
        }
    }

    @Override
    public void exitRoom(boolean sendExitMsg, final IMLVBLiveRoomListener.ExitRoomCallback callback) {
        // With false the group is quit at once. With true a USERLEAVEROOM custom message is sent
        // first, and the group is quit whether that send succeeds or fails, so a failed send never
        // blocks leaving.
        if(!sendExitMsg){
            exitRoom(callback) ;
        }else {
            sendRoomCustomMsg(MESSAGE_TYPE_MEMBER_EXIT, "", new IMLVBLiveRoomListener.SendRoomCustomMsgCallback() {
                @Override
                public void onError(int errCode, String errInfo) {
                    exitRoom(callback) ;
                }

                @Override
                public void onSuccess() {
                    exitRoom(callback) ;
                }
            }) ;
        }

    }

    /**
     * Quits whatever room mCurrRoomID names; without a manager nothing is reported.
     */
    private void exitRoom(final IMLVBLiveRoomListener.ExitRoomCallback callback){
        if (mIMMessageMgr != null)
        {
            // 退出群组
            mIMMessageMgr.quitGroup(mCurrRoomID, new IMMessageMgr.Callback() {
                @Override
                public void onError(int errCode, String errInfo) {
                    DebugLog.e(TAG,"[IM] 退群失败:"+errCode+":"+errInfo);
                    callbackOnThread(callback, "onError", errCode, errInfo);

                }

                @Override
                public void onSuccess(Object... args) {
                    DebugLog.d(TAG,"[IM] 退群成功");
                    callbackOnThread(callback, "onSuccess");
                }
            });
        }
    }

    @Override
    public void sendRoomTextMsg(String message, final IMLVBLiveRoomListener.SendRoomTextMsgCallback callback) {
        if (mIMMessageMgr != null) {
            mIMMessageMgr.sendGroupTextMessage(mSelfLoginInfo.userName, mSelfLoginInfo.userAvatar, message, new IMMessageMgr.Callback() {
                @Override
                public void onError(int errCode, String errInfo) {
                    DebugLog.e(TAG,"[IM] 消息发送失败[" + errInfo +":"+errCode + "]");
                    callbackOnThread(callback, "onError", errCode, errInfo);
                }

                @Override
                public void onSuccess(Object... args) {
                    callbackOnThread(callback, "onSuccess");
                }
            });
        }
    }

    @Override
    public void sendRoomCustomMsg(String cmd, String message, final IMLVBLiveRoomListener.SendRoomCustomMsgCallback callback) {
        // Wraps the caller's command in an envelope whose outer cmd is always "CustomCmdMsg". The
        // inner CommonMessage holds the caller's cmd and text, plus the sender's name and avatar
        // when logged in. For example, exitRoom sends inner cmd "USERLEAVEROOM" with an empty
        // message.
        CommonJson<CommonMessage> jsonMsg = new CommonJson<>();
        jsonMsg.cmd = "CustomCmdMsg";
        jsonMsg.data = new CommonMessage();
        jsonMsg.data.cmd = cmd;
        jsonMsg.data.msg = message;
        if (mSelfLoginInfo != null) {
            jsonMsg.data.userName = mSelfLoginInfo.userName;
            jsonMsg.data.userAvatar = mSelfLoginInfo.userAvatar;
        }
        // The TypeToken keeps the generic type, so Gson serializes data as a CommonMessage.
        String jsonString = new Gson().toJson(jsonMsg, new TypeToken<CommonJson<CommonMessage>>(){}.getType());
        if (mIMMessageMgr != null)
        {
            mIMMessageMgr.sendGroupCustomMessage(jsonString, new IMMessageMgr.Callback() {

                @Override
                public void onError(int errCode, String errInfo) {
                    String error = "消息发送失败[" + errInfo +":"+errCode + "]";
                    // The callback may be null here, for example from onGroupMemberChange;
                    // callbackOnThread then skips it.
                    callbackOnThread(callback, "onError", errCode, error);
                    DebugLog.e(TAG, error);
                }

                @Override
                public void onSuccess(Object... args) {
                    callbackOnThread(callback, "onSuccess");
                }
            });
        }
    }

    @Override
    public void onConnected() {

    }

    @Override
    public void onDisconnected() {

    }

    @Override
    public void onPusherChanged() {

    }

    @Override
    public void onGroupTextMessage(String groupId, String userName, String userId, String userAvatar, String message) {
        // The argument order differs from the one received: the listener gets userId before
        // userName.
        callbackOnThread(mListener, "onRecvRoomTextMsg",groupId, userId, userName, userAvatar, message) ;
    }

    @Override
    public void onGroupCustomMessage(String groupId, String userId, String data) {
        // The payload is parsed straight into a CommonMessage and passed on with the group and
        // sender IDs.
        CommonMessage msg = new Gson().fromJson(data, CommonMessage.class);
        callbackOnThread(mListener, "onRecvRoomCustomMsg",groupId, userId, msg) ;
    }

    @Override
    public void onC2CCustomMessage(String groupId, String cmd, String message) {

    }

    @Override
    public void onGroupDestroyed(String groupId) {

    }

    @Override
    public void onDebugLog(String text) {

    }

    @Override
    public void onGroupMemberChange() {
        // Each member change broadcasts a USERENTERROOM custom message; the null callback means
        // the result is dropped.
        sendRoomCustomMsg(MESSAGE_TYPE_MEMBER_ENTER,"",null) ;
    }

    @Override
    public void onGroupMemberEnter(String groupId, ArrayList<TIMUserProfile> members) {

    }

    @Override
    public void onGroupMemberExit(String groupId, ArrayList<TIMUserProfile> members) {

    }

    @Override
    public void onForceOffline() {
        callbackOnThread(mListener, "onForceOffline") ;
    }

    // 在回调线程上通过反射调用 object 的同名方法（只调用找到的第一个）
    private void  callbackOnThread ( final Object object, final String methodName, final Object...params) {
        // Returning early when the target is null lets every API method accept a null callback.
        if ( object == null || methodName == null || methodName.length() == 0 ) return;
        // Posting means callbacks always run later on the handler's thread, even when the IM
        // result already arrived on that thread.
        mListenerHandler.post(new Runnable() {
            @Override
            public void run() {

                // Searches declared methods from the runtime class up through its superclasses, so
                // methods an anonymous callback class implements are found on that class itself.
                // The first method with the wanted name is used, and parameter types are not
                // compared.
                Class c = object.getClass();
                while ( c!=null ) {
                    Method[] methods = c.getDeclaredMethods();
                    for( Method m :  methods ) {
                        if( m.getName() == methodName  ) {
                            try
                            {
                                // the callback's class may be non-public, as an anonymous class is
                                m.setAccessible(true);
                                m.invoke(object,params);
                            } catch (IllegalAccessException e)
                            {
                                e.printStackTrace();
                            } catch (InvocationTargetException e)
                            {
                                e.printStackTrace();
                            }
                            // The search stops after the first name match, even if invoking it
                            // failed.
                            return ;
                        }
                    }
                    c = c.getSuperclass() ;
                }

            }
        });
    }


    /**
     * Posts a plain Runnable to the same callback handler; a null Runnable is ignored.
     */
    private void  callbackOnThread ( final Runnable runnable ) {
        if ( runnable == null ) return;
        mListenerHandler.post(new Runnable() {
            @Override
            public void run() {
                runnable.run();
            }
        });
    }
}

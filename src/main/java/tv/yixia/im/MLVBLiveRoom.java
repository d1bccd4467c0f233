package tv.yixia.im;

import android.content.Context;
import android.os.Handler;

import com.tencent.imsdk.TIMGroupMemberInfo;
import com.tencent.imsdk.TIMValueCallBack;

import java.util.List;

import tv.yixia.im.bean.LoginInfo;

/**
 * Abstract entry point for the live room. Instances come only through sharedInstance, which hands
 * out one process-wide MLVBLiveRoomImpl.
 */
public abstract class MLVBLiveRoom {

    // 下面这几个消息类型是 IM 群组内的系统消息，用于实现成员的进入、退出，观众的禁言等操作
    public final static String MESSAGE_TYPE_MEMBER_ENTER = "USERENTERROOM";     ///< 成员加入房间
    /**
     * These strings are sent as the inner cmd of a custom group message. The exit type is sent by
     * exitRoom(true, ...) and the enter type on every member change.
     */
    public final static String MESSAGE_TYPE_MEMBER_EXIT = "USERLEAVEROOM";      ///< 成员离开房间
    public final static String MESSAGE_TYPE_CHAT = "USERCHAT";                  ///< 消息类型：普通文本消息
    /**
     * Sent and received as an exact string value, so renaming any of these constants' values
     * changes what goes over the wire.
     */
    public final static String MESSAGE_TYPE_USER_MUTE = "USERMUTEUNTIL";        ///< 消息类型：禁言或解禁

    /**
     * 获取单例对象
     *
     * @return MLVBLiveRoom实例
     */
    public static MLVBLiveRoom sharedInstance(Context context) {
        // Only the first non-null context creates the instance. Contexts passed on later calls are
        // ignored.
        return MLVBLiveRoomImpl.sharedInstance(context);
    }

    /**
     * 销毁单例
     */
    public static void destroySharedInstance() {
        // Only drops the reference. The IM session is not logged out here, and the next
        // sharedInstance builds a fresh object.
        MLVBLiveRoomImpl.destroySharedInstance();
    }


    /**
     * LiveRoom 初始化
     */
    public abstract void initialize();

    /**
     * 设置消息监听
     *
     * @param listener 监听对象
     */
    public abstract void setListener(IMLVBLiveRoomListener listener);

    /**
     * 设置回调 Handler
     * <p>
     * 通过此接口，设置回调信息所在的线程
     *
     * @param handler Handler对象，为null时，则在主线程回调
     */
    public abstract void setListenerHandler(Handler handler);

    /**
     * 登录
     *
     * @param info 登录信息
     * @param callback 登录结果回调
     */
    public abstract void login(final LoginInfo info, final IMLVBLiveRoomListener.LoginCallback callback);

    /**
     * 获取用户信息
     *
     * @return 已登录用户资料
     */
    public abstract LoginInfo getUserInfo();

    /**
     * 注销
     */
    public abstract void logout();

    /**
     * 设置自己的昵称和头像
     *
     * @param userName 用户名
     * @param userAvatar 用户头像
     */
    public abstract void setSelfProfile(String userName, String userAvatar);

    /**
     * 获取直播间列表
     *
     * @param callback 房间列表回调
     */
    public abstract void getRoomList(int index, int cnt, final IMLVBLiveRoomListener.GetRoomListCallback callback);

    /**
     * 获取群成员信息
     *
     * @param members 群成员列表
     * @param callback 群成员回调
     */
    public abstract void getMembersInfo(List<String> members, TIMValueCallBack<List<TIMGroupMemberInfo>> callback );

    /**
     * 获取观众个数
     *
     * @param callback 房间成员个数回调
     */
    public abstract void getAudienceCount(final IMLVBLiveRoomListener.GetAudienceCountCallback callback);

    /**
     * 获取观众列表
     *
     * @param callback 房间成员列表回调
     */
    public abstract void getAudienceList(final IMLVBLiveRoomListener.GetAudienceListCallback callback);

    /**
     * 进入直播间
     *
     * @param roomID 直播间 ID
     * @param callback 进入直播间回调
     */
    public abstract void enterRoom(final String roomID, final IMLVBLiveRoomListener.EnterRoomCallback callback);

    /**
     * 退出直播间
     *
     * @param sendExitMsg 是否先发送离开房间消息
     * @param callback 退出直播间回调
     */
    public abstract void exitRoom(boolean sendExitMsg, final IMLVBLiveRoomListener.ExitRoomCallback callback);

    /**
     * 发送房间文本消息
     *
     * @param message 文本消息
     * @param callback 发送文本消息回调
     */
    public abstract void sendRoomTextMsg(String message, final IMLVBLiveRoomListener.SendRoomTextMsgCallback callback);

    /**
     * 发送房间自定义消息
     *
     * @param cmd 自定义消息命令字
     * @param message 自定义消息数据
     * @param callback 发送自定义消息回调
     */
    public abstract void sendRoomCustomMsg(String cmd, String message, final IMLVBLiveRoomListener.SendRoomCustomMsgCallback callback);
}

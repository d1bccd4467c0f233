package tv.yixia.im.bean;

/**
 * A room message: cmd is one of MLVBLiveRoom's MESSAGE_TYPE_ values; muteTime is set by USERMUTEUNTIL.
 */
public class CommonMessage {
    public String cmd;
    public String msg;
    public String userName;
    public String userAvatar;
    public long muteTime;
}

package tv.yixia.im.bean;

/**
 * Who logs into the IM: app id, user id with its signature, and the profile shown to the room.
 */
public class LoginInfo {
    public long sdkAppID;
    public String userID;
    public String userSig;
    public String userName;
    public String userAvatar;
}

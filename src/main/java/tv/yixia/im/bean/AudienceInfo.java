package tv.yixia.im.bean;

/**
 * A member of the room's audience, as passed to IMLVBLiveRoomListener.
 */
public class AudienceInfo {
}

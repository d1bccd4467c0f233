package tv.yixia.im.bean;

/**
 * The room's anchor, as passed to IMLVBLiveRoomListener.
 */
public class AnchorInfo {
}

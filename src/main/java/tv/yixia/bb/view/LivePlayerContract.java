package tv.yixia.bb.view;

import com.yixia.bb.education.business.model.LiveDetail;
import com.yixia.bb.education.business.mvp.BaseView;

/**
 * A screen that asks for a lesson's live info and, when it hosts the live chat, posts messages to it.
 */
public interface LivePlayerContract extends BaseView {
    /** The live info of the course asked for, or null when there is none. */
    void callBackLiveInfoTask(LiveDetail liveDetail);

    /** Sends one chat message to the live room; screens without a chat ignore it. */
    default void handlePostChatMsgTask(String content) {
    }
}

/*
 * Receives card events from the card views, drops any event arriving within 200 ms of the last
 * accepted one, and forwards RequestLiveInfo events to onLiveInfoRequested, which subclasses
 * override.
 */
package edu.solnodex.click;

import android.app.Activity;
import android.support.v4.app.Fragment;

import com.commonview.card.CardDataProvider;
import com.yixia.bb.education.business.card.CardDataItemForEducation;
import com.yixia.bb.education.business.card.CardEventData;
import com.yixia.bb.education.business.card.ECardEvent;

import video.yixia.tv.lab.logger.DebugLog;

/**
 * Card界面数据结构以及对应响应回调函数
 */
public class CardClickHandler implements CardDataProvider<CardDataItemForEducation, CardEventData> {

    protected Activity activity;
    protected Fragment fragment;

    /**
     * Time of the last accepted event in milliseconds; ignored events do not update it.
     */
    private long lastClickTime;

    public CardClickHandler(Activity activity) {
        this.activity = activity;
    }

    public CardClickHandler(Fragment fragment) {
        this.fragment = fragment;
        // getActivity returns null when the fragment is not attached, so activity may be null
        // here.
        this.activity = fragment.getActivity();
    }

    @Override
    public Fragment getFragment() {
        return fragment;
    }

    @Override
    public void onCardEvent(CardDataItemForEducation item, CardEventData data) {

        // With lastClickTime 1000, an event at 1150 is ignored and one at 1210 is accepted; if the
        // clock reads earlier than lastClickTime, the event is accepted.
        if (System.currentTimeMillis() >= lastClickTime && System.currentTimeMillis() - lastClickTime < 200) {
            if (DebugLog.isDebug()) {
                DebugLog.w("cardEvent", "ignore, because click too fast");
            }
            return;
        }

        lastClickTime = System.currentTimeMillis();

        ECardEvent event = data.getEvent();

        if (event == ECardEvent.RequestLiveInfo) {
            onLiveInfoRequested(item);
        }

    }

    public void onLiveInfoRequested(CardDataItemForEducation item) {

    }

    @Override
    public void onRelease() {

    }

}

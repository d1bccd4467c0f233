/*
 * Shows a text tip in the card list and turns a tap on it into a retry request. initViews makes
 * this view the tip's click listener, and bindTip copies the tip message into the text.
 * handleClick reads the bound item from mDataItem to decide whether to post a retry event on the
 * default EventBus.
 */
package tv.yixia.bb.education.card.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.TextView;

import com.commonview.card.CardDataItem;
import com.yixia.bb.education.business.card.AbsCardItemViewForEducation;
import com.yixia.bb.education.business.card.CardDataItemForEducation;

import event.CardRetryEvent;

import org.greenrobot.eventbus.EventBus;

import tv.yixia.bb.education.R;

/**
 * @ClassName: EduTipCardViewImpl
 */

public class EduTipCardViewImpl extends AbsCardItemViewForEducation {

    /**
     * Serves both as the message and as the retry target.
     */
    private TextView tipTextView;

    public EduTipCardViewImpl(Context context) {
        this(context, null);
    }

    public EduTipCardViewImpl(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public EduTipCardViewImpl(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    protected void bindData(CardDataItem data) {
        bindTip((CardDataItemForEducation) data);
    }

    @Override
    protected void initViews() {
        tipTextView = findViewById(R.id.education_no_data_tip);
        tipTextView.setOnClickListener(this);
    }

    @Override
    protected int getLayoutResourceId() {
        return R.layout.calendar_no_data_tip_card_view;
    }

    protected void bindTip(CardDataItemForEducation dataItem) {
        // A null tip leaves the previous text in place, including the loading text set by a retry
        // click.
        if (dataItem.getTip() != null) {
            tipTextView.setText(dataItem.getTip().getTipMsg());
        }
    }

    @Override
    public void handleClick(View v) {
        if (v.getId() == R.id.education_no_data_tip) {
            // Only a tip flagged as a failed request reacts. It posts a CardRetryEvent with
            // the page type on the default bus and shows the loading text until rebound.
            if (((CardDataItemForEducation) mDataItem).getTip() != null &&
                    ((CardDataItemForEducation) mDataItem).getTip().isRequestFail()) {
                // The constant 2 goes to CardRetryEvent as is. The item's page type travels with
                // the event so that it names the page it came from.
                EventBus.getDefault().post(new CardRetryEvent(2, ((CardDataItemForEducation) mDataItem).getPageType()));
                tipTextView.setText(getContext().getString(R.string.loading));
            }
        }
    }
}

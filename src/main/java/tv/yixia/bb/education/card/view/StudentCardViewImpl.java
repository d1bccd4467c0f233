/*
 * Card view for a student entry that inflates student_card_view_impl and changes no widgets.
 * initViews and bindStudent have empty bodies, so the card shows the layout exactly as defined.
 */
package tv.yixia.bb.education.card.view;

import android.content.Context;
import android.util.AttributeSet;

import com.commonview.card.CardDataItem;
import com.yixia.bb.education.business.card.AbsCardItemViewForEducation;
import com.yixia.bb.education.business.card.CardDataItemForEducation;

import tv.yixia.bb.education.R;

/**
 * @ClassName: StudentCardViewImpl
 */

public class StudentCardViewImpl extends AbsCardItemViewForEducation{

    public StudentCardViewImpl(Context context) {
        this(context, null);
    }

    public StudentCardViewImpl(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public StudentCardViewImpl(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    protected void bindData(CardDataItem data) {
        // The cast still runs, so a non-CardDataItemForEducation item throws ClassCastException
        // before the empty bindStudent is reached.
        bindStudent((CardDataItemForEducation)data);
    }

    @Override
    protected void initViews() {

    }

    @Override
    protected int getLayoutResourceId() {
        return R.layout.student_card_view_impl;
    }

    protected void bindStudent(CardDataItemForEducation dataItem){

    }
}

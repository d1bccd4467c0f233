/*
 * Renders a date header in the education card list, with an optional course count and a homework
 * icon. bindLabel uses fixed today text for page types 1 and 7. For other pages it asks
 * formatLabelDate for a date string from DateUtils, which also swaps in today text when the date
 * is today. A null label hides the header.
 */
package tv.yixia.bb.education.card.view;

import clock.ServerTime;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.TextView;

import com.commonview.card.CardDataItem;
import com.yixia.bb.education.business.card.AbsCardItemViewForEducation;
import com.yixia.bb.education.business.card.CardDataItemForEducation;
import com.yixia.bb.education.business.model.EducationDateLabel;

import app.config.DateUtils;

import tv.yixia.bb.education.R;

/**
 * @ClassName: LabelCardViewImpl
 */
public class LabelCardViewImpl extends AbsCardItemViewForEducation {

    private TextView dateLabelTv;

    public LabelCardViewImpl(Context context) {
        this(context, null);
    }

    public LabelCardViewImpl(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public LabelCardViewImpl(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    protected void initViews() {
        dateLabelTv = findViewById(R.id.education_date_label_tv);
    }

    @Override
    protected int getLayoutResourceId() {
        return R.layout.education_label_card_view_impl;
    }

    @Override
    protected void bindData(CardDataItem data) {
        bindLabel((CardDataItemForEducation) data);
    }

    protected void bindLabel(CardDataItemForEducation dataItem) {
        String labelValue;
        EducationDateLabel educationDateLabel = dataItem.getDateLabel();
        if (educationDateLabel != null) {
            // These page types ignore the label's date. Label type 1 shows the course-today text,
            // and any other type shows the homework-today text.
            if (dataItem.getPageType() == 1 || dataItem.getPageType() == 7) {
                if (educationDateLabel.getType() == 1) {
                    labelValue = getContext().getString(R.string.edu_course_today);
                } else {
                    labelValue = getContext().getString(R.string.edu_homework_today);
                }
            } else {
                labelValue = formatLabelDate(educationDateLabel);
            }
            // A count is only appended for type 1 with a positive number. Example: a number of 3
            // gives the label, a space, then edu_course_number filled with "3". A number of 0
            // leaves the label unchanged.
            if (educationDateLabel.getType() == 1 && educationDateLabel.getNumber() > 0) {
                labelValue = labelValue + " " + getContext().getString(R.string.edu_course_number, educationDateLabel.getNumber() + "");
                dateLabelTv.setText(labelValue);
            } else {
                dateLabelTv.setText(labelValue);
            }

            // Type 2 gets the homework icon at the start edge. Other types clear it explicitly,
            // because views are reused.
            if (educationDateLabel.getType() == 2) {
                dateLabelTv.setCompoundDrawablesRelativeWithIntrinsicBounds(R.mipmap.edu_home_work_icon, 0, 0, 0);
            } else {
                dateLabelTv.setCompoundDrawablesRelativeWithIntrinsicBounds(0, 0, 0, 0);
            }

            dateLabelTv.setVisibility(View.VISIBLE);
        } else {
            dateLabelTv.setVisibility(View.GONE);
        }
    }

    public String formatLabelDate(EducationDateLabel label) {
        String chineseDate;
        // Uses the full date outside the current year and month plus day within it, as DateUtils
        // decides from the raw dateTime string.
        if (!DateUtils.isSameYear(label.getDateTime())) {
            chineseDate = DateUtils.formatChineseDate(label.getDateTime());
        } else {
            chineseDate = DateUtils.formatChineseMonthDay(label.getDateTime());
        }
        switch (label.getType()) {
            case 1:
                // dateTime is parsed as seconds and multiplied by 1000 to compare with server
                // milliseconds. Non-numeric text throws NumberFormatException here. Types other
                // than 1 and 2 keep the formatted date.
                if (DateUtils.isSameDay(ServerTime.currentTimeMillis(), Long.parseLong(label.getDateTime()) * 1000)) {
                    chineseDate = getContext().getString(R.string.edu_course_today);
                }
                break;
            case 2:
                if (DateUtils.isSameDay(ServerTime.currentTimeMillis(), Long.parseLong(label.getDateTime()) * 1000)) {
                    chineseDate = getContext().getString(R.string.edu_homework_today);
                }
                break;
        }
        return chineseDate;
    }
}

/*
 * Renders one homework entry and opens its detail fragment when the status button is tapped.
 * initViews finds the widgets and registers the status button. bindData casts the item, and
 * bindHomework fills in subject, title, status text, teacher and due time, colours the button by
 * status and stores the Homework. handleClick later uses that stored homework to build the Bundle
 * for EducationFragmentActivity.
 */
package tv.yixia.bb.education.card.view;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.widget.TextView;

import com.commonview.card.CardDataItem;
import com.yixia.bb.education.business.card.AbsCardItemViewForEducation;
import com.yixia.bb.education.business.card.CardDataItemForEducation;
import com.yixia.bb.education.business.model.Homework;

import app.config.DateUtils;

import tv.yixia.bb.education.R;
import tv.yixia.bb.education.activity.EducationFragmentActivity;

/**
 * @ClassName: HomeworkCardViewImpl
 * @Description: 作业卡片
 */

public class HomeworkCardViewImpl extends AbsCardItemViewForEducation {

    /**
     * Found once in initViews and reused on every bind of this card.
     */
    private TextView subjectTv, studyStatusTv, homeworkNameTv, homeworkTimeTv, teacherTv;
    private View subjectLine;
    /**
     * Read by handleClick, which needs its status and id.
     */
    private Homework homework;

    @Override
    protected void bindData(CardDataItem data) {
        bindHomework((CardDataItemForEducation) data);
    }

    public HomeworkCardViewImpl(Context context) {
        this(context, null);
    }

    public HomeworkCardViewImpl(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public HomeworkCardViewImpl(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    protected void initViews() {
        subjectTv = findViewById(R.id.homework_subject_tv);
        subjectLine = findViewById(R.id.homework_subject_line);
        studyStatusTv = findViewById(R.id.homework_study_status_tv);
        homeworkNameTv = findViewById(R.id.homework_name_tv);
        homeworkTimeTv = findViewById(R.id.homework_time_tv);
        teacherTv = findViewById(R.id.homework_teacher_tv);

        studyStatusTv.setOnClickListener(this);
    }

    @Override
    protected int getLayoutResourceId() {
        return R.layout.homework_card_view_impl;
    }

    protected void bindHomework(CardDataItemForEducation dataItem) {
        // Kept for handleClick, which ignores null homework. With null homework, the views keep
        // their previous state.
        homework = dataItem.getHomework();
        if (homework == null) {
            return;
        }
        // The subject text and its separator line are shown or hidden together, so no separator is
        // left without a subject.
        if (!TextUtils.isEmpty(homework.getSubjectName())) {
            subjectTv.setText(homework.getSubjectName());
            subjectTv.setVisibility(View.VISIBLE);
            subjectLine.setVisibility(View.VISIBLE);
        } else {
            subjectLine.setVisibility(View.GONE);
            subjectTv.setVisibility(View.GONE);
        }
        homeworkNameTv.setText(homework.getHomeworkTitle());
        studyStatusTv.setText(homework.getStatusText());

        if (!TextUtils.isEmpty(homework.getTeacherName())) {
            // Reuses the course_teacher template for the homework's teacher label.
            teacherTv.setText(getContext().getString(R.string.course_teacher, homework.getTeacherName()));
            teacherTv.setVisibility(View.VISIBLE);
        } else {
            teacherTv.setVisibility(View.GONE);
        }

        // Formats the end timestamp as month, day and 24-hour time; the result fills the
        // last-completion-time template.
        String lastTime = DateUtils.formatTimestamp(homework.getEndTime(), "M月d日 HH:mm");
        homeworkTimeTv.setText(getContext().getString(R.string.home_work_last_complete_time, lastTime));

        // Status sets the background: 1 is red, 4 is green, and 2, 3 or any other value is blue.
        // Every path sets one, so reused cards don't keep an old colour.
        if (homework.getStatus() == 1) {
            studyStatusTv.setBackground(loadDrawable(R.drawable.btn_status_bg_red));
        } else if (homework.getStatus() == 2) {
            studyStatusTv.setBackground(loadDrawable(R.drawable.btn_status_bg_blue));
        } else if (homework.getStatus() == 3) {
            studyStatusTv.setBackground(loadDrawable(R.drawable.btn_status_bg_blue));
        } else if (homework.getStatus() == 4) {
            studyStatusTv.setBackground(loadDrawable(R.drawable.btn_status_bg_green));
        } else {
            studyStatusTv.setBackground(loadDrawable(R.drawable.btn_status_bg_blue));
        }
    }

    @Override
    public void handleClick(View v) {
        super.handleClick(v);
        if (v.getId() == R.id.homework_study_status_tv) {
            // Status 3 and a card without homework do not navigate. Other statuses open fragment
            // page 3 with the homework id under "Params_homeworkId".
            if (homework != null && homework.getStatus() != 3) {
                Bundle bundle = new Bundle();
                bundle.putString("Params_homeworkId", homework.getHomeworkId());
                // 3 is the page index passed to startFragment, and the homework id travels as a
                // String.
                EducationFragmentActivity.startFragment(getContext(), 3, bundle);
            }
        }
    }

    /**
     * Resolves the drawable again on every bind; nothing is cached here.
     */
    private Drawable loadDrawable(int id) {
        return getResources().getDrawable(id);
    }
}

/*
 * Renders one course entry of an education card list and opens the course's player from its status
 * button. getLayoutResourceId names the layout whose widgets initViews looks up, and initViews
 * registers this view as the status button's click listener. bindData casts each item and hands it
 * to bindCourseData, which fills the widgets and stores the Course. handleClick and openCourse
 * read that stored course, so a click acts on the last bind that carried a non-null course.
 * bindCourseData uses the widgets found in initViews, so it depends on initViews having run first.
 */
package tv.yixia.bb.education.card.view;

import clock.ServerTime;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.commonview.card.CardDataItem;
import com.yixia.bb.education.business.card.AbsCardItemViewForEducation;
import com.yixia.bb.education.business.card.CardDataItemForEducation;
import com.yixia.bb.education.business.card.ECardEvent;
import com.yixia.bb.education.business.model.Course;

import user.UserHelper;

import tv.yixia.bb.education.R;
import tv.yixia.bb.player.LivePlayerActivity;
import tv.yixia.bb.player.VideoPlayerActivity;

import video.yixia.tv.lab.utils.StringUtils;

/**
 * @ClassName: CourseCardViewImpl
 * @Description: 课程卡片
 */
public class CourseCardViewImpl extends AbsCardItemViewForEducation {

    /**
     * Found once in initViews and reused on every bind. completeTimeTv and focusScoreTv are only
     * written in the status-code 2 branch, and courseLiveTag only changes visibility.
     */
    private TextView subjectTv, studyStatusTv, courseNameTv, courseTimeTv, courseDataTv, courseTeacherTv, completeTimeTv, focusScoreTv, courseLiveTag;
    private LinearLayout completeInfoLl;
    private View subjectLine, dividerLine;
    /**
     * openCourse reads this without its own null check and relies on the guard in handleClick.
     */
    private Course course;

    @Override
    protected void bindData(CardDataItem data) {
        // The cast throws ClassCastException if any other CardDataItem subtype is bound here.
        bindCourseData((CardDataItemForEducation) data);
    }

    public CourseCardViewImpl(Context context) {
        this(context, null);
    }

    public CourseCardViewImpl(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public CourseCardViewImpl(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    protected void initViews() {
        subjectTv = findViewById(R.id.course_subject_tv);
        subjectLine = findViewById(R.id.course_subject_line);
        studyStatusTv = findViewById(R.id.course_study_status_tv);
        courseNameTv = findViewById(R.id.course_name_tv);
        courseTimeTv = findViewById(R.id.course_time_tv);
        dividerLine = findViewById(R.id.divider_line);
        courseDataTv = findViewById(R.id.course_data_tv);
        courseTeacherTv = findViewById(R.id.course_teacher_tv);
        completeInfoLl = findViewById(R.id.complete_info_ll);
        completeTimeTv = findViewById(R.id.complete_time_tv);
        focusScoreTv = findViewById(R.id.focus_score_tv);
        courseLiveTag = findViewById(R.id.course_live_tag);

        // Only the status button is wired, and handleClick filters on its id.
        studyStatusTv.setOnClickListener(this);
    }

    @Override
    protected int getLayoutResourceId() {
        return R.layout.course_item_card_view;
    }

    protected void bindCourseData(CardDataItemForEducation dataItem) {
        // Kept for handleClick, which ignores a null course. A null course returns before any view
        // is touched, so the widgets keep whatever the previous bind left.
        this.course = dataItem.getCourse();
        if (course == null) {
            return;
        }
        if (!TextUtils.isEmpty(course.getSubjectName())) {
            subjectTv.setText(course.getSubjectName());
            subjectTv.setVisibility(View.VISIBLE);
            subjectLine.setVisibility(View.VISIBLE);
        } else {
            subjectLine.setVisibility(View.GONE);
            subjectTv.setVisibility(View.GONE);
        }
        courseNameTv.setText(course.getCourseTitle());
        studyStatusTv.setText(course.getStatusText());
        // The divider and the data text both follow isContainData. courseDataTv's text is never
        // set here; it is only shown or hidden.
        dividerLine.setVisibility(course.isContainData() ? View.VISIBLE : View.GONE);
        courseDataTv.setVisibility(course.isContainData() ? View.VISIBLE : View.GONE);
        if (!TextUtils.isEmpty(course.getTeacherName())) {
            courseTeacherTv.setText(getContext().getString(R.string.course_teacher, course.getTeacherName()));
            courseTeacherTv.setVisibility(View.VISIBLE);
        } else {
            courseTeacherTv.setVisibility(View.GONE);
        }
        // INVISIBLE rather than GONE keeps the tag's space reserved, so the row keeps the same
        // layout for type 1 and other course types.
        courseLiveTag.setVisibility(course.getCourseType() == 1 ? View.VISIBLE : View.INVISIBLE);
        // This depends on getStatus() being 4, while the completion texts inside it are only set
        // under status code 2 below. In other cases they keep any earlier text.
        completeInfoLl.setVisibility(course.getStatus() == 4 ? View.VISIBLE : View.GONE);

        // Every branch sets the button background, so a reused card never keeps a stale colour.
        // Codes 0 and 1 also set the time text: the live-time template for type 1, the study-time
        // template otherwise.
        switch (course.getStatusCode()) {
            case 0:
                if (course.getCourseType() == 1) {
                    courseTimeTv.setText(getContext().getString(R.string.course_live_time, course.getLiveTime()));
                } else {
                    courseTimeTv.setText(getContext().getString(R.string.course_study_time, course.getStudyTime()));
                }
                studyStatusTv.setBackground(loadDrawable(R.drawable.btn_status_bg_gran));
                // startTime is a numeric string in seconds, compared against server time converted
                // from milliseconds. Example: server time 5,000,000 ms gives 5000 s. A start of
                // "6000" stays grey, while "4000" or non-numeric text turns red.
                if (StringUtils.isNumber(course.getStartTime()) && ServerTime.currentTimeMillis() / 1000L < Long.valueOf(course.getStartTime())) {
                    studyStatusTv.setBackground(loadDrawable(R.drawable.btn_status_bg_gran));
                } else {
                    studyStatusTv.setBackground(loadDrawable(R.drawable.btn_status_bg_red));
                }
                break;
            case 1:
                if (course.getCourseType() == 1) {
                    courseTimeTv.setText(getContext().getString(R.string.course_live_time, course.getLiveTime()));
                } else {
                    courseTimeTv.setText(getContext().getString(R.string.course_study_time, course.getStudyTime()));
                }
                // Blue only when the course can be studied, is type 1 and its live session has
                // finished. Every other code-1 course is red.
                if (course.isCourseCanStudy() && course.getCourseType() == 1 && course.isLiveFinished()) {
                    studyStatusTv.setBackground(loadDrawable(R.drawable.btn_status_bg_blue));
                } else {
                    studyStatusTv.setBackground(loadDrawable(R.drawable.btn_status_bg_red));
                }
                break;
            case 2:
                completeTimeTv.setText(getContext().getString(R.string.complete_time, course.getCompleteTime()));
                focusScoreTv.setText(getContext().getString(R.string.focus_on_score, course.getFocusScore()));
                studyStatusTv.setBackground(loadDrawable(R.drawable.btn_status_bg_blue));
                break;
            default:
                studyStatusTv.setBackground(loadDrawable(R.drawable.btn_status_bg_red));
                break;
        }
    }

    @Override
    public void handleClick(View v) {
        // super runs first. The course logic below only reacts to the status button's id.
        super.handleClick(v);
        if (v.getId() == R.id.course_study_status_tv) {
            // Clicks on the status button do nothing unless the card has a course and it is
            // studyable.
            if (course != null && course.isCourseCanStudy()) {
                openCourse();
            }
        }
    }

    private void openCourse() {
        // A type 1 course dispatches RequestLiveInfo if its live session has finished, or
        // otherwise starts the live player with the course id. Other types play the course
        // resource's URL and name, passing the current student's uid as a string and the course
        // id.
        if (course.getCourseType() == 1) {
            if (course.isLiveFinished()) {
                dispatchEvent(ECardEvent.RequestLiveInfo);
            } else {
                LivePlayerActivity.Companion.startLivePlayerAction(getContext(), course.getCourseId());
            }
        } else {
            if (course.getCourseResource() == null || course.getCourseResource() == null) {
                return;
            }
            VideoPlayerActivity.Companion.startVideoPlayerAction(getContext(), course.getCourseResource().getResourceUrl(),
                    course.getCourseResource().getResName(), String.valueOf(UserHelper.getInstance().getUserInfo().student.uid),
                    course.getCourseId());
        }
    }

    private Drawable loadDrawable(int id) {
        // Resolves the drawable again on every bind; nothing is cached in this class.
        return getResources().getDrawable(id);
    }
}

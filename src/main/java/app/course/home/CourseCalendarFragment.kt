/*
 * Shows a class's course list under a calendar header, for either one picked day or a default
 * range, and marks the days in the shown month that have courses. Calendar events set changeDate
 * and then either reload that one day or move to another month; a month move recomputes the month
 * range and reruns loadData, which also asks CourseDatePresenter for that month's course days.
 * Results come back through showCourseDate into the header. changeDate and monthIndex are saved
 * and restored.
 */
package app.course.home

import android.os.Bundle
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import app.config.DateUtils
import com.yanyun.edu.R
import com.yixia.bb.education.business.model.CourseCalendarDate
import events.CalendarDateEvent
import event.CardRetryEvent
import user.UserHelper
import org.greenrobot.eventbus.Subscribe
import tv.yixia.bb.education.module.home.view.CourseCalendarHeaderView
import tv.yixia.bb.education.presenter.CourseDatePresenter
import video.yixia.tv.lab.logger.DebugLog
import view.CourseCalendarView
import java.util.Date

/**
 * 课程日历Fragment
 */
class CourseCalendarFragment : AbsSimpleListFragment(), CourseCalendarView {

    private lateinit var mCourseDatePresenter: CourseDatePresenter

    /**
     * Month offset passed with today's date to DateUtils to pick the shown month. It is kept in the
     * instance state so the range survives recreation.
     */
    private var monthIndex = 0

    /**
     * First and last day of the month chosen by monthIndex; every place that changes monthIndex
     * recomputes both right after. They are lateinit, so loadData must not run before onCreateView
     * sets them.
     */
    private lateinit var firstDayOfMonth: String
    private lateinit var lastDayOfMonth: String

    override fun getFromSource(): Int {
        return 7
    }

    private lateinit var mHeaderView: CourseCalendarHeaderView

    /**
     * The header opens on getStartDate, so a restored or passed-in changeDate is shown instead of
     * the superclass default. mHeaderView must be set here before showCourseDate runs, or the
     * lateinit access throws.
     */
    override fun onAddHeadView() {
        mHeaderView = LayoutInflater.from(context).inflate(
            R.layout.b8,
            null
        ) as CourseCalendarHeaderView
        mHeaderView.init()
        mHeaderView.showDate(getStartDate())
        // 添加日历头部视图
        recyclerView.addHeaderView(mHeaderView)
        super.onAddHeadView()
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        mCourseDatePresenter = CourseDatePresenter(context!!, this)
        // 优先从保存的状态中恢复参数，否则从arguments中读取
        if (savedInstanceState != null) {
            changeDate = savedInstanceState.getString(Params_ChangeDate)
            monthIndex = savedInstanceState.getInt(Params_MonthIndex, 0)
        } else {
            changeDate = arguments?.getString(Params_ChangeDate)
        }
        firstDayOfMonth = DateUtils.date2FirstDayOfMonth(Date(), monthIndex)
        lastDayOfMonth = DateUtils.date2LastDayOfMonth(Date(), monthIndex)
        return super.onCreateView(inflater, container, savedInstanceState)
    }

    override fun onSaveInstanceState(outState: Bundle) {
        outState.putString(Params_ChangeDate, changeDate)
        outState.putInt(Params_MonthIndex, monthIndex)
        super.onSaveInstanceState(outState)
    }

    /**
     * An empty or null changeDate falls back to the superclass range; otherwise start and end are
     * both changeDate, giving a one-day query.
     */
    override fun getStartDate(): String {
        return if (TextUtils.isEmpty(changeDate)) {
            super.getStartDate()
        } else {
            changeDate
        }
    }

    override fun getEndDate(): String {
        return if (TextUtils.isEmpty(changeDate)) {
            super.getEndDate()
        } else {
            changeDate
        }
    }

    /**
     * 加载数据，并请求当前月份的课程日期
     */
    override fun loadData() {
        super.loadData()
        // Course days are requested only for a logged-in user whose user info, student and class
        // id are all non-null; otherwise only the superclass load runs.
        if (UserHelper.getInstance().isLogin()) {
            UserHelper.getInstance().getUserInfo()?.student?.getClassId()?.let { classId ->
                mCourseDatePresenter.executeRequestCourseDate(classId, firstDayOfMonth, lastDayOfMonth)
            }
        }
    }

    override fun showCourseDate(courseDate: CourseCalendarDate?) {
        mHeaderView.markCourseDays(courseDate)
    }

    /**
     * 根据日历返回的日期获取数据
     * */
    @Subscribe
    fun onCourseCalendarEvent(event: CalendarDateEvent) {
        if (DebugLog.isDebug()) {
            DebugLog.d(logTag, "event = $event")
        }
        val dynamicDate = event.date
        // changeDate is set before branching, so later range lookups and retries use the picked
        // day either way. Example: an event whose monthIndex equals the current one loads just
        // that day; a different monthIndex recomputes the range and reruns loadData for the new
        // month.
        changeDate = dynamicDate
        // 请求对应日期的数据
        if (event.monthIndex == monthIndex) {
            // 当前月份，显示当前天课程
            loadDataByDate(dynamicDate, dynamicDate)
        } else {
            // 切换月份，重新计算月份区间并加载
            monthIndex = event.monthIndex
            firstDayOfMonth = DateUtils.date2FirstDayOfMonth(Date(), monthIndex)
            lastDayOfMonth = DateUtils.date2LastDayOfMonth(Date(), monthIndex)
            loadData()
        }
    }

    /**
     * 点击重试事件
     */
    @Subscribe
    fun onCardRetryEvent(event: CardRetryEvent) {
        if (DebugLog.isDebug()) {
            DebugLog.d(logTag, "event = $event")
        }
        // 只处理课程日历相关重试事件
        if (event.cardType == 7 && event.status == 2) {
            // 重新请求数据
            if (TextUtils.isEmpty(changeDate)) {
                // Only cardType 7 with status 2 reaches here; with no picked day this is the
                // superclass range, otherwise just that day is reloaded.
                loadDataByDate(getStartDate(), getEndDate())
            } else {
                loadDataByDate(changeDate, changeDate)
            }
        }
    }

    companion object {
        const val Params_ChangeDate = "Params_ChangeDate"
        const val Params_MonthIndex = "Params_MonthIndex"
    }
}

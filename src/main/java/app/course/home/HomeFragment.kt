/*
 * Builds the home list under a header showing the student's info, classmates and which days of the
 * current week have courses. loadData runs the superclass list load, then, for a logged-in user
 * with a class id, asks ClassmatePresenter for classmates and CourseDatePresenter for the week's
 * course days; both report back into mHeaderView. Retry and login events rerun parts of this, and
 * paging and the load-more footer are turned off.
 */
package app.course.home

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import app.config.DateUtils
import com.yanyun.edu.R
import com.yixia.bb.education.business.model.ClassmateApi
import com.yixia.bb.education.business.model.CourseCalendarDate
import event.CardRetryEvent
import event.LoginEvent
import user.UserHelper
import org.greenrobot.eventbus.Subscribe
import tv.yixia.bb.education.module.home.view.HomeHeaderView
import tv.yixia.bb.education.presenter.ClassmatePresenter
import tv.yixia.bb.education.presenter.CourseDatePresenter
import video.yixia.tv.lab.logger.DebugLog
import view.ClassmatesView
import view.CourseCalendarView

class HomeFragment : AbsSimpleListFragment(), ClassmatesView, CourseCalendarView {

    private lateinit var mPresenter: ClassmatePresenter
    private lateinit var mCourseDatePresenter: CourseDatePresenter

    private lateinit var mHeaderView: HomeHeaderView

    /**
     * Set once in onCreateView and not changed afterwards.
     */
    private lateinit var firstDayOfWeek: String
    private lateinit var lastDayOfWeek: String

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        mPresenter = ClassmatePresenter(context!!, this)
        mCourseDatePresenter = CourseDatePresenter(context!!, this)

        // 获取本周开始和结束日期
        firstDayOfWeek = DateUtils.getFirstDayOfWeek()
        lastDayOfWeek = DateUtils.getLastDayOfWeek()
        return super.onCreateView(inflater, container, savedInstanceState)
    }

    override fun showClassmates(data: ClassmateApi?) {
        mHeaderView.setClassmates(data)
    }

    override fun showCourseDate(courseDate: CourseCalendarDate?) {
        mHeaderView.markCourseDays(courseDate)
    }

    /**
     * 禁止加载更多操作
     */
    override fun canLoadMore(): Boolean {
        return false
    }

    /**
     * 禁止底部加载更多样式
     */
    override fun canShowFootLoadMoreView(): Int {
        // 禁止加载底部
        return View.GONE
    }

    override fun loadData() {
        super.loadData()
        requestHeaderViewData(true)
    }

    /**
     * 请求头部的同学数据，requestBoth为true时同时请求本周课程日期
     */
    private fun requestHeaderViewData(requestBoth: Boolean) {
        if (UserHelper.getInstance().isLogin()) {
            UserHelper.getInstance().getUserInfo()?.student?.getClassId()?.let { classId ->
                mPresenter.executeRequestClassmate(classId)
                if (requestBoth) {
                    mCourseDatePresenter.executeRequestCourseDate(classId, firstDayOfWeek, lastDayOfWeek)
                }
            }
        }
    }

    /**
     * 添加头部状态视图
     */
    override fun onAddHeadView() {
        // mHeaderView is lateinit, so it must be set here before any presenter result or login
        // event reaches it.
        mHeaderView = LayoutInflater.from(context).inflate(
            R.layout.cf,
            null
        ) as HomeHeaderView
        mHeaderView.initViews()
        mHeaderView.bindStudentInfo()
        recyclerView.addHeaderView(mHeaderView)
    }

    /**
     * 卡片重试事件
     */
    @Subscribe
    fun onCardRetryEvent(event: CardRetryEvent) {
        if (DebugLog.isDebug()) {
            DebugLog.d(logTag, "event = $event")
        }
        // Only cardType 1 is handled: status 1 retries just the classmates, and any other status
        // reloads the list from startDate to endDate without asking for header data.
        if (event.cardType == 1) {
            if (event.status == 1) {
                // 只重新请求同学数据
                requestHeaderViewData(false)
            } else {
                // 重新请求数据
                loadDataByDate(startDate, endDate)
            }
        }
    }

    @Subscribe
    fun onLoginEvent(event: LoginEvent) {
        if (DebugLog.isDebug()) {
            DebugLog.d(logTag, "event = $event")
        }
        // 登录状态变化后刷新
        if (event.state() != 2) {
            loadData()
            mHeaderView.bindStudentInfo()
        }
    }
}

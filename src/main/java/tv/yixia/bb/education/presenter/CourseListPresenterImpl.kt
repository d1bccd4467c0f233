/*
 * Builds the filters for one page of a course list, posts them as JSON, and turns the reply into
 * course cards through CardFactory. The filters are the subject, the finish type and the month of
 * mDate, set beforehand, plus the logged-in student's class read at request time. setFinishType
 * also changes the request tag, so it should run before the first doRequest.
 */
package tv.yixia.bb.education.presenter

import android.content.Context
import cards.CardFactory
import com.yixia.bb.education.business.model.SubjectInfo
import app.network.ApiUrls
import app.education.fragment.AbsListFragment
import view.LoadingView
import user.UserHelper
import app.config.DateUtils
import java.util.Date

class CourseListPresenterImpl(context: Context, iView: LoadingView) : SampleListPresenter(context, iView) {

    private var mFinishType: Int? = null
    private var mSubjectInfo: SubjectInfo? = null

    private var mRequestTag = "WORK_LIST_TAG"

    var mDate: Date = Date()

    fun setDate(date: Date) {
        mDate = date
    }

    override fun doRequest(pageToken: String?) {
        val params = HashMap<String, Any>()
        if (mSubjectInfo != null && mSubjectInfo!!.subjectId != null) {
            // The subject id is sent as an Int, and the key is left out entirely when there is no
            // subject or id.
            val subjectId = if (mSubjectInfo != null && mSubjectInfo!!.subjectId != null) mSubjectInfo!!.subjectId!!.toInt() else 0
            params.put("subjectId", subjectId)
        }

        val userInfo = UserHelper.getInstance()?.userInfo
        if (userInfo != null && userInfo.student != null && userInfo.student.classId != null) {
            params["classId"] = userInfo.student.classId
        }
        params["roleType"] = 1
        if (pageToken != null) {
            params["pageToken"] = pageToken
        }

        // Only a finish type of exactly 0 selects status 2 and studyStatus 1; an unset (null) type
        // or any other value selects status 3 and studyStatus 2.
        if (mFinishType == null || mFinishType != 0) {
            params["status"] = 3
            params["studyStatus"] = 2
        } else {
            params["status"] = 2
            params["studyStatus"] = 1
        }


        if (mDate != null) {

            // Any day in a month gives that month's bounds; for example, a date of 15 March sends
            // the first and last day of March.
            val start = DateUtils.date2FirstDayOfMonth(mDate)
            val end = DateUtils.date2LastDayOfMonth(mDate)

            params["start_date"] = start
            params["end_date"] = end
        }

        // Any still-pending request under this tag is dropped before the new one is posted.
        cancel(mRequestTag)
        post(mRequestTag, ApiUrls.ServiceUrls.COURSE_LIST_URL, params, null, 0, "application/json; charset=utf-8")

    }

    fun setSubjectInfo(subjectInfo: SubjectInfo?) {
        mSubjectInfo = subjectInfo
    }

    fun setFinishType(type: Int) {
        mFinishType = type
        // Each call appends the type, so presenters with different finish types use different tags
        // and do not cancel each other's requests.
        mRequestTag += "_$type"
    }

    override fun parseServerData(serverData: String?): AbsListFragment.PageData? {
        return CardFactory.createCourseCards(serverData)
    }
}

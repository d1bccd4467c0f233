/*
 * Builds the filters for one page of a homework list, posts them, and turns the reply into
 * homework cards through CardFactory. The filters are the subject, a done flag taken from the
 * finish type, and the month of mDate, all set beforehand. Before each post, a still-pending
 * request with the same tag is cancelled.
 */
package tv.yixia.bb.education.presenter

import android.content.Context
import cards.CardFactory
import com.yixia.bb.education.business.model.SubjectInfo
import app.network.ApiUrls
import app.education.fragment.AbsListFragment
import view.LoadingView
import app.config.DateUtils
import java.util.Date

class HomeWorkListPresenterImpl(context: Context, iView: LoadingView) : SampleListPresenter(context, iView) {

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
            val subjectId = if (mSubjectInfo != null && mSubjectInfo!!.subjectId != null) mSubjectInfo!!.subjectId!!.toInt() else 0
            params.put("subjectId", subjectId)
        }
        // Only a finish type of exactly 0 sends done=false; null or any other value sends
        // done=true.
        if (mFinishType == null || mFinishType != 0) {
            params["done"] = true
        } else {
            params["done"] = false
        }
        // home is always sent as false, whatever state is set.
        params["home"] = false
        if (pageToken != null) {
            params.put("pageToken", pageToken)
        }
        if (mDate != null) {

            // The range covers the whole month of mDate; for example, 15 March gives the first and
            // last day of March.
            val start = DateUtils.date2FirstDayOfMonth(mDate)
            val end = DateUtils.date2LastDayOfMonth(mDate)

            params["start_date"] = start
            params["end_date"] = end
        }

        cancel(mRequestTag)
        post(mRequestTag, ApiUrls.ServiceUrls.HOMEWORK_LIST_URL, params)

    }

    fun setSubjectInfo(subjectInfo: SubjectInfo?) {
        mSubjectInfo = subjectInfo
    }

    fun setFinishType(type: Int) {
        mFinishType = type
        // The type suffix keeps this tag apart from the tags of lists with another finish type, so
        // cancel only hits this list's requests.
        mRequestTag += "_$type"
    }

    override fun parseServerData(serverData: String?): AbsListFragment.PageData? {
        return CardFactory.createHomeworkCards(serverData)
    }
}

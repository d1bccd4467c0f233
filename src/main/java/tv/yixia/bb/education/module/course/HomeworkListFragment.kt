/*
 * One page of the homework tab. Its finish type comes from the fragment arguments and is handed to
 * the HomeWorkListPresenterImpl in onCreate. Picking a subject or a month in the selector updates
 * that presenter and reloads the list. After each loaded page, the base class passes the running
 * item count to onInfoChanged, which writes the page title.
 */
package tv.yixia.bb.education.module.course

import android.os.Bundle
import android.widget.TextView
import app.adapter.CourseFragmentAdapter
import app.config.DateUtils
import com.yixia.bb.education.business.config.AppContext
import com.yixia.bb.education.business.model.SubjectInfo
import tv.yixia.bb.education.R
import tv.yixia.bb.education.presenter.HomeWorkListPresenterImpl
import tv.yixia.bb.education.presenter.SampleListPresenter
import java.util.Date

/**
 * A homework list of the homework tab, the twin of the course pages: finish type 0 lists the
 * homework to do, 1 the homework handed in.
 */
class HomeworkListFragment : CourseBaseFragment(), CourseFragmentAdapter.PagerAdapterInterface {
    private var presenter: HomeWorkListPresenterImpl? = null

    /**
     * The value is read from the arguments on every access. A fragment built without newInstance
     * has no arguments and gets 0.
     */
    private val finishType: Int
        get() = arguments?.getInt(FINISH_TYPE_KEY) ?: 0

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // The cast expects the base class's list presenter to be the HomeWorkListPresenterImpl
        // built in getDataPresenter. The finish type is set here, in onCreate, so it is in place
        // before the list asks for data.
        presenter = getListPresenter() as HomeWorkListPresenterImpl
        presenter?.setFinishType(finishType)
    }

    override fun getDataPresenter(): SampleListPresenter = HomeWorkListPresenterImpl(context!!, this)

    override fun getPageTitle(): CharSequence = AppContext.getContext().getString(
            if (finishType == 0) R.string.homework_unfinish_title else R.string.homework_finish_title)

    override fun onSubjectClicked(subjectInfo: SubjectInfo?) {
        presenter?.setSubjectInfo(subjectInfo)
        reloadData()
    }

    override fun onDateClicked(date: Date) {
        presenter?.setDate(date)
        reloadData()
    }

    /**
     * If the presenter or its date is null, this returns early and leaves the title unchanged. For
     * example, with month 3, a count of 5 and the page title T, the title becomes "3月T5份".
     */
    override fun onInfoChanged(count: Int) {
        val month = DateUtils.getMonth(presenter?.mDate ?: return)
        view?.findViewById<TextView>(R.id.tv_title)?.text = "${month}月${getPageTitle()}${count}份"
    }

    companion object {
        private const val FINISH_TYPE_KEY = "finish_type"

        /**
         * This is the way to create a page with a finish type. HomeworkTabFragment uses 0 and 1.
         */
        fun newInstance(finishType: Int) = HomeworkListFragment().apply {
            arguments = Bundle().apply { putInt(FINISH_TYPE_KEY, finishType) }
        }
    }
}

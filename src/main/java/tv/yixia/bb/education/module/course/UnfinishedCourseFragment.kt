/*
 * Lists the courses not yet finished. In onCreate it sets the presenter's finish type to 0. After
 * that, each subject or date pick sets a filter on the presenter and reloads the list. When the
 * presenter reports a new count, the title in the subject selector is rewritten for the chosen
 * month.
 */
package tv.yixia.bb.education.module.course

import android.os.Bundle
import android.widget.TextView
import com.yixia.bb.education.business.config.AppContext
import com.yixia.bb.education.business.model.SubjectInfo
import tv.yixia.bb.education.R
import app.adapter.CourseFragmentAdapter
import tv.yixia.bb.education.presenter.CourseListPresenterImpl
import tv.yixia.bb.education.presenter.SampleListPresenter
import app.config.DateUtils
import java.util.Date

class UnfinishedCourseFragment : CourseBaseFragment(), CourseFragmentAdapter.PagerAdapterInterface {
    private var presenter: CourseListPresenterImpl? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // The cast throws unless the list presenter is a CourseListPresenterImpl, such as the one
        // getDataPresenter builds.
        presenter = getListPresenter() as CourseListPresenterImpl
        presenter?.setFinishType(0)
    }

    override fun getDataPresenter(): SampleListPresenter {
        return CourseListPresenterImpl(context!!, this)
    }

    override fun getPageTitle(): CharSequence {
        return AppContext.getGlobalContext().getString(R.string.course_unfinish_course_title)
    }

    override fun onSubjectClicked(subjectInfo: SubjectInfo?) {
        presenter?.setSubjectInfo(subjectInfo)
        reloadData()

    }

    override fun onDateClicked(date: Date) {
        presenter?.setDate(date)
        reloadData()
    }

    override fun onInfoChanged(count: Int) {
        presenter?.mDate?.let {
            val month = DateUtils.getMonth(it)
            val view = getView()?.findViewById<SubjectSelectorView>(R.id.subject_selector)
            val textView = view?.findViewById<TextView>(R.id.tv_title)
                if (textView != null) {
                    // With month 3 and count 5 the title becomes 3月待完成课程5次. Nothing changes when
                    // no date is set or the title view is not found.
                    textView.text = month.toString() + "月待完成课程" + count + "次"
                }
        }
    }
}

/*
 * Fragment for the finished-course tab: it sets its list presenter to finish type 1, and pushes
 * subject and date choices from the selector into that presenter before reloading the list. When
 * the list reports a count, it writes a month-and-count title into the selector's title view. It
 * needs onCreate to have run, since every other handler goes through the cached presenter.
 */
package tv.yixia.bb.education.module.course

import android.os.Bundle
import android.widget.TextView

import com.yixia.bb.education.business.config.AppContext
import com.yixia.bb.education.business.model.SubjectInfo

import java.util.Date

import app.adapter.CourseFragmentAdapter
import app.config.DateUtils
import tv.yixia.bb.education.R
import tv.yixia.bb.education.presenter.CourseListPresenterImpl
import tv.yixia.bb.education.presenter.SampleListPresenter

class FinishCourseFragment:CourseBaseFragment(), CourseFragmentAdapter.PagerAdapterInterface {
    private var presenter: CourseListPresenterImpl?=null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // The base class's list presenter is cached under its concrete type so the finish-type,
        // subject and date setters can be called on it.
        presenter=getListPresenter() as CourseListPresenterImpl
        presenter?.setFinishType(1)
    }

    override fun getDataPresenter(): SampleListPresenter {
        // Needs the fragment to be attached, because context!! throws when it is null.
        return CourseListPresenterImpl(context!!,this)
    }

    override fun getPageTitle(): CharSequence {
        return AppContext.getContext().getString(R.string.course_finish_course_title)
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }

    override fun onSubjectClicked(subjectInfo: SubjectInfo?) {
        presenter?.setSubjectInfo(subjectInfo)
        // Each selection changes only one filter on the presenter; the other filter keeps its
        // earlier value for the reload.
        reloadData()
    }

    override fun onDateClicked(date: Date) {
        presenter?.setDate(date)
        reloadData()
    }

    override fun onInfoChanged(count: Int) {

        // With no presenter or no chosen date, the method returns early and the title keeps its
        // old text.
        val date = presenter?.mDate?: return

        val month = DateUtils.getMonth(date)

        val selectorView = view?.findViewById<SubjectSelectorView>(R.id.subject_selector)

        val titleView:TextView? = selectorView?.findViewById(R.id.tv_title)

        // If getMonth returns 5 and count is 3, the title reads "5月已完成课程3次".
        titleView?.text = "${month}月已完成课程${count}次"
    }


}

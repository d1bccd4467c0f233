package tv.yixia.bb.education.module.course

import android.os.Bundle
import android.view.View
import app.education.fragment.AbsListFragment
import tv.yixia.bb.education.R
import tv.yixia.bb.education.presenter.SampleListPresenter

/**
 * A course list of the course tab: the subject and month selector above the cards. A picked
 * subject or month reaches the page, and each loaded page updates its title.
 */
abstract class CourseBaseFragment : AbsListFragment(), SubjectSelectorView.OnItemClickListener {

    private var itemCount = 0

    abstract fun onInfoChanged(count: Int)

    fun getListPresenter(): SampleListPresenter? = getSampleListPresenter()

    fun reloadData() = refreshData()

    override fun getLayoutId(): Int = com.yanyun.edu.R.layout.fragment_course_base

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        view.findViewById<SubjectSelectorView>(R.id.subject_selector).itemClickListener = this
    }

    override fun onRequestDataSuccess(refresh: Boolean, pageData: PageData) {
        super.onRequestDataSuccess(refresh, pageData)
        itemCount = (if (refresh) 0 else itemCount) + (pageData.items?.size ?: 0)
        onInfoChanged(itemCount)
    }

    override fun onRequestJump() {
    }

    override fun onCommand(cmd: Int, vararg args: Any?) {
    }
}

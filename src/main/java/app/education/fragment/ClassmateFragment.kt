/*
 * Shows the students of one class in a grid. The class id is read in onCreateView from saved state
 * or the fragment arguments, then the ClassmatePresenter is asked for that class's students. The
 * outcome is handled in showClassmates, which fills the shared adapter or offers a retry. A Tips
 * view on top of the list switches between loading, retry and hidden states, and its retry
 * callback sends the same request again. The presenter and adapter are created in onCreateView, so
 * every later callback relies on that having run first.
 */
package app.education.fragment

import android.os.Bundle
import android.support.v7.widget.GridLayoutManager
import android.support.v7.widget.RecyclerView
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import app.adapter.ClassmateAdapter
import com.commonview.prompt.PromptManager
import com.commonview.view.Tips
import com.yanyun.edu.R
import com.yixia.bb.education.business.config.AppContext
import com.yixia.bb.education.business.model.ClassmateApi
import decoration.DrawableDecoration
import fragment.BaseFragment
import tv.yixia.bb.education.presenter.ClassmatePresenter
import video.yixia.tv.lab.net.NetworkUtils
import video.yixia.tv.lab.system.SystemProperty
import video.yixia.tv.lab.system.UIUtils
import view.ClassmatesView
import tv.yixia.bb.player.requireView

/**
 * 同班同学。
 */
class ClassmateFragment : BaseFragment(), Tips.TipCallback, ClassmatesView {

    /**
     * Built with this fragment as its view, so it has the fragment to call back with results.
     */
    private lateinit var presenter: ClassmatePresenter
    /**
     * One adapter lives for the fragment's lifetime; each successful result replaces its data
     * instead of creating a new adapter.
     */
    private lateinit var adapter: ClassmateAdapter
    private var classId: String? = null

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?,
                              savedInstanceState: Bundle?): View? {
        // context!! throws if the fragment is not attached, and the lateinit fields are first set
        // here.
        presenter = ClassmatePresenter(context!!, this)
        adapter = ClassmateAdapter(context!!)
        // Saved state wins over the arguments, so the id survives recreation; onSaveInstanceState
        // writes it back under the same key.
        if (savedInstanceState != null) {
            classId = savedInstanceState.getString(CLASS_ID_KEY)
        } else {
            classId = arguments?.getString(CLASS_ID_KEY)
        }
        return inflater.inflate(R.layout.c3, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        requireView().findViewById<Tips>(tv.yixia.bb.education.R.id.id_tips).setTipCallback(this)
        requireView().findViewById<Tips>(tv.yixia.bb.education.R.id.id_tips).showTip(Tips.TipType.LoadingTip)
        // As many 60dp columns as fit into the screen width
        val columnWidth = UIUtils.dipToPx(AppContext.getContext(), 60)
        // Integer division drops any remainder, so a 1080px-wide screen with 180px columns (60dp
        // at density 3) gets 6 columns.
        val spanCount = SystemProperty.getScreenWidth(AppContext.getContext()) / columnWidth
        val layoutManager = GridLayoutManager(context, spanCount)
        requireView().findViewById<RecyclerView>(tv.yixia.bb.education.R.id.id_recycler_view).addItemDecoration(
                DrawableDecoration(context!!, R.drawable.bh))
        requireView().findViewById<RecyclerView>(tv.yixia.bb.education.R.id.id_recycler_view).layoutManager = layoutManager
        requireView().findViewById<RecyclerView>(tv.yixia.bb.education.R.id.id_recycler_view).adapter = adapter
        // Without a usable id no request is made; an error toast is shown and the host activity is
        // closed.
        if (classId == null || classId!!.isEmpty()) {
            PromptManager.getInstance().showToast(AppContext.getContext(), "参数错误")
            activity?.finish()
        } else {
            presenter.executeRequestClassmate(classId!!)
        }
    }

    override fun onSaveInstanceState(outState: Bundle) {
        outState.putString(CLASS_ID_KEY, classId)
        super.onSaveInstanceState(outState)
    }

    override fun onRequestRetry() {
        requireView().findViewById<Tips>(tv.yixia.bb.education.R.id.id_tips).showTip(Tips.TipType.LoadingTip)
        // classId!! relies on the id check in onViewCreated having passed; a null id would throw
        // here.
        presenter.executeRequestClassmate(classId!!)
    }

    override fun onCommand(cmd: Int, vararg args: Any?) {
    }

    override fun onRequestJump() {
    }

    /**
     * A null result means the request failed, and the retry tip shown depends on whether the
     * network is reachable at that moment.
     */
    override fun showClassmates(classmate: ClassmateApi?) {
        if (classmate == null) {
            if (NetworkUtils.isNetworkAvailabe(AppContext.getContext())) {
                requireView().findViewById<Tips>(tv.yixia.bb.education.R.id.id_tips).showTip(Tips.TipType.Retry)
            } else {
                requireView().findViewById<Tips>(tv.yixia.bb.education.R.id.id_tips).showTip(Tips.TipType.NO_Net_Retry)
            }
        } else {
            requireView().findViewById<Tips>(tv.yixia.bb.education.R.id.id_tips).showTip(Tips.TipType.HideTip)
            // The whole list is refreshed, not single items.
            adapter.setData(classmate.getStudents())
            adapter.notifyDataSetChanged()
        }
    }

    companion object {
        /**
         * Shared key for both the fragment arguments and the saved-state bundle.
         */
        const val CLASS_ID_KEY = "Params_ClassId"
    }
}

/*
 * Loads the subject list for the current user and hands it to the view, reusing a list kept in the
 * companion object once one has arrived. requestSubjects either posts the cached list straight to
 * the handler or sends a tagged request. The network callbacks then post success or failure
 * messages, and handleMessage, reached through SafeHandler, turns them into showSubjects or
 * showError calls.
 */
package tv.yixia.bb.education.presenter

import android.content.Context
import android.os.Handler
import android.os.Message
import app.network.ApiUrls
import com.yixia.bb.education.business.model.SubjectInfo
import com.yixia.bb.education.business.mvp.AbsManagePresenter
import edu.solnodex.click.SafeHandler
import edu.solnodex.click.SubjectParser
import user.UserHelper
import tv.yixia.component.third.net.model.NetException
import tv.yixia.component.third.net.model.NetResponse
import view.ISubjectSelectorView
import java.util.HashMap

class SubjectSelectorPresenter(context: Context, iView: ISubjectSelectorView) : AbsManagePresenter<ISubjectSelectorView>(context, iView), Handler.Callback {

    private val REQUEST_TAG = "request_subjects"
    private val MSG_LOAD_SUCC = 1
    private var MSG_LOAD_FAILED = 0

    private val mUiHandler: SafeHandler = SafeHandler(this)

    // 科目数据缓存对象
    companion object {
        // Shared by every instance of this presenter; it is set only in handleMessage, from the
        // first non-empty list, and nothing here clears it.
        var sCacheSubjectData: List<SubjectInfo>? = null
    }

    fun requestSubjects() {
        // 如果已经有缓存过了，直接用缓存
        if (sCacheSubjectData != null) {
            mUiHandler.sendMessage(MSG_LOAD_SUCC, sCacheSubjectData)
        } else {
            var params: MutableMap<String, Any> = HashMap()
            params["userId"] = UserHelper.getInstance().getUserId()
            params["roleType"] = 1

            // Drops any earlier request under the same tag before the new one is posted.
            cancel(REQUEST_TAG)

            post(REQUEST_TAG, ApiUrls.ServiceUrls.SUBJECT_LIST_URL, params)
        }
    }

    override fun onRequestSuccess(taskName: String, response: NetResponse<String>, extra: Any?) {
        if (response.body != null) {
            mUiHandler.sendMessage(MSG_LOAD_SUCC, SubjectParser.parse(response.body))
        } else {
            // No body is reported as an error, as a null list is.
            mUiHandler.sendMessage(MSG_LOAD_SUCC, null)
        }
    }

    override fun onRequestFailure(taskName: String, e: NetException, extra: Any?) {
        mUiHandler.sendMessage(MSG_LOAD_FAILED, e)
    }

    override fun handleMessage(msg: Message): Boolean {
        if (view?.getView() != null && msg != null) {
            if (msg?.what == MSG_LOAD_SUCC) {
                var list: List<SubjectInfo>? = msg?.obj as? List<SubjectInfo>
                // An empty list is shown as an error, like null. A reply that is not a List also
                // becomes null through the safe cast.
                if (list != null && list!!.size > 0) {
                    // Once a cache exists, a newer list is not stored, and the cached list is
                    // shown in its place.
                    if (sCacheSubjectData == null) {
                        sCacheSubjectData = list
                    }
                    view?.showSubjects(sCacheSubjectData)
                } else {
                    view?.showError("加载数据出错！")
                }

            } else if (msg?.what == MSG_LOAD_FAILED) {
                // An exception without a message shows the same text as a bad reply.
                view?.showError((msg!!.obj as NetException).message ?: "加载数据出错！")
            }
        }
        // Returns true for every message, including those skipped because the view is gone.
        return true
    }
}

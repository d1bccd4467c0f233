/*
 * Base for paged list loading. Subclasses send the request in doRequest and turn the body into
 * PageData in parseServerData. Network callbacks do not touch the view. They post results to a
 * SafeHandler, and handleMessage applies them. requestData clears the page token for a fresh first
 * page, and loadMoreData reuses the token from the last good page. isRefresh tells the view
 * whether a result or error belongs to a refresh or a load-more.
 */
package tv.yixia.bb.education.presenter

import android.arch.lifecycle.LifecycleOwner
import android.content.Context
import android.os.Handler
import android.os.Message
import android.text.TextUtils
import com.yixia.bb.education.business.mvp.AbsManagePresenter
import edu.solnodex.click.SafeHandler
import app.education.fragment.AbsListFragment
import view.LoadingView
import tv.yixia.component.third.net.model.NetException
import tv.yixia.component.third.net.model.NetResponse

abstract class SampleListPresenter(context: Context, iView: LoadingView) :
        AbsManagePresenter<LoadingView>(context, iView), Handler.Callback {

    /**
     * Token saved from the last successful page; null asks for the first page.
     */
    protected var mPageToken: String? = null
    private var uiHandler = SafeHandler(this)
    var isRefresh = true
    private val requestTag = "REQUEST_TAG"
    private val msgLoadSuccess = 1
    /**
     * Message code for failures; its obj is the NetException from onFailure.
     */
    private val msgLoadFailed = 0

    /**
     * 刷新数据
     */
    fun requestData() {
        isRefresh = true
        mPageToken = null
        doRequest(mPageToken)
    }

    /**
     * 加载数据
     */
    fun loadMoreData() {
        isRefresh = false
        // The footer shows loading, then normal or no more once a page arrives.
        view.showLoadState(AbsListFragment.LOAD_STATE_LOADING)
        doRequest(mPageToken)
    }

    /**
     * 网络请求实现方法
     */
    abstract fun doRequest(pageToken:String?)

    /**
     * 数据解析实现方法
     */
    abstract fun parseServerData(body: String?): AbsListFragment.PageData?

    override fun onSuccess(taskName: String, response: NetResponse<String>, caller: Any?) {
        // A null body posts no data, which the view gets as an error.
        if (response.body != null) {
            // parseServerData may return null, which handleMessage treats the same as a bad page.
            uiHandler.sendMessage(msgLoadSuccess, parseServerData(response.body))
        } else {
            uiHandler.sendMessage(msgLoadSuccess, null)
        }
    }

    override fun onFailure(taskName: String, exception: NetException, caller: Any?) {
        uiHandler.sendMessage(msgLoadFailed, exception)
    }

    override fun handleMessage(msg: Message): Boolean {
        // Results are dropped when the view is gone.
        if (view.view != null && msg != null) {
            when (msg.what) {
                msgLoadSuccess -> {
                    val data = msg.obj as AbsListFragment.PageData?
                    if (data != null && data.code == 0) {
                        mPageToken = data.pageToken
                        view.showResult(isRefresh, data)
                        view.setLoading(false)
                        // An empty token marks the last page, so the footer switches to no more
                        // data.
                        if (TextUtils.isEmpty(data.pageToken)) {
                            view.showLoadState(AbsListFragment.LOAD_STATE_NODATA)
                        } else {
                            view.showLoadState(AbsListFragment.LOAD_STATE_NORMAL)
                        }
                    } else {
                        view.showMessage(isRefresh, "加载数据出错！")
                    }
                }
                msgLoadFailed -> {
                    val e = msg.obj as NetException
                    view.showMessage(isRefresh, e.message ?: "加载数据出错！")
                }
            }

        }
        // Always reports the message as handled.
        return true
    }

    override fun onDestroy(lifecycleOwner: LifecycleOwner?) {
        super.onDestroy(lifecycleOwner)
        // Pending results are removed so none reach a destroyed view.
        uiHandler.removeMessage(msgLoadFailed)
        uiHandler.removeMessage(msgLoadSuccess)
    }
}

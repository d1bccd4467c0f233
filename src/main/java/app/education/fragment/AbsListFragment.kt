/*
 * Abstract fragment that shows a pull-to-refresh, load-more list of education cards, with data
 * supplied by a subclass-provided SampleListPresenter. onCreate builds the card adapter, wraps it
 * in a HeaderViewAdapter and obtains both presenters; onViewCreated configures the LRecyclerView
 * and SwipeRefreshLayout and refreshes when the adapter is empty. Results reaching showResult and
 * showMessage flow into onRequestDataSuccess and onRequestDataFailed, while showLoadState and
 * setLoading drive the footer and the spinner. A card's live-info request goes through
 * LivePlayerPresenter, and callBackLiveInfoTask opens either a replay or a live player. The
 * inflated root view is cached, so every view callback first checks isDestroyView.
 */
package app.education.fragment

import android.os.Bundle
import android.os.Message
import android.support.v4.widget.SwipeRefreshLayout
import android.support.v7.widget.LinearLayoutManager
import android.support.v7.widget.RecyclerView
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Toast
import app.adapter.CardAdapter
import fragment.VisibleHintFragment
import com.commonview.card.BaseCardAdapter
import com.commonview.card.CardAdapterInterface
import com.commonview.card.CardDataProvider
import com.commonview.recyclerview.HeaderViewAdapter
import com.commonview.recyclerview.LRecyclerView
import com.commonview.recyclerview.view.LoadingFooter
import com.commonview.view.Tips
import com.yixia.bb.education.business.card.CardDataItemForEducation
import com.yixia.bb.education.business.card.CardEventData
import com.yixia.bb.education.business.model.LiveDetail
import edu.solnodex.factory.CardViewFactory
import edu.solnodex.click.CardClickHandler
import view.LoadingView
import tv.yixia.bb.view.LivePlayerContract
import listener.OnLoadMoreListener
import tv.yixia.bb.player.requireView
import tv.yixia.bb.education.R
import tv.yixia.bb.education.presenter.SampleListPresenter
import tv.yixia.bb.player.LivePlayerActivity
import tv.yixia.bb.player.VideoPlayerActivity
import tv.yixia.bb.presenter.LivePlayerPresenter
import tv.yixia.component.third.image.ImageLoaderProvider
import user.UserHelper
import video.yixia.tv.lab.utils.CollectionUtil

/**
 * 抽象列表
 *
 *
 * 使用itemcard视图完成
 *
 */
abstract class AbsListFragment : VisibleHintFragment(), SwipeRefreshLayout.OnRefreshListener, OnLoadMoreListener, Tips.TipCallback, LoadingView, LivePlayerContract {

    /**
     * Inflated once and never cleared, so a recreated view returns the same hierarchy, and getView
     * keeps returning it even after onDestroyView.
     */
    private var rootView: View? = null
    /**
     * Set true in onDestroyView and false in onViewCreated; because getView still returns rootView
     * after teardown, this flag is what stops late callbacks from touching the list.
     */
    private var isDestroyView: Boolean = false
    /**
     * Kept if a subclass set it through the setter before onCreate; otherwise onCreate fills it
     * from getDataPresenter.
     */
    private var sampleListPresenter: SampleListPresenter? = null
    private var livePlayerPresenter: LivePlayerPresenter? = null

    /**
     * 回调
     */
    private var cardCallback: CardDataProvider<CardDataItemForEducation, CardEventData>? = null
    private var cardAdapter: BaseCardAdapter<CardDataItemForEducation, CardEventData>? = null
    /**
     * The adapter actually attached to the list; it wraps cardAdapter, so direct clears on
     * cardAdapter are followed by notifyDataSetChanged here.
     */
    private var innerAdapter: RecyclerView.Adapter<RecyclerView.ViewHolder>? = null


    /**
     * Presenter error path: forwards to onRequestDataFailed, which subclasses may override.
     */
    override fun showMessage(refresh: Boolean, message: String) {
        onRequestDataFailed(refresh, message)
    }

    /**
     * Presenter success path: forwards to onRequestDataSuccess.
     */
    override fun showResult(refresh: Boolean, pageData: PageData) {
        onRequestDataSuccess(refresh, pageData)
    }

    /**
     * 数据请求-设置列表数据Presenter
     *
     * @param presenter
     */
    protected fun setSampleListPresenter(presenter: SampleListPresenter?) {
        this.sampleListPresenter = presenter
    }

    /**
     * 数据请求-获取列表数据Presenter
     *
     * @return 列表数据Presenter
     */
    protected fun getSampleListPresenter(): SampleListPresenter? {
        return sampleListPresenter
    }

    /**
     * @param livePlayerPresenter the livePlayerPresenter to set
     */
    protected fun setLivePlayerPresenter(livePlayerPresenter: LivePlayerPresenter?) {
        this.livePlayerPresenter = livePlayerPresenter
    }

    /**
     * @return the livePlayerPresenter
     */
    protected fun getLivePlayerPresenter(): LivePlayerPresenter? {
        return livePlayerPresenter
    }

    /**
     * The null checks keep objects that already exist, including presenters a subclass set
     * earlier; cardAdapter must be created before innerAdapter, which wraps it with a non-null
     * assertion.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        if (cardAdapter == null) {
            cardAdapter = getCardRecyclerViewAdapter()
        }
        if (innerAdapter == null) {
            innerAdapter = HeaderViewAdapter(cardAdapter!!)
        }
        if (sampleListPresenter == null) {
            sampleListPresenter = getDataPresenter()
        }
        if (livePlayerPresenter == null) {
            livePlayerPresenter = LivePlayerPresenter(requireContext(), this)
        }
    }

    /**
     * Inflated with no parent, so the root's own layout_* attributes are not applied against the
     * container; later calls return the cached view with its adapter state.
     */
    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?,
                              savedInstanceState: Bundle?): View? {
        if (rootView == null) {
            rootView = View.inflate(context, getLayoutId(), null)
        }
        return rootView
    }

    /**
     * Runs on every view creation, so the list settings, listeners and hook values below are
     * reapplied each time the cached root is attached again.
     */
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        isDestroyView = false
        requireView().findViewById<LRecyclerView>(R.id.recycler_view).layoutManager = getLayoutManager()
        val decoration = getItemDecoration()
        // The cached root keeps the decoration added on an earlier view, so it is added only once.
        if (decoration != null && requireView().findViewById<LRecyclerView>(R.id.recycler_view).itemDecorationCount == 0) {
            requireView().findViewById<LRecyclerView>(R.id.recycler_view).addItemDecoration(decoration, 0)
        }
        requireView().findViewById<LRecyclerView>(R.id.recycler_view).adapter = innerAdapter
        requireView().findViewById<LRecyclerView>(R.id.recycler_view).setHasFixedSize(true)
        requireView().findViewById<LRecyclerView>(R.id.recycler_view).setProgressStyle(14, 1)
        requireView().findViewById<LRecyclerView>(R.id.recycler_view).setHeaderViewColor(com.yanyun.edu.R.color.theme_text_color_A2A3A5_dmodel, com.yanyun.edu.R.color.theme_text_color_A2A3A5_dmodel, com.yanyun.edu.R.color.ij)
        // The list's own pull refresh is off; pull-to-refresh is handled by the
        // SwipeRefreshLayout, which canPullRefresh enables.
        requireView().findViewById<LRecyclerView>(R.id.recycler_view).setPullRefreshEnabled(false)
        requireView().findViewById<LRecyclerView>(R.id.recycler_view).setLoadMoreEnabled(canLoadMore())
        requireView().findViewById<LRecyclerView>(R.id.recycler_view).setFootViewVisibile(getFootViewVisibility())
        requireView().findViewById<LRecyclerView>(R.id.recycler_view).setFooterViewHint(getLoadingDataHint(), getNoMoreDataHint(), null)
        requireView().findViewById<LRecyclerView>(R.id.recycler_view).setOnLoadMoreListener(this)
        requireView().findViewById<SwipeRefreshLayout>(R.id.swipe_refresh).setEnabled(canPullRefresh())
        requireView().findViewById<SwipeRefreshLayout>(R.id.swipe_refresh).setRefreshing(false)
        requireView().findViewById<SwipeRefreshLayout>(R.id.swipe_refresh).setOnRefreshListener(this)
        // Called after the adapter is attached, so subclasses can add headers to the list's
        // HeaderViewAdapter.
        onAddHeadView()
        val tipsLayout = requireView().findViewById<Tips>(R.id.tips_layout)
        tipsLayout?.setTipCallback(this)
        // Reloads only when the hook allows it and nothing is cached; a view recreated over
        // existing items keeps them without a request.
        if (isNeedRefreshOnCreate() && cardAdapter != null && (cardAdapter!!.isEmpty())) {
            refreshData()
        }
    }

    protected fun getLoadingDataHint(): String? {
        return "正在加载中"
    }

    open fun isNeedRefreshOnCreate(): Boolean {
        return true
    }

    /**
     * Invoked from the Tips retry state: shows the loading tip, then repeats the refresh request.
     */
    override fun onRequestRetry() {
        requireView().findViewById<Tips>(R.id.tips_layout).showTip(Tips.TipType.LoadingTip)
        refreshData()
    }

    override fun onLoadMore() {
        loadMoreData()
    }

    override fun onRefresh() {
        refreshData()
    }

    /**
     * @return 没有更多数据时输出文字
     * 如需定制显示文字 覆盖方法即可
     */
    open fun getNoMoreDataHint(): String? {
        return "没有数据啦"
    }

    /**
     * @return 脚视图LoadMore的显示状态
     * 默认返回0
     */
    open fun getFootViewVisibility(): Int {
        // 0 matches View.VISIBLE.
        return 0
    }

    /**
     * @return 显示LoadMore
     * 默认是开启
     */
    open fun canLoadMore(): Boolean {
        return true
    }

    /**
     * @return 是否下拉刷新 默认下拉刷新
     */
    open fun canPullRefresh(): Boolean {
        return true
    }

    /**
     * 必须的数据请求子类实现
     *
     * @return 获取数据的请求 必须实现
     */
    abstract fun getDataPresenter(): SampleListPresenter

    /**
     * 请求刷新数据
     */
    fun refreshData() {
        // Does nothing until a presenter exists; it is assigned in onCreate at the latest.
        if (sampleListPresenter != null) {
            sampleListPresenter?.requestData()
        }
    }

    /**
     * 请求加载更多数据
     */
    protected fun loadMoreData() {
        // Triggered by the list's load-more listener registered in onViewCreated.
        sampleListPresenter?.loadMoreData()
    }

    /**
     * 请求数据成功
     *
     * @param refresh
     * @param pageData
     */
    open fun onRequestDataSuccess(refresh: Boolean, pageData: PageData) {
        // A refresh replaces the list and scrolls to the top, while a
        // load-more appends.
        val list: MutableList<CardDataItemForEducation>? = pageData.items
        // A null item list returns without changing items, tips or refresh state.
        if (isDestroyView || view?.findViewById<LRecyclerView>(R.id.recycler_view) == null || list == null) {
            return
        }
        if (!isDestroyView && isAdded) {
            // Any previous tip is hidden before the new page is shown.
            val tips = requireView().findViewById<Tips>(R.id.tips_layout)
            tips?.showTip(Tips.TipType.HideTip)
            // An empty page clears the list only on refresh; an empty next page completes the
            // load. The no-data tip shows only when no items are left to show.
            if (CollectionUtil.empty(list)) {
                if (refresh) {
                    cardAdapter?.clearData()
                    innerAdapter?.notifyDataSetChanged()
                } else {
                    requireView().findViewById<LRecyclerView>(R.id.recycler_view).refreshComplete(0)
                }
                // True when the adapter is null or holds no items; after an empty load-more the
                // tip appears only if no earlier items remain.
                if (cardAdapter?.isEmpty() != false) {
                    tips?.showTip(Tips.TipType.NODataTip_common)
                }
            } else {
                // Example: a refresh with 3 items replaces the data, reports 3 to refreshComplete
                // and scrolls to position 0; a load-more with 5 items appends them and reports 5.
                if (refresh) {
                    requireView().findViewById<LRecyclerView>(R.id.recycler_view).isEnabled = true
                    cardAdapter?.setData(list)
                    requireView().findViewById<LRecyclerView>(R.id.recycler_view).setHasFixedSize(true)
                    requireView().findViewById<LRecyclerView>(R.id.recycler_view).refreshComplete(list.size)
                    requireView().findViewById<LRecyclerView>(R.id.recycler_view).moveToPosition(0, false)
                } else {
                    cardAdapter?.addData(list, false)
                    requireView().findViewById<LRecyclerView>(R.id.recycler_view).refreshComplete(list.size)
                }
            }
        }
    }

    /**
     * 失败
     *
     * @param refresh
     * @param errInfo
     */
    open fun onRequestDataFailed(refresh: Boolean, errInfo: String) {
        // Only a failed refresh changes the screen: it empties the list, stops the spinner and
        // shows the retry tip; a failed load-more is ignored here.
        if (isDestroyView) {
            return
        }
        if (refresh) {
            cardAdapter?.clearData()
            innerAdapter?.notifyDataSetChanged()
            view?.findViewById<SwipeRefreshLayout>(R.id.swipe_refresh)?.setRefreshing(false)
            view?.findViewById<Tips>(R.id.tips_layout)?.showTip(Tips.TipType.Retry)
        }
    }

    /**
     * 添加头部视图，子类按需覆盖
     */
    open fun onAddHeadView() {

    }

    /**
     * @return 列表分割线设置
     * 默认无分割线
     */
    open fun getItemDecoration(): RecyclerView.ItemDecoration? {
        // A non-null value is added once per cached list, at index 0.
        return null
    }

    /**
     * @return 布局管理器
     * 默认使用线性布局管理器
     */
    open fun getLayoutManager(): RecyclerView.LayoutManager? {
        // Vertical, not reversed.
        return LinearLayoutManager(context, RecyclerView.VERTICAL, false)
    }

    /**
     * @return 布局Id R.layout.a2
     */
    open fun getLayoutId(): Int {
        return com.yanyun.edu.R.layout.a2
    }

    /**
     * @return 获取RecyclerView批量Adapter
     */
    private fun getCardRecyclerViewAdapter(): BaseCardAdapter<CardDataItemForEducation, CardEventData> {
        // The provider is fetched once; later adapters reuse it.
        if (cardCallback == null) {
            cardCallback = getCardDataProvider()
        }
        return CardAdapter(context, cardCallback, CardViewFactory.getInstance())
    }

    /**
     * @return 获取组合
     */
    open fun getCardDataProvider(): CardDataProvider<CardDataItemForEducation, CardEventData> {
        // The default provider routes live-info requests from cards to requestPlayLiveInfo.
        return CardEventListenerDefaultImplForAppImpl()
    }

    /**
     * Maps the LOAD_STATE_* constants onto the footer: loading and normal clear the no-more flag,
     * nodata sets it; any other value changes nothing.
     */
    override fun showLoadState(state: Int) {
        if (isDestroyView) {
            return
        }
        // The footer must be a LoadingFooter, or this cast throws.
        val footView = requireView().findViewById<LRecyclerView>(R.id.recycler_view).footView as LoadingFooter
        when (state) {
            LOAD_STATE_LOADING -> {
                requireView().findViewById<LRecyclerView>(R.id.recycler_view).setNoMore(false)
                footView.setState(LoadingFooter.State.Loading)
            }
            LOAD_STATE_NORMAL -> {
                requireView().findViewById<LRecyclerView>(R.id.recycler_view).setNoMore(false)
                footView.setState(LoadingFooter.State.Normal)
            }
            LOAD_STATE_NODATA -> {
                requireView().findViewById<LRecyclerView>(R.id.recycler_view).setNoMore(true)
                footView.setState(LoadingFooter.State.NoMore)
            }
        }
    }

    /**
     * Shows or hides the SwipeRefreshLayout spinner; ignored after the view is destroyed.
     */
    override fun setLoading(loading: Boolean) {
        if (isDestroyView) {
            return
        }
        requireView().findViewById<SwipeRefreshLayout>(R.id.swipe_refresh).setRefreshing(loading)
    }

    /**
     * Returning the cached root keeps requireView and view working for the fragment's whole life,
     * which is why isDestroyView guards view work.
     */
    override fun getView(): View? {
        return rootView
    }

    override fun onDestroy() {
        super.onDestroy()
        // Later live-info requests become no-ops through the safe calls; onCreate creates a new
        // presenter if this instance is created again.
        livePlayerPresenter = null
    }

    /**
     * Releases the list and sets the flag before super runs; errors from clearing the image memory
     * cache are swallowed so teardown still completes.
     */
    override fun onDestroyView() {
        val list = view?.findViewById<LRecyclerView>(R.id.recycler_view)
        list?.release()
        isDestroyView = true
        try {
            ImageLoaderProvider.getInstance().clearMemory(context)
        } catch (e: Throwable) {
        }
        super.onDestroyView()
    }

    override fun handlePostChatMsgTask(content: String) {
    }

    override fun handleFragmentMessage(msg: Message?) {
    }

    /**
     * Result of one page request; items feeds onRequestDataSuccess, and code starts at -1 until
     * set.
     */
    class PageData {
        var code = -1
        var pageToken: String? = null
        var items: MutableList<CardDataItemForEducation>? = null
        var data1: Any? = null
        var data2: Any? = null
    }

    /**
     * Needs a course with a non-empty courseId; otherwise no request is made.
     */
    private fun requestPlayLiveInfo(item: CardDataItemForEducation) {
        if (item.course != null
                && !TextUtils.isEmpty(item.course.courseId)) {
            livePlayerPresenter?.obtainLiveInfoTask(item.course.courseId)
        }
    }

    /**
     * Ignored if detached or the view is gone. A null detail shows a short toast; a non-empty
     * replay URL opens VideoPlayerActivity with the title, the current student uid and the course
     * id; otherwise LivePlayerActivity opens with the course id.
     */
    override fun callBackLiveInfoTask(detail: LiveDetail?) {
        if (!isAdded || isDestroyView) {
            return
        }
        if (detail == null) {
            Toast.makeText(requireContext(), getString(com.yanyun.edu.R.string.id), Toast.LENGTH_SHORT).show()
            return
        }
        val reUrl = detail.getRePlayUrl()
        if (!TextUtils.isEmpty(reUrl)) {
            val liveInfo = detail.getLive_info()
            val title = liveInfo.getTitle()
            // The uid is converted to a string for the player intent.
            val userUid = UserHelper.getInstance().getUserInfo().student.uid.toString()
            val mediaId = liveInfo.getCourse_id()

            VideoPlayerActivity.startVideoPlayerAction(requireContext(), reUrl, title, userUid, mediaId)
        } else {

            val liveInfo = detail.getLive_info()
            val mediaId = liveInfo.getCourse_id()
            LivePlayerActivity.startLivePlayerAction(requireContext(), mediaId)
        }
    }

    /**
     * 回调监听实现
     */
    private inner class CardEventListenerDefaultImplForAppImpl : CardClickHandler(activity) {

        /**
         * An inner class, so it can call the fragment's requestPlayLiveInfo; it is built with the
         * activity present when the adapter is created.
         */
        override fun onLiveInfoRequested(item: CardDataItemForEducation) {
            requestPlayLiveInfo(item)
        }
    }

    companion object {

        /**
         * Values passed to showLoadState to drive the load-more footer state.
         */
        const val LOAD_STATE_LOADING = 0
        /**
         * Footer back to idle and load-more allowed again.
         */
        const val LOAD_STATE_NORMAL = 1
        /**
         * Footer shows its no-more state and the list is marked as having no more data.
         */
        const val LOAD_STATE_NODATA = 2
    }
}

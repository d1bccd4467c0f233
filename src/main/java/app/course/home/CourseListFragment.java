/*
 * Shows one list of course cards followed by homework cards for a date range, filled by two POST
 * requests sent together. Each network callback parses its response and posts a result, empty or
 * failure code to the fragment's handler. handleFragmentMessage records a load state per section
 * and calls appendItems. appendItems waits until both sections have reported before it hands the
 * merged list to the adapter and stops the refresh spinner. Pull-to-refresh, the tip view's retry
 * and a pending homework-done event all lead back into a fresh pair of requests. Tapping a course
 * card asks the live player presenter for live info, and its answer opens either the live player
 * or a replay video.
 */
package app.course.home;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.os.Message;
import android.support.annotation.LayoutRes;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Toast;

import clock.ServerTime;

import app.adapter.CardAdapter;
import app.config.DateUtils;
import app.network.ApiUrls;

import listener.OnLoadMoreListener;

import com.commonview.card.BaseCardAdapter;
import com.commonview.card.CardDataProvider;
import com.commonview.recyclerview.HeaderViewAdapter;
import com.commonview.recyclerview.LLinearLayoutManager;
import com.commonview.recyclerview.LRecyclerView;
import com.commonview.view.Tips;
import com.yanyun.edu.R;
import com.yixia.bb.education.business.card.CardDataItemForEducation;
import com.yixia.bb.education.business.card.ECardType;
import com.yixia.bb.education.business.model.CourseCalendar;
import com.yixia.bb.education.business.model.EducationDateLabel;
import com.yixia.bb.education.business.model.LiveDetail;
import com.yixia.bb.education.business.model.tools.CardDataParseUtils;

import edu.solnodex.click.CardClickHandler;
import edu.solnodex.factory.CardViewFactory;

import event.HomeworkDoneEvent;
import user.UserHelper;
import fragment.VisibleHintFragment;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.jetbrains.annotations.NotNull;

import tv.yixia.bb.view.LivePlayerContract;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

import tv.yixia.bb.player.LivePlayerActivity;
import tv.yixia.bb.player.VideoPlayerActivity;
import tv.yixia.bb.presenter.LivePlayerPresenter;
import tv.yixia.component.third.net.NetGo;
import tv.yixia.component.third.net.callback.StringCallback;
import tv.yixia.component.third.net.model.NetException;
import tv.yixia.component.third.net.model.NetResponse;
import tv.yixia.component.third.net.request.PostRequest;

/**
 * Subclasses can change the layout, date range, decoration, footer and load behaviour through the
 * protected hooks below; the defaults list today's items in a vertical list with no paging.
 */
public class CourseListFragment extends VisibleHintFragment implements SwipeRefreshLayout.OnRefreshListener,
        OnLoadMoreListener, Tips.TipCallback, LivePlayerContract {

    /**
     * TYPE_COURSE_TIP and TYPE_HOMEWORK_TIP choose the tip text in buildTipCards and tag each date
     * label's section, while the remaining codes are message what values posted by the network
     * callbacks; course data itself is posted with what 2.
     */
    public static final int TYPE_COURSE_TIP = 0x01;
    public static final int TYPE_HOMEWORK_TIP = 0x02;
    public static final int TYPE_COURSE_EMPTY = 0x03;
    public static final int TYPE_COURSE_FAIL = 0x04;
    public static final int TYPE_HOMEWORK_RESULT = 0x05;
    public static final int TYPE_HOMEWORK_EMPTY = 0x06;
    public static final int TYPE_HOMEWORK_FAIL = 0x07;

    protected SwipeRefreshLayout refreshLayout;
    protected LRecyclerView recyclerView;
    protected Tips tips;

    protected CardDataProvider cardCallback;
    protected BaseCardAdapter cardAdapter;
    /**
     * Checked by onRefresh and callBackLiveInfoTask so that a refresh or a player launch is
     * skipped once onDestroyView has run.
     */
    protected boolean detached = false;
    private HeaderViewAdapter recyclerAdapter;

    private CourseCallback courseCallback;
    private HomeworkCallback homeworkCallback;

    /**
     * Merged list handed to the adapter, with the course section and its date label first and then
     * the homework section; courseItems and homeworkItems hold the latest parsed result of each
     * request.
     */
    private List<CardDataItemForEducation> allItems;
    private List<CardDataItemForEducation> courseItems;
    private List<CardDataItemForEducation> homeworkItems;

    private View rootView;

    /**
     * appendItems moves a state of 2 to 3 once the tip card has been merged, so a later call made
     * for the other section leaves this one alone; any nonzero value counts as reported.
     */
    private int courseLoadState = 0;      //0代表未加载，1代表加载有结果，2代表加载无结果
    private int homeworkLoadState = 0;
    private LivePlayerPresenter presenter;

    public String title = null;

    /**
     * Set by onHomeworkDoneEvent and consumed in onResume, so finishing homework elsewhere causes
     * one reload when this fragment is shown again rather than while it is hidden.
     */
    private boolean pendingRefresh = false;

    @LayoutRes
    protected int getLayoutResId() {

        return R.layout.fragment_course_list;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Adapter and header wrapper are created once per fragment instance and reused if the view
        // is rebuilt.
        if (cardAdapter == null) {
            cardAdapter = createAdapter();
        }
        if (recyclerAdapter == null) {
            recyclerAdapter = new HeaderViewAdapter(cardAdapter);
        }

        allItems = new ArrayList<>();
        courseItems = new ArrayList<>();
        homeworkItems = new ArrayList<>();

        courseCallback = new CourseCallback();
        homeworkCallback = new HomeworkCallback();

        // The presenter reports back through callBackLiveInfoTask because this fragment is passed
        // as its contract.
        this.presenter = new LivePlayerPresenter(context, this);

    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {

        detached = false;        //fragment初始化
        // The root view is kept across onDestroyView, so bindViews runs only on the first inflate
        // and later calls return the same view.
        if (rootView == null) {
            rootView = View.inflate(getContext(), getLayoutResId(), null);
            bindViews(rootView);
        }
        // Loads only while the adapter is empty, so returning to a kept view with cards does not
        // refetch.
        if (shouldLoadOnCreate() && cardAdapter != null && cardAdapter.isEmpty()) {
            loadData();
        }

        // Checked first because this can run again after onDestroyView unregistered, and EventBus
        // rejects registering the same subscriber twice.
        if (!EventBus.getDefault().isRegistered(this))
            EventBus.getDefault().register(this);

        return rootView;
    }

    @Override
    public void onResume() {
        super.onResume();
        // Reloads the current range without the loading tip; clearing the flag makes one event
        // cause one reload.
        if (pendingRefresh) {
            loadDataByDate(getStartDate(), getEndDate());
            pendingRefresh = false;
        }
    }

    protected void bindViews(View rootView) {
        this.refreshLayout = rootView.findViewById(R.id.refresh_layout);
        this.recyclerView = rootView.findViewById(R.id.recycler_view);
        this.tips = rootView.findViewById(R.id.tips_view);

        // The SwipeRefreshLayout owns pull-to-refresh and calls onRefresh; the list's own pull
        // refresh is turned off below so the two gestures do not compete.
        this.refreshLayout.setOnRefreshListener(this);

        this.recyclerView.setLayoutManager(createLayoutManager());
        // The default decoration is null, so nothing is added unless a subclass supplies one.
        if (createItemDecoration() != null) {
            this.recyclerView.addDecoration(createItemDecoration(), 0);
        }

        this.recyclerView.setHasFixedSize(true);
        recyclerView.setRefreshColors(R.color.theme_text_color_A2A3A5_dmodel, R.color.theme_text_color_A2A3A5_dmodel, R.color.theme_text_color_FFFFFF_dmodel);

        //设置adapter
        this.recyclerView.setAdapter(recyclerAdapter);
        //添加头
        onAddHeadView();

        this.recyclerView.setPullRefreshEnabled(false);
        this.recyclerView.setLoadMoreEnabled(isLoadMoreEnabled());
        this.recyclerView.setFootViewVisibile(getFootVisibility());
        this.recyclerView.setFooterHints(null, getEmptyText(getContext()), null);
        this.recyclerView.setOnLoadMoreListener(this);

        if (this.tips != null) {
            this.tips.setTipCallback(this);
        }

        int colorHigh = R.color.theme_text_color_A2A3A5_dmodel;
        int colorLow = R.color.theme_text_color_A2A3A5_dmodel;
        recyclerView.setFooterHintStyle(14, 1);
        recyclerView.setRefreshColors(colorHigh, colorLow, R.color.refresh_background_color);
    }

    @Override
    protected void handleFragmentMessage(final Message msg) {
        // Each case sets its section's load state before appendItems runs, since appendItems picks
        // its branch from that state; course data is passed with a null homework list and vice
        // versa.
        switch (msg.what) {
            case 2:
                courseLoadState = 1;
                //有数据
                if (msg.obj instanceof List) {
                    // appendItems inserts the date label into courseItems itself, so the list is
                    // refilled from the message each time.
                    courseItems.clear();
                    courseItems.addAll((List) msg.obj);
                    appendItems(courseItems, null);
                }
                break;
            case TYPE_COURSE_EMPTY:
                courseLoadState = 2;
                // Empty and failed results both count as reported and show a tip card instead of
                // data; the boolean selects empty text versus failure text.
                appendItems(buildTipCards(TYPE_COURSE_TIP, true), null);
                break;
            case TYPE_COURSE_FAIL:
                courseLoadState = 2;
                appendItems(buildTipCards(TYPE_COURSE_TIP, false), null);
                break;
            case TYPE_HOMEWORK_RESULT:
                homeworkLoadState = 1;
                //有数据
                if (msg.obj instanceof List) {
                    homeworkItems.clear();
                    homeworkItems.addAll((List) msg.obj);
                    appendItems(null, homeworkItems);
                }
                break;
            case TYPE_HOMEWORK_EMPTY:
                homeworkLoadState = 2;
                appendItems(null, buildTipCards(TYPE_HOMEWORK_TIP, true));
                break;
            case TYPE_HOMEWORK_FAIL:
                homeworkLoadState = 2;
                appendItems(null, buildTipCards(TYPE_HOMEWORK_TIP, false));
                break;
        }
    }

    /**
     * Returns a mutable one-item list because appendItems inserts a date label at index 0; the
     * card is flagged as failed only when isEmpty is false.
     */
    private List<CardDataItemForEducation> buildTipCards(int type, boolean isEmpty) {
        List<CardDataItemForEducation> list = new ArrayList<>();
        CardDataItemForEducation item = new CardDataItemForEducation(ECardType.EduDataTipCardType);
        item.setSortOrder(getCardViewType());
        CourseCalendar data = new CourseCalendar();
        if (type == TYPE_COURSE_TIP) {
            data.setTipMsg(isEmpty ? context.getString(R.string.course_empty_tip) : context.getString(R.string.request_fail_tip));
            data.setRequestFail(!isEmpty);
        } else {
            data.setTipMsg(isEmpty ? context.getString(R.string.homework_empty_tip) : context.getString(R.string.request_fail_tip));
            data.setRequestFail(!isEmpty);
        }
        item.setCalendar(data);
        list.add(item);
        return list;
    }

    /**
     * Drops the lists, callbacks and presenter once the fragment itself is destroyed, after the
     * view teardown.
     */
    private void releaseData() {
        if (allItems != null) {
            allItems.clear();
        }
        allItems = null;
        if (courseItems != null) {
            courseItems.clear();
        }
        courseItems = null;

        if (homeworkItems != null) {
            homeworkItems.clear();
        }
        homeworkItems = null;
        this.courseCallback = null;
        this.homeworkCallback = null;

        presenter = null;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();

        releaseData();
    }

    @Override
    public void onDestroyView() {
        detached = true;        //fragment解除
        // detached is set first so callbacks arriving during teardown are ignored, then the click
        // handler and list are released and EventBus is unregistered.
        if (cardCallback != null) {
            cardCallback.release();
        }
        if (this.recyclerView != null) {
            this.recyclerView.release();
        }

        EventBus.getDefault().unregister(this);

        super.onDestroyView();
    }

    /**
     * Same request pair as loadData but for explicit dates and without showing the loading tip.
     */
    protected void loadDataByDate(String startDate, String endDate) {
        setRefreshing(true);
        resetLoadState();
        requestCourses(startDate, endDate);
        requestHomeworks(startDate, endDate);
    }

    protected void loadData() {

        // The loading tip covers only a list with nothing to show; with cards present the spinner
        // alone marks the reload.
        if (tips != null && cardAdapter != null && cardAdapter.isEmpty()) {
            tips.showTip(Tips.TipType.LoadingTip);
        }
        setRefreshing(true);
        // State is reset before the requests go out so a response cannot be merged into the
        // previous round's allItems.
        resetLoadState();
        requestCourses(getStartDate(), getEndDate());
        requestHomeworks(getStartDate(), getEndDate());
    }

    /**
     * Clears allItems but not the adapter, so the old cards stay visible until both new sections
     * have arrived.
     */
    private void resetLoadState() {
        courseLoadState = 0;
        homeworkLoadState = 0;
        allItems.clear();
    }


    protected String getEmptyText(Context context) {

        return context.getResources().getString(R.string.list_empty_text);
    }

    protected void onAddHeadView() {

    }

    /**
     * Used as the sort order of every tip card and date label built here.
     */
    public int getCardViewType() {

        return 1;
    }

    protected CardDataProvider createCardCallback() {

        return new CourseCardCallback(getActivity());
    }

    public BaseCardAdapter createAdapter() {

        if (cardCallback == null) {
            cardCallback = createCardCallback();
        }

        return new CardAdapter(getContext(), cardCallback, CardViewFactory.getInstance());
    }

    protected RecyclerView.ItemDecoration createItemDecoration() {

        return null;
    }

    protected RecyclerView.LayoutManager createLayoutManager() {


        LLinearLayoutManager linearLayoutManager = new LLinearLayoutManager(getContext());
        linearLayoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        return linearLayoutManager;
    }

    protected int getFootVisibility() {

        return 0;
    }

    protected boolean isLoadMoreEnabled() {

        return false;
    }

    protected boolean shouldLoadOnCreate() {

        return true;
    }

    /**
     * When true, refreshData empties the adapter first, which also makes loadData show the loading
     * tip.
     */
    public boolean isSelfRefresh() {

        return false;
    }

    /**
     * Resets the no-more-data flag and disables the list view before starting a fresh pair of
     * requests.
     */
    private void refreshData() {
        if (isSelfRefresh() && cardAdapter != null) {
            cardAdapter.clearData();
        }
        if (recyclerView != null) {
            recyclerView.setNoMore(false);
            recyclerView.setEnabled(false);
        }

        loadData();
    }

    private void setRefreshing(boolean refresh) {

        refreshLayout.setRefreshing(refresh);
    }

    @Override
    public void onRefresh() {
        // Ignored when the fragment is not attached or its view is gone, since the results would
        // have no views to update.
        if (isAdded() && !detached) {
            refreshData();
        }
    }

    @Override
    public void onLoadMoreTrigger() {

    }

    @Override
    public void onRetry() {

        // Retry from the tip view takes the same guarded path as pull-to-refresh.
        onRefresh();
    }

    @Override
    public void onTipDismiss() {

    }

    @Override
    public void onExtraEvent(int actionType, Object... obj) {

    }

    private CardDataItemForEducation buildDateLabel(String timestamp, int number, int type) {
        CardDataItemForEducation item = new CardDataItemForEducation(ECardType.EduLabelCardType);
        item.setSortOrder(getCardViewType());
        EducationDateLabel label = new EducationDateLabel();
        label.setDateTime(timestamp);
        label.setNumber(number);
        label.setType(type);
        item.setDateLabel(label);
        return item;
    }

    /**
     * Merges one section into allItems. A course list in state 1 gets a label at index 0 with the
     * first course's start time and the card count, so two courses become label(start, 2), c1, c2,
     * and the section goes to the front of allItems. Homework goes to the end, so courses come
     * before homework whichever response arrives first. A state of 2 gets a label with the current
     * server time in seconds and count 0.
     */
    protected void appendItems(List<CardDataItemForEducation> courseList, List<CardDataItemForEducation> homeworkList) {

        if (courseLoadState == 1 && courseList != null && !courseList.isEmpty()) {
            courseList.add(0, buildDateLabel(courseList.get(0).getCourse().getStartTime(), courseList.size(), TYPE_COURSE_TIP));
            allItems.addAll(0, courseList);
        } else if (courseLoadState == 2) {
            // Moving to state 3 keeps this branch from running when the homework result later
            // calls in with a null course list.
            courseList.add(0, buildDateLabel(String.valueOf(ServerTime.currentTimeMillis() / 1000), 0, TYPE_COURSE_TIP));
            allItems.addAll(0, courseList);
            courseLoadState = 3;
        }
        if (homeworkLoadState == 1 && homeworkList != null && !homeworkList.isEmpty()) {
            homeworkList.add(0, buildDateLabel(homeworkList.get(0).getHomework().getStartTime(), homeworkList.size(), TYPE_HOMEWORK_TIP));
            allItems.addAll(homeworkList);
        } else if (homeworkLoadState == 2) {
            homeworkList.add(0, buildDateLabel(String.valueOf(ServerTime.currentTimeMillis() / 1000), 0, TYPE_HOMEWORK_TIP));
            allItems.addAll(homeworkList);
            homeworkLoadState = 3;
        }
        // The adapter gets the whole list, the spinner stops and the tip hides only after both
        // sections have reported.
        if (courseLoadState != 0 && homeworkLoadState != 0) {
            setRefreshing(false);
            cardAdapter.setData(allItems);
            tips.showTip(Tips.TipType.HideTip);
        }
    }

    /**
     * Start and end both default to today's date, so the base fragment lists a single day.
     */
    public String getStartDate() {
        return DateUtils.getCurrentDate();
    }

    public String getEndDate() {
        return DateUtils.getCurrentDate();
    }

    private void requestCourses(String startDate, String endDate) {
        HashMap<String, Object> params = new HashMap<>();
        params.put("subjectId", "0");
        params.put("status", "0");
        params.put("roleType", "1");
        // The class id comes from the logged-in student's profile; a logged-out user has none.
        if (UserHelper.getInstance().isLogin()) {
            params.put("classId", UserHelper.getInstance().getUserInfo().student.getClassId());
        }
        params.put("start_date", startDate);
        params.put("end_date", endDate);

        // The response reaches courseCallback, which turns it into a handler message.
        PostRequest request = NetGo.post(ApiUrls.ServiceUrls.COURSE_LIST_URL);
        request.addObjectParams(params);
        request.requestType(0);
        request.enqueue(courseCallback);
    }

    private void requestHomeworks(String startDate, String endDate) {
        HashMap<String, Object> params = new HashMap<>();
        params.put("home", true);
        params.put("start_date", startDate);
        params.put("end_date", endDate);

        PostRequest request = NetGo.post(ApiUrls.ServiceUrls.HOMEWORK_LIST_URL);
        request.addObjectParams(params);
        request.requestType(0);
        request.enqueue(homeworkCallback);
    }

    @Subscribe
    public void onHomeworkDoneEvent(HomeworkDoneEvent event) {
        pendingRefresh = true;
    }

    @Override
    public void callBackLiveInfoTask(@org.jetbrains.annotations.Nullable LiveDetail info) {
        // The presenter may answer after the view is gone, in which case no player is opened.
        if (!isAdded() || detached) {
            return;
        }

        if (info != null) {
            // An empty replay URL opens the live player by course id; otherwise the replay player
            // gets the URL, title, student uid and course id.
            String rePlayUrl = info.getRePlayUrl();
            if (TextUtils.isEmpty(rePlayUrl)) {
                /*直播*/
                LivePlayerActivity.Companion.startLivePlayerAction(context, info.getLive_info().getCourse_id());
            } else {
                /*回看*/
                VideoPlayerActivity.Companion.startVideoPlayerAction(context,
                        rePlayUrl,
                        info.getLive_info().getTitle(),
                        String.valueOf(UserHelper.getInstance().getUserInfo().student.uid),
                        info.getLive_info().getCourse_id());
            }
        } else {
            // A null answer means the live info could not be fetched, so the user only sees a
            // short toast.
            Toast.makeText(context, getString(R.string.live_info_error), Toast.LENGTH_SHORT).show();
        }
    }

    private class CourseCardCallback extends CardClickHandler {

        public CourseCardCallback(Activity activity) {
            super(activity);
        }

        @Override
        public void onLiveInfoRequested(CardDataItemForEducation cardData) {
            // Only cards with a course and a non-empty course id trigger a lookup; the answer
            // comes back through callBackLiveInfoTask.
            if (cardData.getCourse() != null
                    && !TextUtils.isEmpty(cardData.getCourse().getCourseId())) {
                presenter.obtainLiveInfoTask(cardData.getCourse().getCourseId());
            }
        }
    }

    private class CourseCallback extends StringCallback {
        @Override
        public void onSuccess(NetResponse<String> response) {
            // A null parse result counts as failure and an empty one as no courses, so the two
            // show different tip texts.
            List<CardDataItemForEducation> list = CardDataParseUtils.parseCourseData(response.getBody());
            if (list == null) {
                mHandler.sendEmptyMessage(TYPE_COURSE_FAIL);
            } else if (list.isEmpty()) {
                mHandler.sendEmptyMessage(TYPE_COURSE_EMPTY);
            } else {
                Message msg = new Message();
                // Uses what 2, the value handleFragmentMessage switches on for course data.
                msg.what = 2;
                msg.obj = list;
                mHandler.sendMessage(msg);
            }
        }

        @Override
        public void onFailure(NetException e) {
            // A network failure shows the same failure tip as an unparseable body.
            mHandler.sendEmptyMessage(TYPE_COURSE_FAIL);
        }
    }

    private class HomeworkCallback extends StringCallback {

        @Override
        public void onSuccess(NetResponse<String> response) {
            // Same three-way split as the course callback, using the homework codes.
            List<CardDataItemForEducation> list = CardDataParseUtils.parseHomeworkData(response.getBody());
            if (list == null) {
                mHandler.sendEmptyMessage(TYPE_HOMEWORK_FAIL);
            } else if (list.isEmpty()) {
                mHandler.sendEmptyMessage(TYPE_HOMEWORK_EMPTY);
            } else {
                Message msg = new Message();
                msg.what = TYPE_HOMEWORK_RESULT;
                msg.obj = list;
                mHandler.sendMessage(msg);
            }
        }

        @Override
        public void onFailure(NetException e) {
            mHandler.sendEmptyMessage(TYPE_HOMEWORK_FAIL);
        }
    }

    public void onCourseDetail(@NotNull String courseID) {

    }
}

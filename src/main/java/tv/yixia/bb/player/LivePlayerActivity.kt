/*
 * Plays a live course stream and runs its chat room on one screen. A course id from the launch
 * intent starts two paths in onCreate: entering the room, which loads member count and mute state,
 * and asking the presenter for live info, whose callback stores the stream URL and title and
 * starts the player. Player events show or hide the loading spinner and start the timer that hides
 * the top bar. Chat is sent as a "USERCHAT" custom room message and added locally once sent;
 * incoming room messages add rows or refresh count and mute state. Casting through DlanManager
 * pauses the local player, and leaving the cast resumes it.
 */
package tv.yixia.bb.player

import android.content.Context
import android.content.Intent
import android.graphics.Color
import android.graphics.PixelFormat
import android.os.Bundle
import android.support.v7.widget.LinearLayoutManager
import android.support.v7.widget.RecyclerView
import android.text.TextUtils
import android.util.Log
import android.view.View
import android.view.WindowManager
import android.widget.EditText
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.ProgressBar
import android.widget.TextView
import android.widget.Toast

import statusbar.StatusBarHelper

import com.commonview.prompt.PromptManager
import com.tencent.imsdk.TIMGroupMemberInfo
import com.tencent.imsdk.TIMValueCallBack
import com.tencent.rtmp.ITXLivePlayListener
import com.tencent.rtmp.TXLiveConstants
import com.tencent.rtmp.TXLivePlayConfig
import com.tencent.rtmp.TXLivePlayer
import com.tencent.rtmp.ui.TXCloudVideoView
import com.yixia.dlan.DlanManager
import com.yixia.bb.dlan.gesture.GestureLayerView
import com.yixia.bb.dlan.ui.DlanPlayMetaData
import com.yixia.bb.education.business.model.LiveDetail

import java.nio.charset.Charset
import java.util.Timer
import java.util.TimerTask

import adapter.ChatMsgAdapter
import model.ChatMessage
import tv.yixia.bb.view.LivePlayerContract

import kotlin.jvm.JvmStatic

import tv.yixia.bb.presenter.LivePlayerPresenter
import tv.yixia.im.IMLVBLiveRoomListener
import tv.yixia.im.MLVBLiveRoom
import tv.yixia.im.bean.AnchorInfo
import tv.yixia.im.bean.AudienceInfo
import tv.yixia.im.bean.CommonMessage

import video.yixia.tv.lab.logger.DebugLog

/**
 * The activity is its own player listener, gesture listener, presenter view and room listener, so
 * callbacks from all four arrive here on this one instance.
 */
class LivePlayerActivity : AbsDlanPlayerActivity(), ITXLivePlayListener, GestureLayerView.GestureListener, LivePlayerContract, IMLVBLiveRoomListener {

    private val NORMAL_PLAY_URL = "http://5815.liveplay.myqcloud.com/live/5815_89aad37e06ff11e892905cb9018cf0d4_900.flv"
    private var mCurrentRenderMode: Int = 0;
    private var mCurrentRenderRotation: Int = 0;
    /**
     * False means startPlay turns off hardware decoding, so the player decodes in software.
     */
    private var mHWDecode: Boolean = false   // 是否硬解标志位

    // 播放状态标志位
    private var mIsPlaying: Boolean = false
    // 统计player启动耗时
    private var mStartPlayTS: Long = 0
    private var mCancelRecordFlag: Boolean = false

    /**
     * Filled from the live detail's "flv" entry and empty until then; startPlay, checkPlayUrl and
     * the cast metadata all read it.
     */
    private var mLiveURL: String = ""
    private var mLiveTitle: String = ""
    private var mCourseId: String = ""

    private lateinit var mChatMsgAdapter: ChatMsgAdapter
    private lateinit var mPresenter: LivePlayerPresenter
    /**
     * Written only by checkPlayUrl, which must run before the player's startPlay call that passes
     * it.
     */
    private var mPlayType: Int = 0

    private lateinit var mLiveRoomInstance: MLVBLiveRoom
    /**
     * Created on the first tap of the chat box and reused on every later tap.
     */
    private var mPostChatMsgDialog: PostChatMsgFragment? = null

    /**
     * A new Timer and task are made each time the hide countdown starts, because a cancelled Timer
     * or TimerTask cannot be scheduled again.
     */
    private var mDismissControlViewTimer: Timer? = null
    private var mDismissControlViewTimerTask: DismissControlViewTimerTask? = null

    // START : 直播
    private lateinit var mLivePlayer: TXLivePlayer
    private lateinit var mPlayConfig: TXLivePlayConfig
    /**
     * Picks the URL rules in checkPlayUrl; it is set to live play here.
     */
    private var mActivityType: Int = ACTIVITY_TYPE_LIVE_PLAY
    // END : 直播

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        window.addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON)
        window.setFormat(PixelFormat.TRANSLUCENT)
        StatusBarHelper.setStatusBarColor(this, Color.parseColor("#000000"))
        setContentView(R.layout.activity_live_player);
        // The course id is both the room id for enterRoom and the key for the live-info request.
        intent.getStringExtra(EXTRA_COURSE_ID).also {
            mCourseId = it
        }
        // Created before initializeView and enterRoom so its callbacks have a presenter to reach.
        mPresenter = LivePlayerPresenter(this, this)
        mCurrentRenderMode = TXLiveConstants.RENDER_MODE_ADJUST_RESOLUTION
        mCurrentRenderRotation = TXLiveConstants.RENDER_ROTATION_PORTRAIT
        mPlayConfig = TXLivePlayConfig()
        mLivePlayer = TXLivePlayer(this)
        initializeView()

        // The listener is set before enterRoom so room messages that arrive during entry are not
        // lost.
        mLiveRoomInstance = MLVBLiveRoom.sharedInstance(this)
        // 设置IM事件监听器
        mLiveRoomInstance.setListener(this)
        // 进入直播间
        mLiveRoomInstance.enterRoom(mCourseId, object: IMLVBLiveRoomListener.EnterRoomCallback{
            override fun onSuccess() {
                // Count and mute state are fetched only after entry succeeds, since both query the
                // room just joined.
                updateMemberCountTask()
                updateMembersInfoTask()
            }

            override fun onError(errCode: Int, errInfo: String) {
                // Codes 6014 and 10010 show fixed prompts; any other code shows the errInfo text
                // passed in.
                when (errCode) {
                    6014 -> {
                        PromptManager.getInstance().showPrompt(
                            applicationContext,
                            "IM尚未登录初始化"
                        )
                    }
                    10010 -> {
                        PromptManager.getInstance().showPrompt(
                            applicationContext,
                            "课程已结束"
                        )
                    }
                    else -> {
                        PromptManager.getInstance().showPrompt(
                            applicationContext,
                            errInfo
                        )
                    }
                }
            }
        })
        // Playback starts when the resulting LiveDetail reaches callBackLiveInfoTask.
        mPresenter.obtainLiveInfoTask(mCourseId)
    }

    private fun initializeView() {
        mChatMsgAdapter = ChatMsgAdapter(this)
        findViewById<RecyclerView>(R.id.chat_message).apply {
            layoutManager = LinearLayoutManager(this@LivePlayerActivity)
            this.adapter = mChatMsgAdapter
        }
        findViewById<ImageView>(R.id.video_back).setOnClickListener {
            onBackPressed()
        }
        // Marks the cast button selected and cancels the hide timer so the top bar stays up while
        // the device popup is open.
        findViewById<ImageView>(R.id.cast_img).setOnClickListener {
            it.isSelected = true
            prepareDlanPlay()
            cancelDismissControlViewTimer()
            DlanManager.getInstance().showDevicePopup(this, it)
        }
        findViewById<EditText>(R.id.chat_edittext).setOnClickListener {
            if (mPostChatMsgDialog == null) {
                mPostChatMsgDialog = PostChatMsgFragment()
            }
            // The same fragment instance is shown each time; its text returns through
            // handlePostChatMsgTask.
            mPostChatMsgDialog?.showFragment(supportFragmentManager)
        }
        findViewById<GestureLayerView>(R.id.video_gesture).apply {
            setGestureListener(this@LivePlayerActivity)
            // Seeking is off because the stream is live, which is why onSeekTo and the progress
            // getters do nothing or return 0.
            setEnableSeek(false)
        }
    }

    /**
     * A null detail changes nothing. Otherwise the URL falls back to an empty string when the
     * "flv" entry is missing, and checkPlayUrl then rejects it with a toast.
     */
    override fun callBackLiveInfoTask(liveDetail: LiveDetail?) {
        liveDetail?.let {
            mLiveURL = it.getPlayUrls()?.get("flv") ?: ""
            mLiveTitle = it.getLive_info()?.getTitle() ?: ""
            findViewById<TextView>(R.id.video_title).text = mLiveTitle
            val status = it.getLive_info()?.getLive_status() ?: ""
            // 处于直播状态显示互动评论区
            findViewById<LinearLayout>(R.id.chat_container).visibility = if ("3" == status) View.VISIBLE else View.GONE
            DebugLog.d(TAG, "LiveTitle: $mLiveTitle -- LiveURL：$mLiveURL -- status：$status")
            playLiveTask()
        }
    }

    override fun handlePostChatMsgTask(content: String) {
        sendChatMessageTask(content)
    }

    /**
     * Acts as a toggle: if already playing it stops, otherwise it starts and records whether the
     * start worked.
     */
    private fun playLiveTask() {
        if (mIsPlaying) {
            stopPlay()
        } else {
            // 立即播放直播课程
            mIsPlaying = startPlay()
        }
    }

    private fun changeTopContainerStatus(isShown: Boolean) {
        findViewById<LinearLayout>(R.id.top_container).visibility = if (isShown) View.VISIBLE else View.GONE
    }

    private fun startLoadingAnimation() {
        findViewById<ProgressBar>(R.id.loadingView).visibility = View.VISIBLE
    }

    private fun stopLoadingAnimation() {
        findViewById<ProgressBar>(R.id.loadingView).visibility = View.GONE
    }

    /**
     * The view, listener, decoder, rotation, render mode and config are applied before the
     * player's startPlay so the first frame uses them. Any nonzero result returns false without
     * showing the spinner or setting the start time.
     */
    private fun startPlay(): Boolean {
        if (!checkPlayUrl(mLiveURL)) {
            return false
        }
        mLivePlayer.setPlayerView(findViewById(R.id.video_view))
        mLivePlayer.setPlayListener(this)
        mLivePlayer.enableHardwareDecode(mHWDecode)  // 是否硬解
        mLivePlayer.setRenderRotation(mCurrentRenderRotation)
        mLivePlayer.setRenderMode(mCurrentRenderMode)
        mPlayConfig.setEnableMessage(true)
        mLivePlayer.setConfig(mPlayConfig)

        val result = mLivePlayer.startPlay(mLiveURL, mPlayType)
        if (result != 0)
            return false

        startLoadingAnimation()
        mStartPlayTS = System.currentTimeMillis()
        return true
    }

    /**
     * Removing the listener stops further play events, and clearing mIsPlaying makes the cast
     * callbacks stop pausing or resuming the player.
     */
    private fun stopPlay() {
        stopLoadingAnimation()
        cancelDismissControlViewTimer()
        if (mLivePlayer != null) {
            mLivePlayer.stopRecord()
            mLivePlayer.setPlayListener(null)
            mLivePlayer.stopPlay(true)
        }
        mIsPlaying = false
    }

    /**
     * Events arrive from the player after setPlayListener in startPlay. Network loss and stream
     * end both stop playback; loading and first I-frame events turn the spinner on and off.
     */
    override fun onPlayEvent(event: Int, param: Bundle) {
        DebugLog.d(TAG, "receive event: $event, ${param.getString(TXLiveConstants.EVT_MSG)}")
        when (event) {
            TXLiveConstants.PLAY_EVT_PLAY_BEGIN -> {
                stopLoadingAnimation()
                // The top bar is visible at first render, so the 3 second hide countdown starts
                // here.
                startDismissControlViewTimer()
                DebugLog.d("AutoMonitor", "PlayFirstRender,cost=" + (System.currentTimeMillis() - mStartPlayTS))
            }
            TXLiveConstants.PLAY_ERR_NET_DISCONNECT, TXLiveConstants.PLAY_EVT_PLAY_END -> {
                stopPlay()
            }
            TXLiveConstants.PLAY_EVT_PLAY_LOADING -> {
                startLoadingAnimation()
            }
            TXLiveConstants.PLAY_EVT_RCV_FIRST_I_FRAME -> {
                stopLoadingAnimation()
            }
            TXLiveConstants.PLAY_EVT_CHANGE_RESOLUTION -> {
                DebugLog.d(TAG, "size " + param.getInt(TXLiveConstants.EVT_PARAM1) + "x" + param.getInt(TXLiveConstants.EVT_PARAM2))
            }
            TXLiveConstants.PLAY_EVT_CHANGE_ROTATION -> {
                // Returning here skips the negative-event toast below for rotation changes.
                return
            }
            TXLiveConstants.PLAY_EVT_GET_MESSAGE -> {
                // Messages embedded in the stream are shown as a toast. An empty or missing
                // payload leaves strMsg empty, so the toast still appears with no text.
                val message = param.getByteArray(TXLiveConstants.EVT_GET_MSG)
                var strMsg: String? = ""
                if(message != null && message.isNotEmpty()) {
                    try {
                        strMsg = String(message, Charset.defaultCharset())
                    } catch (e: Exception) {
                        e.printStackTrace()
                    }
                }
                Toast.makeText(
                    this,
                    strMsg,
                    Toast.LENGTH_SHORT
                ).show()
            }
        }

        // Runs after the when, so a negative event handled above, such as an error that stops
        // playback, also shows its EVT_MSG text.
        if (event < 0) {
            Toast.makeText(this, param.getString(TXLiveConstants.EVT_MSG), Toast.LENGTH_SHORT).show()
        }
    }

    /**
     * Only logs a one-line summary of CPU, resolution, speed, frame rate and both bitrates.
     */
    override fun onNetStatus(status: Bundle) {
        Log.d(TAG, "Current status, CPU:" + status.getString(TXLiveConstants.NET_STATUS_CPU_USAGE) +
            ", RES:" + status.getInt(TXLiveConstants.NET_STATUS_VIDEO_WIDTH) + "*" + status.getInt(TXLiveConstants.NET_STATUS_VIDEO_HEIGHT) +
            ", SPD:" + status.getInt(TXLiveConstants.NET_STATUS_NET_SPEED) + "Kbps" +
            ", FPS:" + status.getInt(TXLiveConstants.NET_STATUS_VIDEO_FPS) +
            ", ARA:" + status.getInt(TXLiveConstants.NET_STATUS_AUDIO_BITRATE) + "Kbps" +
            ", VRA:" + status.getInt(TXLiveConstants.NET_STATUS_VIDEO_BITRATE) + "Kbps")
    }
    /**
     * Builds four padded rows: CPU, resolution, speed; jitter, FPS, GOP, audio bitrate; queue
     * stats, video bitrate; server IP, audio info. The queue field packs audio|video cache, video
     * sum and decode cache, then the two intervals and the cache threshold to one decimal place.
     * The !! on the CPU, server IP and audio strings throws if any of them is missing from the
     * bundle.
     */
    private fun getNetStatusString(bundle: Bundle): String {
        return String.format("%-14s %-14s %-12s\n%-8s %-8s %-8s %-8s\n%-14s %-14s\n%-14s %-14s",
            "CPU:"+bundle.getString(TXLiveConstants.NET_STATUS_CPU_USAGE)!!,
            "RES:"+bundle.getInt(TXLiveConstants.NET_STATUS_VIDEO_WIDTH)+"*"+bundle.getInt(TXLiveConstants.NET_STATUS_VIDEO_HEIGHT),
            "SPD:"+bundle.getInt(TXLiveConstants.NET_STATUS_NET_SPEED)+"Kbps",
            "JIT:"+bundle.getInt(TXLiveConstants.NET_STATUS_NET_JITTER),
            "FPS:"+bundle.getInt(TXLiveConstants.NET_STATUS_VIDEO_FPS),
            "GOP:"+bundle.getInt(TXLiveConstants.NET_STATUS_VIDEO_GOP)+"s",
            "ARA:"+bundle.getInt(TXLiveConstants.NET_STATUS_AUDIO_BITRATE)+"Kbps",
            "QUE:"+bundle.getInt(TXLiveConstants.NET_STATUS_AUDIO_CACHE)+"|"+
                bundle.getInt(TXLiveConstants.NET_STATUS_VIDEO_CACHE)+","+
                bundle.getInt(TXLiveConstants.NET_STATUS_V_SUM_CACHE_SIZE)+","+
                bundle.getInt(TXLiveConstants.NET_STATUS_V_DEC_CACHE_SIZE)+"|"+
                bundle.getInt(TXLiveConstants.NET_STATUS_AV_RECV_INTERVAL)+","+
                bundle.getInt(TXLiveConstants.NET_STATUS_AV_PLAY_INTERVAL)+","+
                String.format("%.1f", bundle.getFloat(TXLiveConstants.NET_STATUS_AUDIO_CACHE_THRESHOLD)),
            "VRA:" + bundle.getInt(TXLiveConstants.NET_STATUS_VIDEO_BITRATE) + "Kbps",
            "SVR:" + bundle.getString(TXLiveConstants.NET_STATUS_SERVER_IP)!!,
            "AUDIO:"+ bundle.getString(TXLiveConstants.NET_STATUS_AUDIO_INFO)!!)

    }

    private fun checkPlayUrl(playUrl: String): Boolean {
        if (TextUtils.isEmpty(playUrl) || (!playUrl.startsWith("http://") && !playUrl.startsWith("https://") && !playUrl.startsWith("rtmp://") && !playUrl.startsWith("/"))) {
            Toast.makeText(this, "播放地址不合法，直播目前仅支持rtmp,flv播放方式!", Toast.LENGTH_SHORT).show()
            return false
        }
        when (mActivityType) {
            ACTIVITY_TYPE_LIVE_PLAY -> {
                if (playUrl.startsWith("rtmp://")) {
                    mPlayType = TXLivePlayer.PLAY_TYPE_LIVE_RTMP
                } else if ((playUrl.startsWith("http://") || playUrl.startsWith("https://")) && playUrl.contains(".flv")) {
                    mPlayType = TXLivePlayer.PLAY_TYPE_LIVE_FLV
                } else {
                    Toast.makeText(this, "播放地址不合法，直播目前仅支持rtmp,flv播放方式!", Toast.LENGTH_SHORT).show()
                    return false
                }
            }
            ACTIVITY_TYPE_REALTIME_PLAY -> {
                // Realtime mode accepts only rtmp URLs that contain "txSecret", and plays them
                // with the accelerated RTMP type.
                if (!playUrl.startsWith("rtmp://")) {
                    Toast.makeText(this, "低延时拉流仅支持rtmp播放方式", Toast.LENGTH_SHORT).show()
                    return false
                } else if(!playUrl.contains("txSecret")) {
                    Toast.makeText(this, "播放出错: 低延时拉流地址需要防盗链签名，详情参考 https://cloud.tencent.com/document/product/454/7880#RealTimePlay!", Toast.LENGTH_SHORT).show()
                    return false
                }
                mPlayType = TXLivePlayer.PLAY_TYPE_LIVE_RTMP_ACC
            }
            else -> {
                Toast.makeText(this, "播放地址不合法，目前仅支持rtmp,flv播放方式!", Toast.LENGTH_SHORT).show()
                return false
            }
        }
        return true
    }

    override fun onResume() {
        super.onResume()
        if (mLivePlayer != null) {
            mLivePlayer.resume()
        }
    }

    override fun onPause() {
        super.onPause()
        if (mLivePlayer != null) {
            mLivePlayer.pause()
        }
    }

    /**
     * Stops the hide timer and the player, frees the video view, then leaves the room and removes
     * this activity as the room listener.
     */
    override fun onDestroy() {
        super.onDestroy()
        cancelDismissControlViewTimer()
        if (mLivePlayer != null) {
            mLivePlayer.stopPlay(true)
        }
        findViewById<TXCloudVideoView>(R.id.video_view)?.onDestroy()
        mLiveRoomInstance.exitRoom(true, null)
        mLiveRoomInstance.setListener(null)
    }

    override fun onBackPressed() {
        // When DlanManager dismisses an open cast control view, the back press ends there.
        if (DlanManager.getInstance().dismissPlayControllerView()) {
            return
        }
        // Playback stops only after the user confirms in the exit dialog; super.onBackPressed then
        // closes the activity.
        LivePlayerExitDialog(this).setCallback {
            stopPlay()
            super.onBackPressed()
        }.show()
    }

    /**
     * Cancels any pending countdown first, so only one hide task is scheduled; the bar hides 3000
     * ms after the latest call.
     */
    private fun startDismissControlViewTimer() {
        cancelDismissControlViewTimer()
        mDismissControlViewTimer = Timer()
        mDismissControlViewTimerTask = DismissControlViewTimerTask()
        mDismissControlViewTimer?.schedule(mDismissControlViewTimerTask, 3000)
    }

    private fun cancelDismissControlViewTimer() {
        if (mDismissControlViewTimer != null) {
            mDismissControlViewTimer!!.cancel()
        }
        if (mDismissControlViewTimerTask != null) {
            mDismissControlViewTimerTask!!.cancel()
        }
    }

    private fun updateMembersInfoTask() {
        // Requests member info for the current user only. Each returned entry passes its
        // silenceSeconds on, so the last entry sets the chat box state.
        mLiveRoomInstance.getMembersInfo(listOf(mLiveRoomInstance.userInfo.userID), object: TIMValueCallBack<List<TIMGroupMemberInfo>> {
            override fun onSuccess(list: List<TIMGroupMemberInfo>) {
                for (info in list) {
                    updateMuteStateTask(info.silenceSeconds)
                }
            }

            override fun onError(errCode: Int, errMsg: String) {

            }
        })
    }

    private fun updateMemberCountTask() {
        mLiveRoomInstance.getAudienceCount(object: IMLVBLiveRoomListener.GetAudienceCountCallback {
            override fun onSuccess(count: Int) {
                // Example: a count of 12 gives "评论区 (12人)".
                findViewById<TextView>(R.id.chat_title).apply { text = "评论区 (${count}人)" }
            }

            override fun onError(errCode: Int, errMsg: String?) {

            }
        })
    }

    /**
     * Empty content shows a toast and sends nothing. The "USERCHAT" command matches the branch in
     * onRecvRoomCustomMsg that other members' copies go through.
     */
    private fun sendChatMessageTask(content: String) {
        if(content.isNullOrEmpty()) {
            Toast.makeText(this, "内容不能为空", Toast.LENGTH_SHORT).show()
            return
        }
        mLiveRoomInstance.sendRoomCustomMsg("USERCHAT", content, object : IMLVBLiveRoomListener.SendRoomCustomMsgCallback {
            override fun onSuccess() {
                // The sender's own row is added only after the send succeeds, using the room's
                // userName for this user.
                addMessageItem(mLiveRoomInstance.userInfo.userName, content)
            }

            override fun onError(errCode: Int, errMsg: String?) {
                if(errCode == 6014) {
                    PromptManager.getInstance().showPrompt(applicationContext, "IM未登录或已被踢下线")
                } else {
                    PromptManager.getInstance().showPrompt(applicationContext, errMsg + "")
                }
            }

        })
    }

    /**
     * Notifies the whole list, then scrolls inside post so the scroll runs after the RecyclerView
     * has laid out the new row; with 5 items it scrolls to position 4.
     */
    private fun addMessageItem(userName: String?, message: String) {
        // 新增一条消息
        mChatMsgAdapter.add(ChatMessage(userName, message))
        mChatMsgAdapter.notifyDataSetChanged()
        findViewById<RecyclerView>(R.id.chat_message).apply {
            post { scrollToPosition(mChatMsgAdapter.itemCount - 1) }
        }
    }

    override fun onError(errCode: Int, errMsg: String?, extraInfo: Bundle?) {

    }

    override fun onWarning(warningCode: Int, warningMsg: String?, extraInfo: Bundle?) {

    }

    override fun onDebugLog(log: String?) {

    }

    override fun onForceOffline() {
        PromptManager.getInstance().showPrompt(
            applicationContext,
            "帐号检测到在异地登录"
        )
    }

    override fun onRoomDestroy(roomID: String?) {

    }

    override fun onAnchorEnter(anchorInfo: AnchorInfo?) {

    }

    override fun onAnchorExit(anchorInfo: AnchorInfo?) {

    }

    override fun onAudienceEnter(audienceInfo: AudienceInfo?) {

    }

    override fun onAudienceExit(audienceInfo: AudienceInfo?) {

    }

    override fun onRecvRoomTextMsg(roomID: String?, userID: String?, userName: String, userAvatar: String?, message: String) {
        addMessageItem(userName, message)
    }

    /**
     * Commands with any other value are ignored; enter and leave both refetch the count rather
     * than adjusting it locally.
     */
    override fun onRecvRoomCustomMsg(roomID: String?, userID: String?, message: CommonMessage) {
        when(message.cmd) {
            "USERCHAT" -> addMessageItem(message.userName, message.msg)
            "USERENTERROOM" -> updateMemberCountTask()
            "USERLEAVEROOM" -> updateMemberCountTask()
            "USERMUTEUNTIL" -> updateMuteStateTask(message.muteTime)
        }
    }

    /**
     * Any positive value disables the chat box and shows the muted hint; zero or a negative value
     * enables it again.
     */
    private fun updateMuteStateTask(muteTime: Long) {
        if(muteTime > 0) {
            findViewById<EditText>(R.id.chat_edittext).hint = "禁言中"
            findViewById<EditText>(R.id.chat_edittext).isEnabled = false
        }
        else {
            findViewById<EditText>(R.id.chat_edittext).hint = "请发表问题"
            findViewById<EditText>(R.id.chat_edittext).isEnabled = true
        }
        DebugLog.d(TAG, "是否开启禁言：$muteTime")
    }

    /**
     * A live stream has no position, so casting always starts from 0.
     */
    override fun getSeekPositionWhenDlanPlay(): Int {
        return 0
    }

    /**
     * Holds whatever title and URL the last live-info callback stored, which are empty strings if
     * none has arrived yet.
     */
    override fun provideDlanMetaData(): DlanPlayMetaData? {
        val info = DlanPlayMetaData()
        info.setName(mLiveTitle)
        info.setUri(mLiveURL)
        return info
    }

    override fun provideDlanViewContainer(): FrameLayout {
        return findViewById(R.id.id_dlan_view_root_container)
    }

    /**
     * The local player is paused only if it was playing, so a stopped stream is not resumed when
     * the cast ends.
     */
    override fun onStartDlanPlay() {
        super.onStartDlanPlay()
        if (mIsPlaying) {
            mLivePlayer.pause()
        }
    }

    override fun onExitDlanPlay() {
        if (mIsPlaying) {
            mLivePlayer.resume()
        }
    }

    override fun onSeekTo(progress: Int) {

    }

    override fun onTouchDown(isFingerDown: Boolean) {
        // The bar toggles as the finger goes down, not again on the confirmed single tap.
        if (isFingerDown) {
            toggleControllerViewShowOrHide()
        }
    }

    override fun onGestureEnd() {

    }

    override fun getCurrentPlayProgress(): Int {
        return 0
    }

    override fun getCurrentPlayDuration(): Int {
        return 0
    }

    override fun onVolumeChanged(percent: Int) {
    }

    /**
     * Hidden bar: show it and, only while playing, start the 3 second auto-hide. Visible bar:
     * cancel the countdown and hide it at once.
     */
    private fun toggleControllerViewShowOrHide() {
        if (findViewById<LinearLayout>(R.id.top_container).visibility != View.VISIBLE) {
            changeTopContainerStatus(true)
            if (mIsPlaying) {
                startDismissControlViewTimer()
            }
        } else {
            cancelDismissControlViewTimer()
            changeTopContainerStatus(false)
        }
    }

    /**
     * TimerTask.run runs on the Timer's own thread, so the view change is sent to the UI thread.
     */
    inner class DismissControlViewTimerTask : TimerTask() {
        override fun run() {
            runOnUiThread { changeTopContainerStatus(false) }
        }
    }

    companion object {
        const val ACTIVITY_TYPE_PUBLISH = 1;
        const val ACTIVITY_TYPE_LIVE_PLAY = 2
        const val ACTIVITY_TYPE_LINK_MIC =  3
        const val ACTIVITY_TYPE_VOD_PLAY = 4
        const val ACTIVITY_TYPE_REALTIME_PLAY = 5

        private const val TAG = "LivePlayerActivity"
        private const val EXTRA_COURSE_ID = "courseId"

        /**
         * Static for Java callers; the course id it puts in the intent is what onCreate reads
         * under EXTRA_COURSE_ID.
         */
        @JvmStatic
        fun startLivePlayerAction(context: Context, courseId: String) {
            val intent = Intent(context, LivePlayerActivity::class.java)
            intent.putExtra(EXTRA_COURSE_ID, courseId)
            context.startActivity(intent)
        }
    }
}

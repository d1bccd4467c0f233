/*
 * Plays one video URL in a TXVodPlayer, with on-screen controls, resume from the last saved
 * position, periodic Geetest verification and DLNA casting. togglePlayback is the central switch:
 * its first call starts playback and reads the saved position, and later calls pause or resume, so
 * the play button, Geetest dialog callbacks and cast start all go through it. onPlayEvent turns
 * player events into seekbar, spinner and control-bar changes, and on progress events checks
 * accumulated play time against SHOW_GEETEST_TIME. startTime and pauseTime hold that play-time
 * count and are updated at every start, pause, resume and verification. onStop saves and reports
 * the position under the video URL as key, and getHistoryPlayPosition reads it back on the next
 * start.
 */
package tv.yixia.bb.player

import android.content.Context
import android.content.Intent
import android.content.res.Configuration
import android.graphics.Color
import android.graphics.PixelFormat
import android.os.Bundle
import android.os.Handler
import android.view.View
import android.view.WindowManager
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.ProgressBar
import android.widget.RelativeLayout
import android.widget.SeekBar
import android.widget.TextView
import android.widget.Toast

import statusbar.StatusBarHelper

import com.tencent.rtmp.ITXVodPlayListener
import com.tencent.rtmp.TXLiveConstants
import com.tencent.rtmp.TXVodPlayConfig
import com.tencent.rtmp.TXVodPlayer
import com.tencent.rtmp.ui.TXCloudVideoView
import com.yixia.dlan.DlanManager
import com.yixia.bb.dlan.gesture.GestureLayerView
import com.yixia.bb.dlan.ui.DlanPlayMetaData

import dlanevents.DlanEventHub

import java.util.Formatter
import java.util.Timer
import java.util.TimerTask

import contract.GeetestViewContract

import tv.yixia.bb.presenter.GeetestCodePresenter

import common.PrefsStore

import video.yixia.tv.lab.logger.DebugLog

/**
 * 播放器
 */
class VideoPlayerActivity : AbsDlanPlayerActivity(), ITXVodPlayListener, GestureLayerView.GestureListener, DlanEventHub.DlanEventListener, GeetestViewContract {

	companion object {
		private const val EXTRA_URL = "url"
		private const val EXTRA_TITLE = "title"

		private const val EXTRA_STUDENT_ID = "studentId"
		private const val EXTRA_COURSE_ID = "courseId"

		private const val TAG = "VideoPlayerActivity"
		/**
		 * Compared in onPlayEvent with the summed play time, in milliseconds, so verification is
		 * requested after 900000 ms of actual playback rather than wall-clock time.
		 */
		private const val SHOW_GEETEST_TIME = 15 * 60 * 1000 //15分钟 1000 * 60 * 15

		/**
		 * Both ids may be null; they are only passed on to presenter.reportPlayProgress when the
		 * position is saved.
		 */
		@JvmStatic
		fun startVideoPlayerAction(context: Context, videoURL: String, videoTitle: String,
		                           studentId: String? = null, courseId: String? = null) {
			val intent = Intent(context, VideoPlayerActivity::class.java)
			intent.putExtra(EXTRA_URL, videoURL)
			intent.putExtra(EXTRA_TITLE, videoTitle)

			intent.putExtra(EXTRA_STUDENT_ID, studentId)
			intent.putExtra(EXTRA_COURSE_ID, courseId)
			context.startActivity(intent)
		}
	}

	/**
	 * Created in onCreate before setupListeners and togglePlayback, which both use it, and stopped
	 * in onDestroy.
	 */
	private lateinit var vodPlayer: TXVodPlayer

	/**
	 * A fresh Timer and task are made by each startDismissControlViewTimer call, because a
	 * cancelled java.util.Timer cannot schedule again.
	 */
	private var dismissControlViewTimer: Timer? = null
	private var dismissControlViewTimerTask: DismissControlViewTimerTask? = null

	private var videoUrl: String? = null
	private var videoTitle: String? = null
	private var studentId: String? = null
	private var courseId: String? = null

	private lateinit var presenter: GeetestCodePresenter
	/**
	 * startTime is the wall-clock time of the last start, resume or verification reset; pauseTime
	 * sums the milliseconds played before the latest pause.
	 */
	private var startTime = 0L
	private var pauseTime: Long = 0

	/**
	 * Saved position in seconds, applied once at PLAY_EVT_PLAY_BEGIN and then reset to 0; while
	 * above 0, storeCurrentPosition saves it instead of the player's position.
	 */
	private var startSeekPosition: Float = 0.toFloat()
	// 全屏/半屏渲染模式
	private var renderMode: Int = 0
	private var renderRotation: Int = 0
	/**
	 * True while the seekbar is dragged and for 500 ms after release, so progress events don't
	 * move the thumb back before the seek lands.
	 */
	private var seeking = false
	private var videoPaused = false
	// set when onPause paused playing video, so onResume leaves a user's own pause alone
	private var pausedInBackground = false
	private var startPlayTime: Long = 0
	private var hardwareDecode = false
	private val cacheEnabled = true
	/**
	 * True only after startPlay succeeded; stopPlayVod clears it, so the next togglePlayback
	 * starts the video again from scratch.
	 */
	private var videoPlaying = false
	/**
	 * Cycles 1 → 1.5 → 2 → 1 through btnSpeed and is reapplied by startPlayVideo on each new
	 * start.
	 */
	private var playRate = 1f

	private var playConfig = TXVodPlayConfig()

	/**
	 * Created while the activity is constructed on the main thread, so posted work runs on the UI
	 * thread.
	 */
	private var handler = Handler()


	override fun onCreate(savedInstanceState: Bundle?) {
		super.onCreate(savedInstanceState)
		// The screen stays on for as long as this window is shown.
		this.window.addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON)
		this.window.setFormat(PixelFormat.TRANSLUCENT)
		// 状态栏颜色
		StatusBarHelper.setStatusBarColor(this, Color.parseColor("#000000"))

		setContentView(R.layout.activity_video_player)
		// 获取Intent传递进来的视频播放地址
		videoUrl = intent.getStringExtra(EXTRA_URL)
		videoTitle = intent.getStringExtra(EXTRA_TITLE)

		studentId = intent.getStringExtra(EXTRA_STUDENT_ID)
		courseId = intent.getStringExtra(EXTRA_COURSE_ID)

		// Render mode and rotation are only stored here; startPlayVideo applies them to the
		// player.
		vodPlayer = TXVodPlayer(this)
		renderMode = TXLiveConstants.RENDER_MODE_ADJUST_RESOLUTION
		renderRotation = TXLiveConstants.RENDER_ROTATION_PORTRAIT


		presenter = GeetestCodePresenter(this, this)
		setupListeners()

		// With videoPlaying still false, this togglePlayback starts playback right away.
		DlanEventHub.getInstance().addListener(this)
		togglePlayback()
	}

	private fun setupListeners() {
		val tvTitle = findViewById<TextView>(R.id.video_title)
		tvTitle.text = videoTitle

		(findViewById<ImageView>(R.id.btnPlay)).setOnClickListener { togglePlayback() }
		(findViewById<ImageView>(R.id.video_back)).setOnClickListener { onBackPressed() }
		(findViewById<TextView>(R.id.btnSpeed)).setOnClickListener {
			// Any rate other than 1.0 or 1.5 resets to 1.0.
			if (playRate == 1.0f) {
				playRate = 1.5f
			} else if (playRate == 1.5f) {
				playRate = 2f
			} else {
				playRate = 1.0f
			}
			(findViewById<TextView>(R.id.btnSpeed)).text = "${playRate}x"
			vodPlayer.setRate(playRate)
		}
		(findViewById<SeekBar>(R.id.seekbar)).setOnSeekBarChangeListener(object : SeekBar.OnSeekBarChangeListener {
			// Progress is in milliseconds; this also fires when code sets progress, and
			// onPlayEvent then overwrites the label with "current / duration".
			override fun onProgressChanged(seekBar: SeekBar, progress: Int, fromUser: Boolean) {
				(findViewById<TextView>(R.id.play_start)).text = stringForTime(progress.toLong())
			}

			override fun onStartTrackingTouch(seekBar: SeekBar) {
				seeking = true
			}

			override fun onStopTrackingTouch(seekBar: SeekBar) {
				// Seekbar progress is milliseconds and seek takes seconds: 90500 becomes 90.5.
				vodPlayer.seek(seekBar.progress / 1000f)
				handler.postDelayed({ seeking = false }, 500)
			}
		})

		(findViewById<ImageView>(R.id.cast_img)).setOnClickListener { view ->
			(findViewById<ImageView>(R.id.cast_img)).isSelected = true
			prepareDlanPlay()
			cancelDismissControlViewTimer()
			DlanManager.getInstance().showDevicePopup(this, view)
		}

		(findViewById<GestureLayerView>(R.id.video_gesture)).setGestureListener(this)
	}

	/**
	 * position is in seconds, multiplied by 1000 to match the seekbar's millisecond scale: 75
	 * becomes 75000 and shows as 00:01:15.
	 */
	override fun onUpdatePlayStatus(position: Int, playState: Int) {
		if ((findViewById<TextView>(R.id.play_start)) != null) {
			(findViewById<TextView>(R.id.play_start)).text = stringForTime(position * 1000L)
		}
		if ((findViewById<SeekBar>(R.id.seekbar)) != null) {
			(findViewById<SeekBar>(R.id.seekbar)).progress = position * 1000
		}

		// When playState is 6, local playback jumps to the reported position and then toggles
		// play or pause.
		if (playState == DlanEventHub.STATE_CLOSED) {
			vodPlayer.seek(position)
			togglePlayback()
		}
	}

	/**
	 * When playback has not started, it starts it; otherwise the player's isPlaying decides
	 * between resume and pause. Resume restarts startTime, and pause adds the elapsed play to
	 * pauseTime, so the Geetest count only includes playing time.
	 */
	private fun togglePlayback() {
		if (videoPlaying) {
			if (!vodPlayer.isPlaying) {
				vodPlayer.resume()
				(findViewById<ImageView>(R.id.btnPlay)).isSelected = true
				startDismissControlViewTimer()

				startTime = System.currentTimeMillis()
			} else {
				vodPlayer.pause()
				(findViewById<ImageView>(R.id.btnPlay)).isSelected = false
				cancelDismissControlViewTimer()

				pauseTime += System.currentTimeMillis() - startTime
			}
			videoPaused = !videoPaused
		} else {
			// If the start fails, videoPlaying stays false and the next press tries startPlayVideo
			// again.
			videoPlaying = startPlayVideo()
			// Read after startPlay is called, and applied later when PLAY_EVT_PLAY_BEGIN arrives.
			startSeekPosition = getHistoryPlayPosition()

			startTime = System.currentTimeMillis()
		}
	}

	/**
	 * Returns false with a toast for a null or empty URL, and false when startPlay returns
	 * non-zero; otherwise it shows the spinner, records startPlayTime for the first-render log,
	 * and returns true.
	 */
	private fun startPlayVideo(): Boolean {
		if (videoUrl.isNullOrEmpty()) {
			Toast.makeText(applicationContext, "无播放地址", Toast.LENGTH_SHORT).show()
			return false
		}

		vodPlayer.setPlayerView(findViewById<TXCloudVideoView>(R.id.video_view))
		vodPlayer.setVodListener(this)
		vodPlayer.setRate(playRate)
		vodPlayer.enableHardwareDecode(hardwareDecode)
		vodPlayer.setRenderRotation(renderRotation)
		vodPlayer.setRenderMode(renderMode)

		if (cacheEnabled) {
			// Up to two videos are cached in a "video" folder under the external cache directory.
			playConfig.setCacheFolderPath("${externalCacheDir}/video")
			playConfig.setMaxCacheItems(2)
		} else {
			playConfig.setCacheFolderPath(null)
		}

		val headers = HashMap<String, String>()

		// Progress events arrive about every 200 ms; they drive the seekbar and the Geetest check.
		playConfig.setProgressInterval(200)
		playConfig.setHeaders(headers)
		vodPlayer.setConfig(playConfig)
		vodPlayer.setLoop(false)
		// Autoplay makes playback begin without a separate resume call.
		vodPlayer.setAutoPlay(true)
		val result = vodPlayer.startPlay(videoUrl)
		if (result != 0) {
			(findViewById<ImageView>(R.id.btnPlay)).isSelected = false
			return false
		}

		(findViewById<ImageView>(R.id.btnPlay)).isSelected = true

		startLoadingAnimation()
		startPlayTime = System.currentTimeMillis()
		return true
	}

	private fun stopPlayVod() {
		(findViewById<ImageView>(R.id.btnPlay)).isSelected = false

		stopLoadingAnimation()
		cancelDismissControlViewTimer()

		// With the listener removed, onPlayEvent stops firing until startPlayVideo sets it again.
		vodPlayer.setVodListener(null)
		vodPlayer.stopPlay(true)
		videoPaused = false
		videoPlaying = false
	}

	// 点播事件通知
	override fun onPlayEvent(player: TXVodPlayer, event: Int, param: Bundle) {
		// Progress events are not logged because they arrive every 200 ms.
		if (event != TXLiveConstants.PLAY_EVT_PLAY_PROGRESS) {
			DebugLog.d(TAG, "receive event: $event, ${param.getString("EVT_MSG")}")
		}

		if (event == TXLiveConstants.PLAY_EVT_VOD_PLAY_PREPARED ||
				event == TXLiveConstants.PLAY_EVT_VOD_LOADING_END) {
			stopLoadingAnimation()
			startDismissControlViewTimer()
		}

		if (event == TXLiveConstants.PLAY_EVT_PLAY_BEGIN) { //视频播放开始
			stopLoadingAnimation()

			// Seeking here, only after playback began, applies the saved position; clearing it
			// prevents a second seek.
			if (startSeekPosition > 0) {
				vodPlayer.seek(startSeekPosition)
				startSeekPosition = 0F
			}

			DebugLog.d(TAG, "PlayFirstRender,cost=" + (System.currentTimeMillis() - startPlayTime))
		} else if (event == TXLiveConstants.PLAY_EVT_PLAY_PROGRESS) { //视频播放进度
			// Skipped while dragging, so the thumb follows the finger, and while paused.
			if (!seeking && !videoPaused) {
				val progress = param.getInt("EVT_PLAY_PROGRESS_MS")
				val duration = param.getInt("EVT_PLAY_DURATION_MS")
				val playable = param.getInt("EVT_PLAYABLE_DURATION_MS")

				(findViewById<SeekBar>(R.id.seekbar)).progress = progress
				(findViewById<SeekBar>(R.id.seekbar)).secondaryProgress = playable
				(findViewById<SeekBar>(R.id.seekbar)).max = duration
				(findViewById<TextView>(R.id.play_start)).text = stringForTime(progress.toLong()) + " / " + stringForTime(duration.toLong())

				// Adds the time since the last start or resume to pauseTime, the play time
				// summed at each pause. Example: a pause after 10 min adds 600000 to pauseTime;
				// 5 min after resuming, 300000 + 600000 reaches 900000 and verification starts.
				// Both counters then restart.
				if (System.currentTimeMillis() - startTime + pauseTime >= SHOW_GEETEST_TIME) {
					presenter.startGeetestVerify()
					DebugLog.d(TAG, "累计播放时长" + SHOW_GEETEST_TIME)
					pauseTime = 0
					startTime = System.currentTimeMillis()
				}

			}
			// Returning here keeps progress events out of the negative-code toast check below.
			return
		} else if (event == TXLiveConstants.PLAY_ERR_NET_DISCONNECT ||
				event == TXLiveConstants.PLAY_EVT_PLAY_END ||
				event == TXLiveConstants.PLAY_ERR_FILE_NOT_FOUND) {  //视频播放结束

			// Network loss, end of play and missing file all reset the player; with videoPlaying
			// false, the next play press restarts from the saved position.
			stopPlayVod()

			videoPlaying = false
			videoPaused = false
			(findViewById<SeekBar>(R.id.seekbar)).progress = 0
			(findViewById<SeekBar>(R.id.seekbar)).secondaryProgress = 0
			(findViewById<TextView>(R.id.play_start)).text = "00:00:00 / 00:00:00"

			// The hide timer was cancelled by stopPlayVod, so the controls stay visible.
			showControllerViews()
		} else if (event == TXLiveConstants.PLAY_EVT_PLAY_LOADING) {
			startLoadingAnimation()
		} else if (event == TXLiveConstants.PLAY_EVT_RCV_FIRST_I_FRAME) {
			stopLoadingAnimation()
		} else if (event == TXLiveConstants.PLAY_EVT_CHANGE_RESOLUTION) {
		} else if (event == TXLiveConstants.PLAY_ERR_HLS_KEY) {
			// Stops the player but leaves the seekbar and time label as they were.
			stopPlayVod()
		} else if (event == TXLiveConstants.PLAY_WARNING_RECONNECT) {
			startLoadingAnimation()
		} else if (event == TXLiveConstants.PLAY_EVT_CHANGE_ROTATION) {
			return
		}

		// Any negative event code that reaches this point shows the player's message as a toast.
		if (event < 0) {
			Toast.makeText(this, param.getString("EVT_MSG"), Toast.LENGTH_SHORT).show()
		}
	}

	override fun onNetStatus(player: TXVodPlayer, status: Bundle) {}

	/**
	 * Showing the dialog pauses playback through togglePlayback; posted to the main-thread handler
	 * so the toggle runs on the UI thread whichever thread calls it.
	 */
	override fun showGeetestDialogTask() {
		handler.post {
			togglePlayback()
		}
	}

	/**
	 * Dismissing the dialog toggles again and resumes the playback paused when it was shown.
	 */
	override fun dismissGeetestDialogTask() {
		handler.post {
			togglePlayback()
		}
	}

	private fun startLoadingAnimation() {
		(findViewById<ProgressBar>(R.id.loadingView)).visibility = View.VISIBLE
	}

	private fun stopLoadingAnimation() {
		(findViewById<ProgressBar>(R.id.loadingView)).visibility = View.GONE
	}

	override fun onResume() {
		super.onResume()

		DebugLog.d(TAG, "onResume")
		// Resumes only playback that onPause paused, and restarts startTime because onPause
		// already added the played time to pauseTime.
		if (videoPlaying && videoPaused && pausedInBackground) {
			vodPlayer.resume()
			videoPaused = false
			pausedInBackground = false

			startTime = System.currentTimeMillis()
		}
	}

	override fun onPause() {
		DebugLog.d(TAG, "onPause()")
		super.onPause()
		// Pausing here also closes the current play interval into pauseTime, as togglePlayback's
		// pause does.
		if (vodPlayer.isPlaying) {
			vodPlayer.pause()
			videoPaused = true
			pausedInBackground = true

			pauseTime += System.currentTimeMillis() - startTime
		}
	}

	override fun onStop() {
		super.onStop()
		DebugLog.d(TAG, "onStop()")
		// Runs each time the activity stops, so the position is saved and reported on every leave,
		// not only on exit.
		storeCurrentPosition()
	}

	override fun onDestroy() {
		super.onDestroy()
		DebugLog.d(TAG, "onDestroy()")
		cancelDismissControlViewTimer()
		vodPlayer.stopPlay(true)
		if ((findViewById<TXCloudVideoView>(R.id.video_view)) != null) {
			(findViewById<TXCloudVideoView>(R.id.video_view)).onDestroy()
		}

		// Releases the Geetest helper if the presenter created one, and unregisters from
		// DlanEventHub, which holds this activity as a listener.
		presenter.getGeetestUtils()?.destory()
		DlanEventHub.getInstance().removeListener(this)
	}

	override fun onConfigurationChanged(newConfig: Configuration?) {
		super.onConfigurationChanged(newConfig)
		// Lets an open Geetest dialog adjust to the new configuration.
		presenter.getGeetestUtils()?.changeDialogLayout()
	}

	/////////////////////////////////////////////////////////////////////////////////
	//
	//                      播放进度缓存
	//
	/////////////////////////////////////////////////////////////////////////////////

	// 读取position
	private fun getHistoryPlayPosition(): Float {
		// The key is the video URL and the value is seconds; an unknown URL gives 0, so no seek
		// happens.
		val position = PrefsStore.getInstance().getFloat(videoUrl, 0.0f)
		DebugLog.d(TAG, "历史播放进度：$videoUrl--$position")
		return position
	}

	// 记住当前的位置
	private fun storeCurrentPosition() {
		if (!videoUrl.isNullOrEmpty()) {
			val duration = vodPlayer.duration
			// Until playback begins, the saved position waits in startSeekPosition and the player
			// is at 0; that position is kept.
			var currentPlaybackTime = if (startSeekPosition > 0) startSeekPosition else vodPlayer.currentPlaybackTime

			// A finished video is reported as completed with progress in minutes (1800 s becomes
			// 30.0), and its stored position is reset to 0 so the next open starts from the
			// beginning. A video still loading has no duration yet and is not finished.
			var isCompleted = currentPlaybackTime >= duration && (duration > 0 || !videoPlaying)

			presenter.reportPlayProgress(studentId, courseId, isCompleted, 3,
					currentPlaybackTime/60f)

			if (isCompleted) {
				currentPlaybackTime = 0f
			}

			// Stored in seconds under the URL key, which getHistoryPlayPosition reads on the next
			// start.
			PrefsStore.getInstance().putFloat(videoUrl, currentPlaybackTime)

			DebugLog.d(TAG, "存储播放进度：$videoUrl--$currentPlaybackTime")
		}
	}


	/////////////////////////////////////////////////////////////////////////////////
	//
	//                      UI事件处理
	//
	/////////////////////////////////////////////////////////////////////////////////
	inner class DismissControlViewTimerTask : TimerTask() {
		override fun run() {
			// TimerTask runs on the Timer's own thread, so the views are hidden on the UI thread.
			runOnUiThread {
				findViewById<LinearLayout>(R.id.top_container).visibility = View.GONE
				findViewById<RelativeLayout>(R.id.bottom_container).visibility = View.GONE
			}
		}
	}

	/**
	 * 显示顶部和底部控制栏区域
	 */
	private fun showControllerViews() {
		findViewById<LinearLayout>(R.id.top_container).visibility = View.VISIBLE
		findViewById<RelativeLayout>(R.id.bottom_container).visibility = View.VISIBLE
	}

	/**
	 * 格式化时间戳
	 */
	private fun stringForTime(timeMs: Long): String {
		// Example: 3725000 ms gives 3725 s, which formats as 01:02:05; hours are not wrapped, so
		// 100 hours shows as 100.
		val totalSeconds = timeMs / 1000
		val seconds = totalSeconds % 60
		val minutes = totalSeconds / 60 % 60
		val hours = totalSeconds / 3600

		val formatter = Formatter()
		return formatter.format("%02d:%02d:%02d", hours, minutes, seconds).toString()
	}

	private fun startDismissControlViewTimer() {
		// Cancelling first leaves at most one pending hide.
		cancelDismissControlViewTimer()
		dismissControlViewTimer = Timer()
		dismissControlViewTimerTask = DismissControlViewTimerTask()

		if (dismissControlViewTimer != null && dismissControlViewTimerTask != null) {
			// Controls hide 3000 ms after the latest schedule.
			dismissControlViewTimer!!.schedule(dismissControlViewTimerTask, 3000)
		}
	}

	private fun cancelDismissControlViewTimer() {
		dismissControlViewTimer?.cancel()
		dismissControlViewTimerTask?.cancel()
	}

	override fun getSeekPositionWhenDlanPlay(): Int {
		// Seconds, truncated to an int, so 12.7 becomes 12.
		return (vodPlayer.currentPlaybackTime).toInt()
	}

	override fun provideDlanMetaData(): DlanPlayMetaData? {
		val metaData = DlanPlayMetaData()
		metaData.setName(videoTitle)
		metaData.setUri(videoUrl)
		metaData.setPosition((vodPlayer.currentPlaybackTime).toInt())
		// Position and duration are given in whole seconds.
		metaData.setDuration((vodPlayer.duration).toInt())
		return metaData
	}

	override fun provideDlanViewContainer(): FrameLayout {
		return findViewById<FrameLayout>(R.id.id_dlan_view_root_container)
	}

	override fun onStartDlanPlay() {
		super.onStartDlanPlay()
		// Pauses local playback when casting starts, unless it is already paused.
		if (!videoPaused)
			togglePlayback()
	}

	override fun onExitDlanPlay() {
	}

	override fun doSeek(progress: Int) {
		// Integer division: 90500 ms seeks to 90 s, dropping the fraction.
		vodPlayer.seek(progress / 1000)
	}

	override fun doSingleTap(isFingerDown: Boolean) {
		// Only the finger-down event toggles the controls, so a tap toggles them once.
		if (isFingerDown)
			toggleControllerViewShowOrHide()
	}

	override fun doDoubleTap() {}

	override fun getCurrentPlayProgress(): Int {
		// The seconds are truncated before scaling, so 12.7 s reports 12000 ms.
		return (vodPlayer.currentPlaybackTime).toInt() * 1000
	}

	override fun getCurrentPlayDuration(): Int {
		return (vodPlayer.duration).toInt() * 1000
	}

	override fun afterUpdateVolume(percent: Int) {
	}

	private fun toggleControllerViewShowOrHide() {
		// Showing starts the auto-hide only when a video has been started; hiding cancels any
		// pending hide so it can't fire later.
		if (findViewById<LinearLayout>(R.id.top_container).visibility != View.VISIBLE) {
			findViewById<LinearLayout>(R.id.top_container).visibility = View.VISIBLE
			findViewById<RelativeLayout>(R.id.bottom_container).visibility = View.VISIBLE
			if (videoPlaying)
				startDismissControlViewTimer()
		} else {
			cancelDismissControlViewTimer()
			findViewById<LinearLayout>(R.id.top_container).visibility = View.GONE
			findViewById<RelativeLayout>(R.id.bottom_container).visibility = View.GONE
		}
	}
}

/*
 * Base class for the player activities that cast to a TV through DlanManager. playerCallback
 * forwards DlanManager's connect, close and query calls to abstract or open hooks that each player
 * supplies. prepareDlanPlay must run before casting so the manager has this callback. Back presses
 * and onDestroy pass through the manager first. Gestures from GestureLayerView go to open hooks
 * that do nothing unless overridden.
 */
package tv.yixia.bb.player

import android.support.v4.app.FragmentActivity
import android.widget.FrameLayout
import com.yixia.bb.dlan.gesture.GestureLayerView
import com.yixia.bb.dlan.ui.PlayInfo
import com.yixia.bb.dlan.ui.DlanPlayMetaData
import com.yixia.dlan.DlanManager
import dlanevents.DlanEventHub

/**
 * Base of the players: joins a player to DlanManager for casting and to GestureLayerView's listener.
 */
abstract class AbsDlanPlayerActivity : FragmentActivity(), GestureLayerView.GestureListener {

    /**
     * This object is the only callback given to DlanManager. It turns the manager's requests for a
     * container, play info and position into this activity's abstract methods.
     */
    private val playerCallback = object : DlanManager.PlayerCallback {
        override fun onDlanConnected() = onStartDlanPlay()

        override fun onDlanClosed() = onExitDlanPlay()

        override fun getPlayContainer(): FrameLayout = provideDlanViewContainer()

        override fun getPlayInfo(): PlayInfo? = provideDlanMetaData()

        override fun getCurrentPosition(): Int = getSeekPositionWhenDlanPlay()
    }

    /** Position in seconds the TV starts at. */
    abstract fun getSeekPositionWhenDlanPlay(): Int

    abstract fun provideDlanMetaData(): DlanPlayMetaData?

    abstract fun provideDlanViewContainer(): FrameLayout

    abstract fun onExitDlanPlay()

    /** Called once a TV is chosen: shows the cast controller. */
    open fun onStartDlanPlay() {
        DlanManager.getInstance().showPlayController()
    }

    /** Joins this player to DlanManager before the device list is shown. */
    fun prepareDlanPlay() {
        val manager = DlanManager.getInstance()
        // Services are initialized before the callback and the state listener are registered. Play
        // state events go to the shared DlanEventHub, not to this activity.
        manager.initServices()
        manager.setCallback(playerCallback)
        manager.setPlayStateListener(DlanEventHub.getInstance())
    }

    override fun onBackPressed() {
        // When the cast controller view is showing, back dismisses it and does not leave the
        // activity.
        if (DlanManager.getInstance().dismissPlayControllerView()) {
            return
        }
        super.onBackPressed()
    }

    override fun onDestroy() {
        super.onDestroy()
        // The manager's view is detached after super.onDestroy.
        DlanManager.getInstance().detachView()
    }

    /**
     * Each gesture callback forwards to an open hook whose default does nothing.
     */
    override fun onTouchDown(isFingerDown: Boolean) = doSingleTap(isFingerDown)

    override fun onVolumeChanged(progress: Int) = afterUpdateVolume(progress)

    override fun onSeekTo(progress: Int) = doSeek(progress)

    override fun onGestureEnd() {
    }

    open fun doSeek(progress: Int) {
    }

    open fun doSingleTap(isFingerDown: Boolean) {
    }

    open fun doDoubleTap() {
    }

    open fun afterUpdateVolume(percent: Int) {
    }
}

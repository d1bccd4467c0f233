package tv.yixia.bb.presenter

import android.content.Context
import app.network.ApiUrls
import com.geetest.sdk.GT3ConfigBean
import com.geetest.sdk.GT3GeetestUtils
import com.geetest.sdk.GT3Listener
import com.yixia.bb.education.business.mvp.AbsManagePresenter
import contract.GeetestViewContract
import tv.yixia.component.third.net.model.NetException
import tv.yixia.component.third.net.model.NetResponse
import video.yixia.tv.lab.logger.DebugLog

/**
 * The player's captcha (shown while playback waits) and its report of play progress to the server.
 */
class GeetestCodePresneter(context: Context, baseView: GeetestViewContract) :
        AbsManagePresenter<GeetestViewContract>(context, baseView) {

    companion object {
        private const val TAG = "GeetestCodePresneter"
        private const val REPORT_PLAY_PROGRESS_TASK = "REPORT_PLAY_PROGRESS_TASK"
    }

    private val geetestUtils = GT3GeetestUtils(context)

    init {
        val config = GT3ConfigBean()
        config.setListener(object : GT3Listener() {
            override fun onDialogResult(result: String) {
                geetestUtils.showSuccessDialog()
            }

            override fun onSuccess(result: String) {
                view?.dismissGeetestDialogTask()
            }
        })
        geetestUtils.init(config)
    }

    fun getGeetestUtils(): GT3GeetestUtils? = geetestUtils

    /** Shows the captcha; the view is told now and again once it is passed. */
    fun startGeetestVerify() {
        view?.showGeetestDialogTask()
        geetestUtils.startCustomFlow()
    }

    /** progress is in minutes; type tells the kind of lesson (3: a recorded one). */
    fun reportPlayProgress(studentId: String?, courseId: String?, isCompleted: Boolean, type: Int, progress: Float) {
        val params = mapOf<String, Any?>("studentId" to studentId, "courseId" to courseId,
                "completed" to isCompleted, "type" to type, "progress" to progress)
        post(REPORT_PLAY_PROGRESS_TASK, ApiUrls.ServiceUrls.PLAY_PROGRESS_URL, params)
    }

    override fun onSuccess(taskName: String, response: NetResponse<String>, burden: Any?) {
        DebugLog.d(TAG, "$taskName: ${response.body}")
    }

    override fun onFailure(taskName: String, exception: NetException, burden: Any?) {
        DebugLog.d(TAG, "$taskName failed: ${exception.message}")
    }
}

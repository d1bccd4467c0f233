/*
 * Requests a course's live details by posting its id, then hands the parsed data, or null on any
 * failure, to the view's callBackLiveInfoTask.
 */
package tv.yixia.bb.presenter

import android.content.Context
import android.text.TextUtils
import app.network.ApiUrls
import com.google.gson.reflect.TypeToken
import com.yixia.bb.education.business.model.LiveDetail
import com.yixia.bb.education.business.model.ServerDataResult
import com.yixia.bb.education.business.mvp.AbsManagePresenter
import tv.yixia.bb.view.LivePlayerContract
import tv.yixia.component.third.net.model.NetException
import tv.yixia.component.third.net.model.NetResponse
import tv.yixia.component.third.net.utils.GsonWrapper

class LivePlayerPresenter(context: Context, baseView: LivePlayerContract) :
        AbsManagePresenter<LivePlayerContract>(context, baseView) {

    companion object {
        private const val GET_LIVE_INFO_TASK = "GET_LIVE_INFO_TASK"
    }

    fun obtainLiveInfoTask(courseId: String) {
        val params = mapOf("courseId" to courseId)
        // onSuccess matches this task name to choose how to parse the response.
        post(GET_LIVE_INFO_TASK,
                ApiUrls.ServiceUrls.LIVE_INFO_URL, params)
    }

    override fun onSuccess(taskName: String, response: NetResponse<String>, burden: Any?) {
        if (TextUtils.equals(taskName, GET_LIVE_INFO_TASK)) {
            // The anonymous TypeToken subclass keeps the generic LiveDetail argument, so Gson can
            // build the nested data.
            val type = object : TypeToken<ServerDataResult<LiveDetail>>() {}.type
            val result = GsonWrapper.buildGson().fromJson<ServerDataResult<LiveDetail>>(response.body, type)
            // Gson returns null for an empty body, so the safe call passes null on.
            view.callBackLiveInfoTask(result?.data)
        }
    }

    override fun onFailure(taskName: String, exception: NetException, burden: Any?) {
        // Every failure reaches the view as null, whatever the task name.
        view.callBackLiveInfoTask(null)
    }

}

/*
 * Fetches one homework by id and hands its parsed content to a HomeworkAnswerView. A reply is
 * parsed with Gson into a ServerDataResult wrapper, and its data goes to showAnswer. A failed
 * request calls showAnswer with null, so the view gets the same null for failures as for an empty
 * reply.
 */
package tv.yixia.bb.education.presenter

import android.content.Context
import com.google.gson.reflect.TypeToken
import com.yixia.bb.education.business.model.HomeworkContentAnswer
import com.yixia.bb.education.business.model.ServerDataResult
import com.yixia.bb.education.business.mvp.AbsManagePresenter
import app.network.ApiUrls
import view.HomeworkAnswerView
import tv.yixia.component.third.net.model.NetException
import tv.yixia.component.third.net.model.NetResponse
import tv.yixia.component.third.net.utils.GsonWrapper
import java.util.LinkedHashMap

class HomeworkContentPresenter(context: Context, view: HomeworkAnswerView) : AbsManagePresenter<HomeworkAnswerView>(context, view) {

    fun doRequest(homeworkId: String) {
        val params = LinkedHashMap<String, Any>() // 使用LinkedHashMap，不打乱map顺序
        params["homework_id"] = homeworkId

        post(Task_requestHomework, ApiUrls.ServiceUrls.HOMEWORK_VIEW_URL, params, null)
    }


    /**
     * Only replies for the homework task are handled; any other task name is ignored. The
     * anonymous TypeToken subclass keeps the generic type at runtime, so Gson can build
     * HomeworkContentAnswer inside the wrapper. A null parse result passes null on to the view.
     */
    override fun onSuccess(taskName: String, response: NetResponse<String>, burden: Any?) {

        when (taskName) {

            Task_requestHomework -> {
                val type = object : TypeToken<ServerDataResult<HomeworkContentAnswer>>() {
                }.type
                val result = GsonWrapper.buildGson().fromJson<ServerDataResult<HomeworkContentAnswer>>(response.body, type)

                view.showAnswer(result?.data)
            }
        }
    }

    override fun onFailure(taskName: String, exception: NetException, burden: Any?) {
        view.showAnswer(null)
    }

    companion object {

        private const val Task_requestHomework = "Task_requestHomework"
    }
}

/*
 * Presenter that posts a class-students request under the Task_classmate tag and hands the parsed
 * ClassmateApi payload to the ClassmatesView. onSuccess handles only that tag, while onFailure
 * reports null for any task, so the view has to treat null as the failure case.
 */
package tv.yixia.bb.education.presenter

import android.content.Context
import app.network.ApiUrls
import com.google.gson.reflect.TypeToken
import com.yixia.bb.education.business.model.ClassmateApi
import com.yixia.bb.education.business.model.ServerDataResult
import com.yixia.bb.education.business.mvp.AbsManagePresenter
import tv.yixia.component.third.net.model.NetException
import tv.yixia.component.third.net.model.NetResponse
import tv.yixia.component.third.net.utils.GsonWrapper
import view.ClassmatesView
import java.util.LinkedHashMap

class ClassmatePresenter(context: Context, view: ClassmatesView) : AbsManagePresenter<ClassmatesView>(context, view){

    override fun onSuccess(taskName: String, response: NetResponse<String>, burden: Any?) {
        when (taskName) {
            taskTag -> {
                val type = object : TypeToken<ServerDataResult<ClassmateApi>>() {}.type
                // If the body parses to null, for example when it is empty, the view receives null
                // exactly as it would on failure.
                val serverDataResult: ServerDataResult<ClassmateApi>? = GsonWrapper.buildGson().fromJson(response.body, type)
                view.showClassmates(serverDataResult?.data)
            }
        }
    }

    override fun onFailure(taskName: String, exception: NetException, burden: Any?) {
        view.showClassmates(null)
    }

    companion object {
        private const val taskTag = "Task_classmate"
    }

    fun executeRequestClassmate(classId: String) {

        val params = LinkedHashMap<String, Any>()
        // The key is plural, yet a single class id string is sent.
        params["classIds"] = classId
        post(taskTag, ApiUrls.ServiceUrls.CLASS_STUDENTS_URL, params, classId)
    }
}

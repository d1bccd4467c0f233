package tv.yixia.bb.education.presenter

import android.content.Context
import app.network.ApiUrls
import com.google.gson.reflect.TypeToken
import com.yixia.bb.education.business.model.CourseCalendarDate
import com.yixia.bb.education.business.model.ServerDataResult
import com.yixia.bb.education.business.mvp.AbsManagePresenter
import tv.yixia.component.third.net.model.NetException
import tv.yixia.component.third.net.model.NetResponse
import tv.yixia.component.third.net.utils.GsonWrapper
import view.CourseCalendarView
import java.util.LinkedHashMap

/**
 * 有课的日期
 */
class CourseDatePresenter(context: Context, view: CourseCalendarView) : AbsManagePresenter<CourseCalendarView>(context, view) {
    override fun onSuccess(taskName: String, response: NetResponse<String>, burden: Any?) {
        when (taskName) {
            taskTag -> {
                val type = object : TypeToken<ServerDataResult<CourseCalendarDate>>() {}.type
                val serverDataResult: ServerDataResult<CourseCalendarDate>? = GsonWrapper.buildGson().fromJson(response.body, type)
                view.showCourseDate(serverDataResult?.data)
            }
        }
    }
    override fun onFailure(taskName: String, exception: NetException, burden: Any?) {
        view.showCourseDate(null)
    }
    companion object {
        private const val taskTag = "Task_courseDate"
    }
    /**
     * Sends the classId, start_date and end_date keys, with both dates passed through as the
     * caller formatted them.
     */
    fun executeRequestCourseDate(classId:String, startDate:String, endDate:String){
        val params = LinkedHashMap<String, Any>()
        params["classId"] = classId
        params["start_date"] = startDate
        params["end_date"] = endDate

        // The pending task under this tag is cancelled before each post, so a newer date range
        // replaces a request that has not finished.
        cancel(taskTag)
        post(taskTag, ApiUrls.ServiceUrls.COURSE_DATES_URL, params, classId)
    }
}

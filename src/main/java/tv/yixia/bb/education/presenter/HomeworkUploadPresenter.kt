/*
 * Submits a homework answer. With no local files it posts the content, work id and file list at
 * once. Otherwise it queues the local paths and uploads them one at a time through FileUploader.
 * Each success puts the returned URL into a working copy of the list, reports progress and starts
 * the next upload. Once the queue is empty, the rewritten list is posted. A failed upload clears
 * the queue and list and tells the view, so nothing is posted.
 */
package tv.yixia.bb.education.presenter

import android.content.Context
import com.thirdlib.v2.okhttpUtil.callback.Callback
import com.yixia.bb.education.business.model.tools.CardDataParseUtils
import com.yixia.bb.education.business.mvp.AbsManagePresenter
import app.network.ApiUrls
import okhttp3.Call
import okhttp3.Response
import view.UploadHomeworkView
import tv.yixia.component.third.net.model.NetException
import tv.yixia.component.third.net.model.NetResponse
import app.upload.FileUploader
import java.lang.ref.WeakReference
import java.util.LinkedList

class HomeworkUploadPresenter : AbsManagePresenter<UploadHomeworkView> {

    /**
     * Set once by the constructor; both posting paths force-unwrap it, so it must be non-null by
     * the time a submission is posted.
     */
    private var homeworkId: String? = null

    constructor(context: Context, view: UploadHomeworkView, homeworkId: String?) : super(context, view) {
        this.homeworkId = homeworkId
    }

    /*task name*/
    companion object {
        const val Task_uploadHomework = "Task_uploadHomework"
    }

    /*主要变量*/
    private var answerContent : String? = null
    /**
     * Counts only local files, so with three entries of which two are local, progress reads 1/2
     * then 2/2.
     */
    private var totalFileCount = 0
    private var successFileCount = 0
    /**
     * The path now uploading, used to find the list slot to overwrite; it becomes null once the
     * queue runs out.
     */
    private var currentUploadFile : String? = null
    private val pendingUploadFiles = LinkedList<String>()
    private var uploadFileList  = ArrayList<String>()

    /*上传回调工具*/
    private val uploadCallback = UploadCallback(WeakReference(this))

    /*sendHomework网络回调*/
    override fun onSuccess(taskName: String, response: NetResponse<String>, caller: Any?) {
        when (taskName) {
            // Any body that CardDataParseUtils does not judge successful is reported to the view
            // as a failed send.
            Task_uploadHomework -> {
                val success = CardDataParseUtils.isSuccessServerData(response.body)
                view.onHomeworkSent(success)
            }
        }
    }

    override fun onFailure(taskName: String, exception: NetException, caller: Any?) {
        // Every failed task reports a failed send, whatever its name.
        view.onHomeworkSent(false)
    }

    /*没有本地文件时直接提交，否则先逐个上传本地文件*/
    fun sendHomework(content: String?, allFiles: ArrayList<String>, localFiles: ArrayList<String>){
        if (localFiles.isEmpty()) {
            // With no local files, null or blank content posts nothing and the view gets no
            // callback.
            if (!content.isNullOrBlank()){
                val map = LinkedHashMap<String, Any?>()
                map["content"] = content ?: ""
                map["work_id"] = homeworkId!!
                map["docs"] = allFiles
                post(Task_uploadHomework, ApiUrls.ServiceUrls.HOMEWORK_DO_URL, map)
            }
        } else {
            answerContent = content
            uploadFileList.clear()
            pendingUploadFiles.clear()
            pendingUploadFiles.addAll(localFiles)
            // A copy of the caller's allFiles: each uploaded URL overwrites the matching local
            // path in it, and a failed upload clears it, while the caller's list stays as it was.
            uploadFileList = ArrayList(allFiles)
            // The counters restart on each call, so progress covers only this submission.
            totalFileCount = localFiles.size
            successFileCount = 0
            uploadNextFile()
        }
    }

    /*取出下一个待上传文件，全部上传完毕后提交作业*/
    private fun uploadNextFile(){
        // poll returns null on an empty queue, which is the signal that every upload finished.
        val file = pendingUploadFiles.poll()
        currentUploadFile = file
        if (file == null){
            val map = LinkedHashMap<String, Any?>()
            map["content"] = answerContent ?: ""
            map["work_id"] = homeworkId!!
            map["docs"] = uploadFileList
            post(Task_uploadHomework, ApiUrls.ServiceUrls.HOMEWORK_DO_URL, map)
        } else {
            // All uploads share one callback instance; only one runs at a time because the next
            // starts from the previous success.
            FileUploader.upload(4, file, uploadCallback)
        }
    }

    /*上传失败，清空队列*/
    private fun resetUploadState() {
        pendingUploadFiles.clear()
        uploadFileList.clear()
        view.onUploadFailed()
    }

    /*用上传后的地址替换本地路径，再上传下一个*/
    private fun onUploadFileSuccess(url: String){
        // Example: for the list ["a.jpg", "r1", "b.jpg"], uploading a.jpg returns u1 and the list
        // becomes ["u1", "r1", "b.jpg"].
        successFileCount++
        uploadFileList[uploadFileList.indexOf(currentUploadFile)] = url
        view.showUploadProgress(successFileCount, totalFileCount)
        uploadNextFile()
    }

    /**
     * The presenter is held weakly, so a result that arrives after it is collected is dropped.
     */
    class UploadCallback(private val presenterRef: WeakReference<HomeworkUploadPresenter>) : Callback<Any?>() {
        override fun parseNetworkResponse(response: Response?, id: Int): Any? {
            // No body is parsed; success uses only the url handed to onResponse.
            return null
        }

        override fun onResponse(response: Any?, url: String, id: Int) {
            presenterRef.get()?.onUploadFileSuccess(url)
        }

        override fun onError(call: Call?, e: Exception?, id: Int) {
            presenterRef.get()?.resetUploadState()
        }
    }

}

/*
 * Loads one homework by id and shows either the student's handed-in answer with images and score,
 * or an answer form with an image grid. HomeworkContentPresenter fetches the homework and replies
 * through showAnswer; HomeworkUploadPresenter uploads local images and sends the answer, replying
 * through showUploadProgress, onUploadFailed and onHomeworkSent. The images list is the shared
 * state: camera and album results add to it, the grid removes from it, and submit sends it. The id
 * is read from saved state before arguments, and without one the screen closes.
 */
package app.education.fragment

import android.app.Activity
import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.os.Environment
import android.provider.MediaStore
import android.support.v4.content.FileProvider
import android.support.v7.widget.GridLayoutManager
import android.support.v7.widget.LinearLayoutManager
import android.support.v7.widget.RecyclerView
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.EditText
import android.widget.TextView
import app.adapter.HomeworkContentAdapter
import app.adapter.UploadHomeworkAdapter
import app.upload.ChoiceDialog
import app.upload.FileUploader
import app.upload.UploadProgressDialog
import com.commonview.prompt.PromptManager
import com.commonview.view.Tips
import com.yanyun.edu.R
import com.yixia.bb.education.business.config.AppContext
import com.yixia.bb.education.business.model.HomeworkContentAnswer
import event.HomeworkDoneEvent
import fragment.BaseFragment
import org.greenrobot.eventbus.EventBus
import tv.yixia.bb.education.model.HomeworkContentItem
import tv.yixia.bb.education.module.photo.PhotoDetailActivity
import tv.yixia.bb.education.presenter.HomeworkContentPresenter
import tv.yixia.bb.education.presenter.HomeworkUploadPresenter
import view.HomeworkAnswerView
import view.UploadHomeworkView
import tv.yixia.bb.player.requireView
import java.io.File

/**
 * 作业：a homework's answer, or the form to write one, add images to and hand in.
 */
class HomeworkFragment : BaseFragment(), Tips.TipCallback, HomeworkAnswerView, UploadHomeworkView,
        UploadHomeworkAdapter.UploadItemClickListener, ChoiceDialog.ChoiceListener {

    private lateinit var contentPresenter: HomeworkContentPresenter
    private lateinit var uploadPresenter: HomeworkUploadPresenter
    private lateinit var contentAdapter: HomeworkContentAdapter
    private lateinit var uploadAdapter: UploadHomeworkAdapter
    /**
     * Paths in grid order; entries starting with "http" count as already uploaded and are left out
     * of the upload.
     */
    private val images = ArrayList<String>()
    private var homeworkId: String? = null
    /**
     * Where the pending camera capture writes, kept so onActivityResult can add that path.
     */
    private var cameraFile: File? = null
    /**
     * Shown by submit only when local files need uploading; dismissed on every result or on
     * destroy.
     */
    private var progressDialog: UploadProgressDialog? = null

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        // Saved state wins over arguments so the id survives recreation; if both lack it the id
        // stays null and onViewCreated closes the screen.
        homeworkId = savedInstanceState?.getString(HOMEWORK_ID_KEY) ?: arguments?.getString(HOMEWORK_ID_KEY)
        // Presenters and adapters are built here because onViewCreated and the callbacks use them;
        // context!! requires the fragment to be attached.
        contentPresenter = HomeworkContentPresenter(context!!, this)
        uploadPresenter = HomeworkUploadPresenter(context!!, this, homeworkId)
        contentAdapter = HomeworkContentAdapter(context!!)
        uploadAdapter = UploadHomeworkAdapter(context!!, this)
        return inflater.inflate(R.layout.fragment_homework, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        view.findViewById<Tips>(R.id.id_tips).setTipCallback(this)
        view.findViewById<RecyclerView>(R.id.homework_content_list).apply {
            layoutManager = LinearLayoutManager(context)
            adapter = contentAdapter
        }
        view.findViewById<RecyclerView>(R.id.homework_image_grid).apply {
            // Three image cells per row.
            layoutManager = GridLayoutManager(context, 3)
            adapter = uploadAdapter
        }
        view.findViewById<View>(R.id.homework_submit).setOnClickListener { submit() }
        // Shown before loading so the grid holds at least the add cell.
        showImages()
        // Without an id nothing can be requested, so a toast shows and the activity finishes.
        if (homeworkId.isNullOrEmpty()) {
            PromptManager.getInstance().showToast(AppContext.getContext(), "参数错误")
            activity?.finish()
        } else {
            onRequestRetry()
        }
    }

    override fun onSaveInstanceState(outState: Bundle) {
        outState.putString(HOMEWORK_ID_KEY, homeworkId)
        super.onSaveInstanceState(outState)
    }

    override fun onDestroy() {
        FileUploader.cancelAll()
        // The dialog lives in the activity's window; dismissing it here keeps it from outliving
        // the fragment.
        progressDialog?.dismiss()
        super.onDestroy()
    }

    /**
     * Overrides the Tips callback and is also called from onViewCreated and after a successful
     * submit; each call shows the loading tip and asks again.
     */
    override fun onRequestRetry() {
        requireView().findViewById<Tips>(R.id.id_tips).showTip(Tips.TipType.LoadingTip)
        // homeworkId!! holds because onViewCreated only starts a request once the id is non-empty,
        // and the id never changes afterwards.
        contentPresenter.doRequest(homeworkId!!)
    }

    /** A homework still to do (status 1) gets the answer form; any other shows the answer and its score. */
    override fun showAnswer(answer: HomeworkContentAnswer?) {
        // The reply can arrive after the view is gone; it is then dropped.
        val root = view ?: return
        if (answer == null) {
            root.findViewById<Tips>(R.id.id_tips).showTip(Tips.TipType.Retry)
            return
        }
        root.findViewById<Tips>(R.id.id_tips).showTip(Tips.TipType.HideTip)
        root.findViewById<TextView>(R.id.homework_title).text = answer.homework?.homeworkTitle
        val toDo = answer.procStatus == 1
        root.findViewById<View>(R.id.homework_answer_form).visibility = if (toDo) View.VISIBLE else View.GONE
        root.findViewById<View>(R.id.homework_content_list).visibility = if (toDo) View.GONE else View.VISIBLE
        // Builds the read-only list in a fixed order: the text answer if any, then each image,
        // then a score row only once a level is set, with a null comment shown as empty.
        val items = ArrayList<HomeworkContentItem>()
        if (!answer.stuContent.isNullOrEmpty()) {
            items.add(HomeworkContentItem(HomeworkContentItem.Type_text, answer.stuContent, null))
        }
        answer.stuDocs?.forEach { items.add(HomeworkContentItem(HomeworkContentItem.Type_image, it, null)) }
        if (!answer.workLevel.isNullOrEmpty()) {
            items.add(HomeworkContentItem(HomeworkContentItem.Type_score, answer.workComment ?: "", answer.workLevel))
        }
        contentAdapter.setData(items)
    }

    private fun submit() {
        // requireView is safe from this button handler, since the button exists only while the
        // view does.
        val content = requireView().findViewById<EditText>(R.id.homework_answer_input).text.toString()
        // Only non-"http" paths are uploaded; e.g. one remote path and one cache file give one
        // local file.
        val localFiles = ArrayList(images.filter { !it.startsWith("http") })
        if (localFiles.isNotEmpty()) {
            // With nothing local to upload no dialog appears; otherwise it starts at 0 of n.
            progressDialog = UploadProgressDialog.showUploadProgress(activity!!)
            showUploadProgress(0, localFiles.size)
        }
        // Copies are passed so later edits to images do not change the send in progress.
        uploadPresenter.sendHomework(content, ArrayList(images), localFiles)
    }

    override fun showUploadProgress(uploaded: Int, total: Int) {
        progressDialog?.updateTitle("正在上传 $uploaded/$total")
        // Integer percent, multiply first: 2 of 3 gives 200 / 3 = 66. total must be non-zero, and
        // submit only starts progress with at least one file.
        progressDialog?.updateProgress(uploaded * 100 / total)
    }

    /** The answer was handed in (or not): the lists reload, and this page shows the answer. */
    override fun onHomeworkSent(success: Boolean) {
        progressDialog?.dismiss()
        PromptManager.getInstance().showToast(AppContext.getContext(), if (success) "提交成功" else "提交失败")
        if (success) {
            EventBus.getDefault().post(HomeworkDoneEvent())
            // Clearing the picks lets a later form start empty; showImages leaves only the add
            // cell.
            images.clear()
            showImages()
            onRequestRetry()
        }
    }

    /** An upload failed: nothing was handed in. */
    override fun onUploadFailed() {
        // images are kept, so the user can submit again without picking them anew.
        progressDialog?.dismiss()
        PromptManager.getInstance().showToast(AppContext.getContext(), "上传失败")
    }

    override fun onRequestShow(position: Int) {
        // The full list, remote paths included, opens at the tapped cell.
        PhotoDetailActivity.start(context!!, images, position)
    }

    override fun onRequestAddMore() {
        ChoiceDialog(activity!!, this).show()
    }

    override fun onRequestRemove(position: Int) {
        // position indexes images directly because the add cell is appended last and never among
        // them.
        images.removeAt(position)
        showImages()
    }

    /** 1: take a photo, 2: pick one from the album. */
    override fun onChoiceMade(choice: Int) {
        if (choice == ChoiceDialog.ChoiceListener.CHOICE_FIRST) {
            // No external pictures directory (storage unavailable) means no capture is started.
            val dir = context!!.getExternalFilesDir(Environment.DIRECTORY_PICTURES) ?: return
            // The timestamp gives each capture its own file; mkdirs creates the folder on first
            // use.
            val file = File(dir.apply { mkdirs() }, "homework_${System.currentTimeMillis()}.jpg")
            cameraFile = file
            // The camera writes through a FileProvider content URI; the authority must match a
            // provider declared as packageName + ".fileprovider", and the write grant lets the
            // camera app use it.
            val uri = FileProvider.getUriForFile(context!!, context!!.packageName + ".fileprovider", file)
            startActivityForResult(Intent(MediaStore.ACTION_IMAGE_CAPTURE).putExtra(MediaStore.EXTRA_OUTPUT, uri)
                    .addFlags(Intent.FLAG_GRANT_WRITE_URI_PERMISSION), ChoiceDialog.REQUEST_CODE_CAMERA)
        } else if (choice == ChoiceDialog.ChoiceListener.CHOICE_SECOND) {
            startActivityForResult(Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI),
                    ChoiceDialog.REQUEST_CODE_ALBUM)
        }
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        if (resultCode != Activity.RESULT_OK) {
            return
        }
        if (requestCode == ChoiceDialog.REQUEST_CODE_CAMERA) {
            // The camera wrote to cameraFile, so the result intent's data is not read.
            cameraFile?.let { images.add(it.absolutePath) }
        } else if (requestCode == ChoiceDialog.REQUEST_CODE_ALBUM && data?.data != null) {
            copyPicked(data.data!!)?.let { images.add(it.absolutePath) }
        }
        // Refreshes even when nothing was added, e.g. on a failed copy.
        showImages()
    }

    /** The picked image, copied into this app's cache so it can be read and uploaded as a file. */
    private fun copyPicked(uri: Uri): File? {
        // If the resolver gives no stream, the pick is dropped.
        val input = context!!.contentResolver.openInputStream(uri) ?: return null
        // Timestamp plus current count keeps names apart, e.g. with two images already chosen the
        // file ends in _2.jpg.
        val file = File(context!!.cacheDir, "homework_${System.currentTimeMillis()}_${images.size}.jpg")
        // use closes both streams even if the copy throws.
        input.use { source -> file.outputStream().use { source.copyTo(it) } }
        return file
    }

    private fun showImages() {
        // The grid gets a new list with FLAG_ADD appended, so the add cell is always last and
        // images itself is unchanged.
        uploadAdapter.setData(images + UploadHomeworkAdapter.FLAG_ADD)
    }

    companion object {
        /**
         * One key for both the argument and the saved state, read in that order in onCreateView.
         */
        const val HOMEWORK_ID_KEY = "Params_homeworkId"
    }
}

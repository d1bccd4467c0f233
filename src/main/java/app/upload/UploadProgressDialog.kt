/*
 * A progress dialog for uploads: showUploadProgress builds and shows it, and callers then push
 * title text and progress values.
 */
package app.upload

import android.app.Activity
import android.view.View
import android.widget.ProgressBar
import android.widget.TextView
import com.commonview.view.BaseDialog
import com.yanyun.edu.R
import video.yixia.tv.lab.system.UIUtils

class UploadProgressDialog(activity: Activity) : BaseDialog(activity, R.style.n6) {
    private val mProgressBar: ProgressBar
    private val mTitle: TextView

    companion object {
        fun showUploadProgress(activity: Activity): UploadProgressDialog {
            val dialog = UploadProgressDialog(activity)
            dialog.show()
            return dialog
        }
    }

    init {
        val view = View.inflate(activity, R.layout.bs, null)
        setContentView(view)
        val layoutParams = window?.attributes
        // The 120 dp height is converted to pixels before it is set on the window attributes.
        layoutParams?.height = UIUtils.dipToPx(context, 120)
        mProgressBar = view.findViewById(R.id.l2)
        mTitle = view.findViewById(R.id.gm)
    }

    fun updateTitle(title: String) {
        mTitle.setText(title)
    }

    fun updateProgress(progress: Int) {
        // Values above 100 are capped at 100; negative values pass through unchanged.
        mProgressBar.progress = Math.min(progress, 100)
    }
}

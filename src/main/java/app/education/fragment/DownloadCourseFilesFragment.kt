/*
 * Lists course files already downloaded to the device in a vertical list. After the view is
 * created it shows a loading tip and checks the storage read permission. Files are loaded only
 * once that permission is held, either straight away or in the permission result handler. The
 * presenter's result comes back through showLocalFiles, which shows an empty-state tip or attaches
 * a fresh adapter holding the files. When the permission is denied, nothing is loaded and the
 * loading tip stays up.
 */
package app.education.fragment

import android.Manifest
import android.content.pm.PackageManager
import android.os.Bundle
import android.support.v4.app.ActivityCompat
import android.support.v7.widget.LinearLayoutManager
import android.support.v7.widget.RecyclerView
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import app.adapter.LocalFileAdapter
import com.commonview.view.Tips
import com.yanyun.edu.R
import decoration.DrawableDecoration
import fragment.BaseFragment
import tv.yixia.bb.education.model.LocalFile
import tv.yixia.bb.education.presenter.DownloadFilePresenter
import view.LocalFilesView
import tv.yixia.bb.player.requireView

/**
 * 下载课程文件。
 */
class DownloadCourseFilesFragment : BaseFragment(), LocalFilesView {

    private lateinit var presenter: DownloadFilePresenter

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?,
                              savedInstanceState: Bundle?): View? {
        presenter = DownloadFilePresenter(context!!, this)
        return inflater.inflate(R.layout.c3, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        requireView().findViewById<Tips>(tv.yixia.bb.education.R.id.id_tips).showTip(Tips.TipType.LoadingTip)
        val layoutManager = LinearLayoutManager(context)
        requireView().findViewById<RecyclerView>(tv.yixia.bb.education.R.id.id_recycler_view).layoutManager = layoutManager
        requireView().findViewById<RecyclerView>(tv.yixia.bb.education.R.id.id_recycler_view).addItemDecoration(
                DrawableDecoration(context!!, R.drawable.eh))
        // Only READ is checked, but both WRITE and READ are requested together.
        if (ActivityCompat.checkSelfPermission(context!!, Manifest.permission
                        .READ_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
            // The fragment's own requestPermissions delivers the answer to this fragment's
            // onRequestPermissionsResult.
            requestPermissions(arrayOf(Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission
                    .READ_EXTERNAL_STORAGE), REQUEST_CODE_READ_EXTERNAL_STORAGE)
        } else {
            presenter.loadLocalFiles()
        }
    }

    override fun onRequestPermissionsResult(requestCode: Int, permissions: Array<out String>, grantResults: IntArray) {
        // Results for other request codes are ignored.
        if (requestCode == REQUEST_CODE_READ_EXTERNAL_STORAGE) {
            // Only the READ_EXTERNAL_STORAGE result is read. On its denial or an empty result, such
            // as a cancelled request, nothing is loaded.
            if (grantResults.getOrNull(permissions.indexOf(Manifest.permission.READ_EXTERNAL_STORAGE)) == PackageManager.PERMISSION_GRANTED) {
                presenter.loadLocalFiles()
            }
        }
    }

    override fun showLocalFiles(localFiles: MutableList<LocalFile>?) {
        // Null and empty lists are handled the same way, with a "no downloads" tip.
        if (localFiles == null || localFiles.isEmpty()) {
            requireView().findViewById<Tips>(tv.yixia.bb.education.R.id.id_tips).showTip(Tips.TipType.NODataTip_common,
                    "暂无下载内容")
        } else {
            requireView().findViewById<Tips>(tv.yixia.bb.education.R.id.id_tips).showTip(Tips.TipType.HideTip)
            // A new adapter is built on every call and replaces any earlier one on the
            // RecyclerView.
            val adapter = LocalFileAdapter(context!!)
            adapter.setData(localFiles)
            requireView().findViewById<RecyclerView>(tv.yixia.bb.education.R.id.id_recycler_view).adapter = adapter
        }
    }

    companion object {
        /**
         * Any value works as long as the request and the result check use the same one.
         */
        private const val REQUEST_CODE_READ_EXTERNAL_STORAGE = 100
    }
}

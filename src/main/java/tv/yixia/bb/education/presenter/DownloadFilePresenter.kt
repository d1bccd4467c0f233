/*
 * Builds the list of downloaded files and passes it to the view in one call, including when the
 * list is empty.
 */
package tv.yixia.bb.education.presenter

import android.content.Context
import com.yixia.bb.education.business.mvp.AbsBasePresenter
import com.yixia.bb.module.appshell.upgrade.DownloadTools
import tv.yixia.bb.education.model.LocalFile
import view.LocalFilesView
import java.io.File

/**
 * Lists the course files in the app's download folder, newest first.
 */
class DownloadFilePresenter(context: Context, view: LocalFilesView) : AbsBasePresenter<LocalFilesView>(context, view) {

    fun loadLocalFiles() {
        val dir = DownloadTools.getAppBasePath(context)
        // If the base path is null, the list is empty. listFiles returns null when the path is not
        // a readable directory, and orEmpty turns that into an empty list. Only regular files are
        // kept, sorted by last-modified time with the newest first, so subfolders do not appear.
        val files = if (dir == null) emptyList() else File(dir).listFiles().orEmpty()
                .filter { it.isFile }
                .sortedByDescending { it.lastModified() }
                .map { LocalFile(it.name, it.absolutePath, it.length(), it.lastModified()) }
        view.showLocalFiles(files)
    }
}

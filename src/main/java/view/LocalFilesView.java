/*
 * A view contract that receives a list of local files to display.
 */
package view;

import java.util.List;

import com.yixia.bb.education.business.mvp.BaseView;

import tv.yixia.bb.education.model.LocalFile;

public interface LocalFilesView extends BaseView {
    void showLocalFiles(List<LocalFile> localFileList);
}

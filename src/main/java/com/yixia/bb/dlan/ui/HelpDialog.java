/*
 * Shows dlan_help_layout in a dialog styled by dialog_activity; tapping the close image dismisses
 * it.
 */
package com.yixia.bb.dlan.ui;

import android.app.Activity;
import android.view.View;

import com.commonview.view.BaseDialog;
import com.yixia.dlan.R;

public class HelpDialog extends BaseDialog {
    public HelpDialog(Activity activity) {
        super(activity, R.style.dialog_activity);
        setContentView(R.layout.dlan_help_layout);
        findViewById(R.id.id_close_img).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dismiss();
            }
        });
    }
}

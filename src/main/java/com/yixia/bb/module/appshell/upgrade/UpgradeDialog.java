/*
 * Shows an app-upgrade prompt in a full-screen transparent window with title, version, message, a
 * confirm area and a cancel icon, forwarding cancel, dismiss and both clicks to an optional
 * UpgradeDialogCallback. The forced flag is first read from stored config in onCreate, then
 * replaced by showUpgrade's argument; while it is true, back presses are ignored, clicks leave the
 * dialog open and the cancel icon is hidden.
 */
package com.yixia.bb.module.appshell.upgrade;

import android.app.Activity;
import android.content.DialogInterface;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.ImageView;
import android.widget.TextView;

import com.commonview.view.BaseDialog;
import com.yixia.bb.education.business.config.ConfigSpTools;
import com.yixia.bb.module.appshell.R;

public class UpgradeDialog extends BaseDialog implements DialogInterface.OnCancelListener,
        DialogInterface.OnDismissListener, View.OnClickListener {

    private UpgradeDialogCallback callback;
    private View view;
    private TextView titleTxt, messageTx, confirmTx, versionTx;
    private ImageView cancelBtn;
    private View confirmLayout;
    /**
     * Message kept for onCreate to apply when showUpgrade runs before messageTx exists.
     */
    private String msg;
    private boolean forcibly;

    public UpgradeDialog(Activity context) {
        super(context);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        (getWindow()).requestFeature(Window.FEATURE_NO_TITLE);
        getWindow().setBackgroundDrawableResource(android.R.color.transparent);
        getWindow().setGravity(Gravity.CENTER);
        getWindow().setWindowAnimations(R.style.dialog_enter_exit_anim);
        view = LayoutInflater.from(getContext()).inflate(R.layout.kg_upgrade_tip_with_checkbox_dialog_v2, null);
        titleTxt = view.findViewById(R.id.tv_update_dialog_titleTx);
        messageTx = view.findViewById(R.id.tv_update_dialog_messageTx);
        cancelBtn = view.findViewById(R.id.iv_update_dialog_cancel);
        confirmLayout = view.findViewById(R.id.update_dialog_confirmTx);
        confirmTx = view.findViewById(R.id.tv_update_dialog_confirmTx);
        versionTx = view.findViewById(R.id.tv_update_dialog_versionTx);
        setContentView(view);
        getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        // Outside-touch cancelling follows only this stored flag; showUpgrade's forcibly argument
        // does not change it.
        forcibly = ConfigSpTools.getInstance().getBoolean(ConfigSpTools.KEY_FORCIBLY_UPGRADE, false);
        if (forcibly) {
            setCanceledOnTouchOutside(false);
        }
        cancelBtn.setOnClickListener(this);
        confirmLayout.setOnClickListener(this);
        setOnCancelListener(this);
        setOnDismissListener(this);
        // Applies a message cached by showUpgrade; an empty one leaves the layout's own text.
        if (!TextUtils.isEmpty(msg)) {
            messageTx.setText(msg);
        }
    }

    @Override
    public void onBackPressed() {
        if (forcibly) {
            return;
        }
        super.onBackPressed();
    }


    @Override
    public void onCancel(DialogInterface dialog) {
        // Back press or outside touch cancels, and cancelling also dismisses, so onDismiss follows
        // this callback.
        if (callback != null) {
            callback.onDialogCancel();
        }
    }

    @Override
    public void onDismiss(DialogInterface dialog) {
        if (callback != null) {
            callback.onDialogDismiss(dialog);
        }
    }

    @Override
    public void onClick(View v) {
        // The confirm click target is the container layout, not confirmTx inside it.
        if (v.getId() == R.id.update_dialog_confirmTx) {
            if (callback != null) {
                callback.onClickConfirmBtn();
            }
        } else if (v.getId() == R.id.iv_update_dialog_cancel) {
            if (callback != null) {
                callback.onClickCancelBtn();
            }
        }
        // When not forced, dismiss fires onDismiss, so the callback sees the click first and then
        // onDialogDismiss.
        if (!forcibly) {
            dismiss();
        }
    }

    public void setUpgradeCallback(UpgradeDialogCallback callback) {
        this.callback = callback;
    }

    public void showUpgrade(String title, String versionName, String msg, boolean forcibly) {
        show();
        // If show did not display the dialog, nothing is filled and forcibly keeps its earlier
        // value.
        if (isShowing()) {
            this.forcibly = forcibly;
            // An empty title keeps the layout's default, while versionName and msg are set even
            // when empty.
            if (!TextUtils.isEmpty(title)) {
                titleTxt.setText(title);
            }
            if (messageTx == null) {
                this.msg = msg;
            } else {
                messageTx.setText(msg);
            }
            if (forcibly) {
                cancelBtn.setVisibility(View.GONE);
            } else {
                cancelBtn.setVisibility(View.VISIBLE);
            }
            versionTx.setText(versionName);
        }
    }

    public void showUpgradeForcibly() {
        // Only swaps the confirm label to a fixed in-progress text; forced state and click
        // handling stay as they were.
        confirmTx.setText("正在升级");
    }


    public interface UpgradeDialogCallback {
        public void onDialogDismiss(DialogInterface dialog);

        public void onDialogCancel();

        public void onClickConfirmBtn();

        public void onClickCancelBtn();
    }
}

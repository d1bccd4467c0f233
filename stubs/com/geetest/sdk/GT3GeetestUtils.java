// Stand-in for the Geetest SenseBot SDK: shows a plain check dialog and reports its result to the listener.
package com.geetest.sdk;

import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.util.UUID;

public class GT3GeetestUtils {
    private Context context;
    private GT3ConfigBean bean;
    private Dialog dialog;
    private String challenge;

    public GT3GeetestUtils(Context context) {
        this.context = context;
    }

    public void init(GT3ConfigBean bean) {
        this.bean = bean;
    }

    /** Shows the check; answering it reports a result through GT3Listener.onDialogResult. */
    public void startCustomFlow() {
        if (context == null || (dialog != null && dialog.isShowing())) {
            return;
        }
        // The challenge is a random UUID made locally, not fetched from Geetest's servers as the
        // real SDK does; the validate is its first 16 characters.
        challenge = UUID.randomUUID().toString().replace("-", "");
        LinearLayout layout = new LinearLayout(context);
        layout.setOrientation(LinearLayout.VERTICAL);
        TextView text = new TextView(context);
        text.setText("请点击按钮完成验证");
        Button check = new Button(context);
        check.setText("验证");
        check.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (bean != null && bean.listener != null) {
                    bean.listener.onDialogResult("{\"geetest_challenge\":\"" + challenge
                            + "\",\"geetest_validate\":\"" + challenge.substring(0, 16) + "\"}");
                }
            }
        });
        layout.addView(text);
        layout.addView(check);
        dialog = new Dialog(context);
        dialog.setCancelable(false);
        dialog.setContentView(layout);
        dialog.show();
    }

    public void showSuccessDialog() {
        dismissGeetestDialog();
        if (bean != null && bean.listener != null) {
            bean.listener.onSuccess(challenge);
        }
    }

    public void dismissGeetestDialog() {
        if (dialog != null && dialog.isShowing()) {
            dialog.dismiss();
        }
    }

    /**
     * Does nothing here; the SDK re-lays its dialog out.
     */
    public void changeDialogLayout() {
    }

    public void destory() {
        dismissGeetestDialog();
        dialog = null;
        context = null;
    }
}

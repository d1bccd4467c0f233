// Stand-in for the maker's tip layer (com.commonview.view): loading, retry, no-network and no-data states over a page.
package com.commonview.view;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

public class Tips extends FrameLayout implements View.OnClickListener {

    public enum TipType { LoadingTip, HideTip, Retry, NO_Net_Retry, NODataTip_common }

    /**
     * The callers implement three sets of names for the same three events; each name hands on to the next, so
     * whichever a caller overrides is reached. Tips calls onRequestRetry when a retry tip is tapped.
     */
    public interface TipCallback {
        default void onRequestRetry() {
            onRetry();
        }

        default void onRetry() {
        }

        default void onRequestJump() {
            onTipDismiss();
        }

        default void onTipDismiss() {
        }

        default void onCommand(int command, Object... args) {
            cmd(command, args);
        }

        default void cmd(int command, Object... args) {
            onExtraEvent(command, args);
        }

        default void onExtraEvent(int command, Object... args) {
        }
    }

    private final ProgressBar progressBar;
    private final TextView messageView;
    private TipCallback tipCallback;
    private TipType currentTipType = TipType.HideTip;

    public Tips(Context context) {
        this(context, null);
    }

    public Tips(Context context, AttributeSet attrs) {
        super(context, attrs);
        LinearLayout box = new LinearLayout(context);
        box.setOrientation(LinearLayout.VERTICAL);
        box.setGravity(Gravity.CENTER_HORIZONTAL);
        progressBar = new ProgressBar(context);
        messageView = new TextView(context);
        messageView.setTextColor(Color.GRAY);
        box.addView(progressBar);
        box.addView(messageView);
        addView(box, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, Gravity.CENTER));
        setOnClickListener(this);
        showTip(TipType.HideTip);
    }

    public void setTipCallback(TipCallback tipCallback) {
        this.tipCallback = tipCallback;
    }

    /** An opaque white layer hides the page under it; the default lets the page show through. */
    public void setStyle(boolean opaque) {
        setBackgroundColor(opaque ? Color.WHITE : Color.TRANSPARENT);
    }

    public TipType getCurrentTipType() {
        return currentTipType;
    }

    public void showTip(TipType type) {
        showTip(type, null);
    }

    public void showTipMessage(TipType type, String message) {
        showTip(type, message);
    }

    /** A null message shows the type's own text. */
    public void showTip(TipType type, String message) {
        currentTipType = type;
        setVisibility(type == TipType.HideTip ? View.GONE : View.VISIBLE);
        progressBar.setVisibility(type == TipType.LoadingTip ? View.VISIBLE : View.GONE);
        messageView.setText(message != null ? message
                : type == TipType.LoadingTip ? "加载中…"
                : type == TipType.Retry ? "加载失败，点击重试"
                : type == TipType.NO_Net_Retry ? "网络不可用，点击重试"
                : type == TipType.NODataTip_common ? "暂无数据" : "");
    }

    @Override
    public void onClick(View v) {
        if ((currentTipType == TipType.Retry || currentTipType == TipType.NO_Net_Retry) && tipCallback != null) {
            tipCallback.onRequestRetry();
        }
    }
}

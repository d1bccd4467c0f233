// Stand-in for the maker's load-more footer (com.commonview.recyclerview.view): a spinner and a hint per state.
package com.commonview.recyclerview.view;

import android.content.Context;
import android.graphics.Typeface;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

public class LoadingFooter extends LinearLayout {

    public enum State { Normal, NoMore, Loading, NetWorkError }

    private final ProgressBar progressBar;
    private final TextView hintView;
    private String loadingHint = "正在加载…";
    private String noMoreHint = "没有更多了";
    private String noNetworkHint = "网络不可用";
    private State state = State.Normal;

    public LoadingFooter(Context context) {
        super(context);
        setGravity(Gravity.CENTER);
        int padding = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 12, getResources().getDisplayMetrics());
        setPadding(0, padding, 0, padding);
        progressBar = new ProgressBar(context, null, android.R.attr.progressBarStyleSmall);
        hintView = new TextView(context);
        addView(progressBar);
        addView(hintView);
        setState(State.Normal);
    }

    /** A null hint keeps the one before. */
    public void setHints(String loading, String noMore, String noNetwork) {
        if (loading != null) loadingHint = loading;
        if (noMore != null) noMoreHint = noMore;
        if (noNetwork != null) noNetworkHint = noNetwork;
        setState(state);
    }

    public void setHintStyle(int textSizeSp, int typefaceStyle) {
        hintView.setTextSize(TypedValue.COMPLEX_UNIT_SP, textSizeSp);
        hintView.setTypeface(Typeface.defaultFromStyle(typefaceStyle));
    }

    public void setState(State state) {
        this.state = state;
        progressBar.setVisibility(state == State.Loading ? View.VISIBLE : View.GONE);
        hintView.setText(state == State.Loading ? loadingHint
                : state == State.NoMore ? noMoreHint
                : state == State.NetWorkError ? noNetworkHint : "");
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // a hidden footer takes no room in the list
        if (getVisibility() == View.GONE) {
            setMeasuredDimension(0, 0);
        } else {
            super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        }
    }
}

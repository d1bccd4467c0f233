// Stand-in for the maker's web view (tv.yixia.bobo.base.web): a WebView with JavaScript and DOM storage on.
package tv.yixia.bobo.base.web;

import android.content.Context;
import android.webkit.WebView;

public class XWebView extends WebView {

    public XWebView(Context context) {
        super(context);
        getSettings().setJavaScriptEnabled(true);
        getSettings().setDomStorageEnabled(true);
    }
}

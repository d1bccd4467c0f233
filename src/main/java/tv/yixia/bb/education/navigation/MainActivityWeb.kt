/*
 * Shows a web page in an XWebView, with pull-to-refresh, a progress bar and a Tips overlay for
 * errors. initView builds the view and reads the page address from config. It then attaches the
 * two clients and starts the load. The swipe spinner, the progress bar and the tips are shared
 * state. The clients, the retry handlers and showLoadError each update them as a load starts,
 * advances, finishes or fails. A retry hides the tip and reloads the page, so the same callbacks
 * run again.
 */
package tv.yixia.bb.education.navigation

import android.os.Bundle
import android.support.v4.widget.SwipeRefreshLayout
import android.util.Log
import android.view.View
import android.webkit.WebChromeClient
import android.webkit.WebResourceError
import android.webkit.WebResourceRequest
import android.webkit.WebView
import android.webkit.WebViewClient
import android.widget.FrameLayout
import android.widget.ProgressBar
import com.commonview.view.Tips
import com.yixia.bb.education.business.config.ConfigSpTools
import com.yixia.bb.education.business.config.AppContext
import tv.yixia.bb.education.R
import tv.yixia.bobo.base.web.XWebView
import video.yixia.tv.lab.net.NetworkUtils

class MainActivityWeb : BasicMainActivity(), SwipeRefreshLayout.OnRefreshListener, Tips.TipCallback {


    private lateinit var webView: XWebView
    /**
     * initView posts this runnable to switch the spinner on. Both onPageFinished and showLoadError
     * cancel it, so the spinner only appears if neither has run by then.
     */
    private val delayShowLoadingRunnable = Runnable {
        val swipe = findViewById<SwipeRefreshLayout>(R.id.id_refreshLayout)
        swipe.isRefreshing = true
    }

    companion object {
        private const val TAG = "Education"
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_main_web)
        initView()
    }

    private fun initView() {
        val pb = findViewById<ProgressBar>(R.id.id_web_load_pb)
        pb.max = 100

        findViewById<Tips>(R.id.id_tips).setTipCallback(this)
        findViewById<Tips>(R.id.id_tips).showTip(Tips.TipType.HideTip)
        findViewById<Tips>(R.id.id_tips).setStyle(true)
        findViewById<SwipeRefreshLayout>(R.id.id_refreshLayout).setOnRefreshListener(this)
        findViewById<SwipeRefreshLayout>(R.id.id_refreshLayout)
            .postDelayed(delayShowLoadingRunnable, 300)
        // webView is lateinit and is only assigned further down in initView. This callback reads
        // it only during later swipe gestures, after initView has finished. The pull gesture
        // starts a refresh only when the page is scrolled to its top.
        findViewById<SwipeRefreshLayout>(R.id.id_refreshLayout).setOnChildScrollUpCallback(object : SwipeRefreshLayout.OnChildScrollUpCallback {
            override fun canChildScrollUp(parent: SwipeRefreshLayout, child: View?): Boolean {
                return webView.scrollY > 0
            }
        })

        val url = ConfigSpTools.getInstance()
            .getString("education_main_webUrl", "")
        val webUrl = if (!url.isNullOrEmpty() && url.startsWith("http"))
            url else "http://education.example/"
        webView = XWebView(this)
        findViewById<FrameLayout>(R.id.webview_container).addView(webView)
        webView.setWebViewClient(viewClient)
        webView.setWebChromeClient(chromeClient)
        webView.loadUrl(webUrl)
    }

    /**
     * Both clients are created when the activity is constructed. They touch views only inside
     * their callbacks, which fire after initView has attached them.
     */
    private val viewClient = ViewClient()
    private inner class ViewClient : WebViewClient() {
        override fun shouldOverrideUrlLoading(view: WebView?, url: String?): Boolean {
            Log.w(TAG, "onPageFinished 1 "+url)
            return super.shouldOverrideUrlLoading(view, url)
        }

        override fun shouldOverrideUrlLoading(view: WebView?, request: WebResourceRequest?): Boolean {
            Log.w(TAG, "onPageFinished 2 "+request)
            return super.shouldOverrideUrlLoading(view, request)
        }

        override fun onPageFinished(view: WebView?, url: String?) {
            super.onPageFinished(view, url)
            Log.w(TAG, "onPageFinished")
            // onPageFinished also fires after a failed load. Without this check it would hide the
            // Retry or no-network tip that showLoadError just put up.
            if (findViewById<Tips>(R.id.id_tips).currentTipType != Tips.TipType.NO_Net_Retry
                && findViewById<Tips>(R.id.id_tips).currentTipType != Tips.TipType.Retry) {
                findViewById<Tips>(R.id.id_tips).showTip(Tips.TipType.HideTip)
            }
            val swipe = findViewById<SwipeRefreshLayout>(R.id.id_refreshLayout)
            // A load faster than 300 ms cancels the delayed spinner before it switches on.
            swipe.removeCallbacks(delayShowLoadingRunnable)
            swipe.isRefreshing = false
        }

        override fun onReceivedError(view: WebView?, errorCode: Int, description: String?, failingUrl: String?) {
            super.onReceivedError(view, errorCode, description, failingUrl)
            Log.w(TAG, "onReceivedError 1")
        }

        // Only this overload shows the error tip, and only for the page itself, not for an image
        // or other part of it. The older one just logs.
        override fun onReceivedError(view: WebView?, request: WebResourceRequest?, error: WebResourceError?) {
            super.onReceivedError(view, request, error)
            Log.w(TAG, "onReceivedError 2")
            // The test is != false, so a null request counts as the main frame and also shows the
            // error.
            if (request?.isForMainFrame != false) {
                showLoadError()
            }
        }
    }

    private val chromeClient = ChromeClient()
    private inner class ChromeClient : WebChromeClient() {
        override fun onProgressChanged(view: WebView?, newProgress: Int) {
            super.onProgressChanged(view, newProgress)
            val pb = findViewById<ProgressBar>(R.id.id_web_load_pb)
            pb.progress = newProgress
            // The bar shows only while the progress is between 1 and 99. At 0 or 100 it is hidden,
            // so a finished load (100) removes it, while 50 keeps it visible.
            pb.visibility = if ((1 > newProgress) || (99 < newProgress)) View.GONE else View.VISIBLE
        }
    }

    override fun onBackPressed() {
        // Back first steps through the web view's own history and leaves the activity only when
        // there is none.
        if (webView.canGoBack()) {
            webView.goBack()
        } else {
            super.onBackPressed()
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        // After the web view is destroyed it is also detached from its container.
        webView.destroy()
        findViewById<FrameLayout>(R.id.webview_container).removeAllViews()
    }

    /**
     * Pull-to-refresh and a tap on the tip share the same retry path.
     */
    override fun onRefresh() {
        onRequestRetry()
    }

    override fun onRequestRetry() {
        // The tip is hidden before reloading, since onPageFinished keeps an error tip on screen.
        // If the reload fails again, showLoadError shows a tip afresh.
        findViewById<Tips>(R.id.id_tips).showTip(Tips.TipType.HideTip)
        webView.reload()
    }

    override fun onRequestJump() {
    }

    override fun cmd(command: Int, vararg args: Any?) {
    }

    private fun showLoadError() {
        val swipe = findViewById<SwipeRefreshLayout>(R.id.id_refreshLayout)
        // handler is null when the layout is not attached. In that case the pending spinner
        // runnable is not cancelled here.
        swipe.handler?.removeCallbacks(delayShowLoadingRunnable)
        swipe.isRefreshing = false

        //标识是否能联网
        if (NetworkUtils.isNetworkAvailabe(AppContext.getGlobalContext())) {
            findViewById<Tips>(R.id.id_tips).showTipMessage(Tips.TipType.Retry, "加载失败，点击重试")
        } else {
            findViewById<Tips>(R.id.id_tips).showTip(Tips.TipType.NO_Net_Retry)
        }
    }


}

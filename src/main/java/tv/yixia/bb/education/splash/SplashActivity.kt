/*
 * Shows a splash screen that fetches the global configuration and, two seconds after creation,
 * moves on to a main screen. The delayed SplashEnterRunnable calls enterMainActivity, which reads
 * a stored flag to choose between the web main screen and the native one. The native path goes
 * through login first when no user is signed in. onStop cancels the pending runnable and finishes
 * the activity, so the jump happens only if the splash is still showing when the delay ends.
 */
package tv.yixia.bb.education.splash

import android.content.Intent
import android.os.Bundle
import android.support.v4.app.FragmentActivity
import com.yixia.bb.education.business.config.ConfigSpTools
import com.yixia.bb.education.business.config.GlobalConfig
import common.LoginCallback
import common.MessageCenter
import user.UserHelper
import tv.yixia.bb.education.navigation.MainActivity
import tv.yixia.bb.education.navigation.MainActivityWeb

class SplashActivity : FragmentActivity() {

    /**
     * Kept in a field so that onStop can remove this same instance from the decor view's queue.
     */
    private val enterRunnable = SplashEnterRunnable(::enterMainActivity)

    companion object {
        const val FROM_DISPATCH = 1
        const val FROM_NETWORK = 2
        const val FROM_WELCOME = 3

        @JvmStatic
        fun requestGlobalConfig(from: Int) {
            // 进来的时候拉取一下全局配置，那么后续点击某个资源的时候本地配置缓存已经最新了
            // 无论什么时机进来 都更新
            GlobalConfig.getInstance().requestConfig()
        }

        @JvmStatic
        fun resetWhenExitApp() {
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        requestGlobalConfig(SplashActivity.FROM_DISPATCH)
        val decorView = window.decorView
        // Posted on the decor view, so it runs on the main thread after 2000 ms unless onStop
        // removes it first.
        decorView.postDelayed(enterRunnable, 2000)
    }

    override fun onStop() {
        super.onStop()
        // The splash finishes once it is no longer visible, so Back never returns to it, and a
        // user who left it is not taken on to the next screen.
        window.decorView.removeCallbacks(enterRunnable)
        finish()
    }

    private fun enterMainActivity() {
        // 判断SP文件，以跳转到不同的界面
        if(ConfigSpTools.getInstance().getBoolean("education_main_open", false)) {
            enterMainWebViewActivity()
        } else {
            enterMainActivityImpl()
        }
    }

    private fun enterMainActivityImpl() {
        if (!UserHelper.getInstance().isLoggedIn()) {
            val config = Bundle()
            // The class under finish_jump_class is handed to the login flow as the screen to
            // follow it. This branch starts no activity itself.
            config.putSerializable("finish_jump_class", MainActivity::class.java)
            MessageCenter.getInstance().login(this, 100, config)
        } else {
            MessageCenter.getInstance().login(this, 100, null as LoginCallback?)
            val intent = Intent()
            intent.setClass(this, MainActivity::class.java)
            startActivity(intent)
            // Passing 0 for both animations switches screens with no transition.
            overridePendingTransition(0, 0)
        }
    }

    /**
     * 进入H5页面启动函数
     */
    private fun enterMainWebViewActivity() {
        val intent = Intent()
        intent.setClass(this, MainActivityWeb::class.java)
        startActivity(intent)
        overridePendingTransition(0, 0)
    }
}

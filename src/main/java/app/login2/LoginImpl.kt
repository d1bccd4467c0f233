/*
 * Connects the app's login interface to LoginPresenter. login and updateUserInfo store a callback
 * and start a presenter request, and the presenter answers through onUserInfo or onResult. Those
 * two methods route by reason code: 1 and 2 go to the login callback and 3 to the update callback,
 * which is cleared after its call so a stored callback is invoked at most once. On success the
 * user info is saved and cached through UserHelper and a LoginEvent is posted on the default
 * EventBus.
 */
package app.login2

import android.content.Context
import android.os.Bundle
import com.yixia.bb.education.business.model.UserInfoWrap
import tv.yixia.bb.education.account.presenter.LoginPresenter
import tv.yixia.bb.education.activity.EducationFragmentActivity
import tv.yixia.component.third.net.model.NetException
import event.LoginEvent
import login.BaseLogin
import login.BaseLoginCallBack
import user.UserHelper
import contract.LoginContract
import org.greenrobot.eventbus.EventBus
import tv.yixia.im.MLVBLiveRoom

class LoginImpl(internal val context: Context) : BaseLogin, LoginContract {
    /**
     * Kept apart so a login and an update can be pending together; a second login before the first
     * result replaces the earlier callback, which then hears nothing.
     */
    private var loginCallBack: BaseLoginCallBack? = null
    private var updateCallBack: BaseLoginCallBack? = null
    private val loginPresenter = LoginPresenter(context, this)

    /**
     * Reason codes other than 1, 2 and 3 reach no callback and leave both stored callbacks
     * pending.
     */
    override fun onResult(status: Int, exception: NetException?, triggerReason: Int, errorMsg: String?) {
        when (triggerReason) {
            1 -> {
                loginCallBack?.onFailure(exception, errorMsg)
                loginCallBack = null
            }
            2 -> {
                loginCallBack?.onFailure(exception, errorMsg)
                loginCallBack = null
            }
            3 -> {
                updateCallBack?.onFailure(exception, errorMsg)
                updateCallBack = null
            }
        }
    }

    override fun onUserInfo(userInfo: UserInfoWrap.UserInfo, reason: Int) {
        // Runs before the reason is checked, so the info is stored even for an unmatched reason.
        UserHelper.getInstance().saveUserInfo(userInfo)
        UserHelper.getInstance().cacheUserInfo(userInfo)

        when (reason) {
            1 -> {
                loginCallBack?.onSuccess(userInfo)
                loginCallBack = null
                // Reasons 1 and 2 post event type 1, while reason 3 posts type 3.
                EventBus.getDefault().post(LoginEvent().withType(1))
            }
            2 -> {
                loginCallBack?.onSuccess(userInfo)
                loginCallBack = null
                EventBus.getDefault().post(LoginEvent().withType(1))
            }
            3 -> {
                updateCallBack?.onSuccess(userInfo)
                updateCallBack = null

                UserHelper.getInstance().saveUserInfo(userInfo)
                EventBus.getDefault().post(LoginEvent().withType(3))
            }
        }
    }

    override fun isActive(): Boolean {
        return context != null
    }

    override fun login(context: Context, from: Int, id: String, password: String, callBack: BaseLoginCallBack?) {
        loginCallBack = callBack

        // A from of 6 sends id and password to the phone-code login; every other value uses the
        // student-number login.
        when(from) {
            6 -> {
                loginPresenter.loginByPhoneCode(id, password)
            }
            else -> {
                loginPresenter.loginByStuNum(id, password)
            }
        }
    }

    override fun showLoginPanel(context: Context, from: Int, bundle: Bundle?) {
        val args = Bundle()
        args.putInt("from_source", from)
        // putAll runs after from_source is set, so a from_source key in the caller's bundle
        // overrides it.
        if(bundle != null) {
            args.putAll(bundle)
        }
        EducationFragmentActivity.startFragment(context, 5, args)
    }

    override fun unLogin(context: Context, from: Int) {
        UserHelper.getInstance().logout(context, from)
        MLVBLiveRoom.sharedInstance(context).logout()
    }

    override fun updateUserInfo(context: Context, from: Int, callBack: BaseLoginCallBack?) {
        updateCallBack = callBack

        // When no user is logged in, no request starts and the update callback stays stored
        // without being called.
        if(UserHelper.getInstance().isLogin()) {
            loginPresenter.updateUserInfo(UserHelper.getInstance().userInfo.basic.uid)
        }
    }
}

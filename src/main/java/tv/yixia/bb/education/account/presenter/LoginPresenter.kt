/*
 * Signs a student in by student number or by phone, or refreshes a user's profile, and then, once
 * a token arrives, fetches an IM signature and logs into the live-room IM service. Each of the
 * three requests posts form params and sends the reply body to doOnSuccess with a reason code: 1
 * for student number, 2 for phone and 3 for update. The view gets that code back in onUserInfo and
 * onResult. The signature reply comes back through the inherited onSuccess, keyed by task name,
 * and the IM login reads the profile stored in UserHelper rather than the one in the reply.
 */
package tv.yixia.bb.education.account.presenter

import android.content.Context
import android.text.TextUtils
import app.network.ApiUrls
import com.commonview.prompt.PromptManager
import com.google.gson.JsonParseException
import com.yixia.bb.education.business.model.ServerDataResult
import com.yixia.bb.education.business.model.UserInfoWrap
import com.yixia.bb.education.business.mvp.AbsManagePresenter
import user.UserHelper
import contract.LoginContract
import org.json.JSONObject
import tv.yixia.component.third.net.NetGo
import tv.yixia.component.third.net.callback.StringCallback
import tv.yixia.component.third.net.model.NetException
import tv.yixia.component.third.net.model.NetResponse
import tv.yixia.component.third.net.utils.GsonUtils
import tv.yixia.im.IMLVBLiveRoomListener
import tv.yixia.im.MLVBLiveRoom
import tv.yixia.im.bean.LoginInfo

class LoginPresenter(context: Context, contract: LoginContract)
    : AbsManagePresenter<LoginContract>(context, contract) {

    fun loginByStuNum(stuNumber: String, password: String) {
        val params = HashMap<String, String>()
        params["stuNumber"] = stuNumber
        params["password"] = password
        // loginType 2 marks a student-number login; loginByPhoneCode sends 1 to the same URL.
        params["loginType"] = 2.toString()

        // cancel gets the same REQUEST_LOGIN tag that the request below is given, and both login
        // methods share that tag.
        cancel(REQUEST_LOGIN)
        NetGo.post(ApiUrls.UserUrls.STUDENT_LOGIN_URL)
                .requestType(0)
                .tag(REQUEST_LOGIN).addParams(params)
                .enqueue(object : StringCallback() {
                    override fun onSuccess(response: NetResponse<String>?) {
                        doOnSuccess(response, 1)
                    }

                    override fun onFailure(e: NetException?) {
                        // A failure reports status 1 with the exception and reason 1, and reports
                        // nothing once the view is no longer active.
                        if (view.isActive()) {
                            view?.apply {
                                onResult(1, e, 1, "")
                            }
                        }
                    }
                })
    }

    fun loginByPhoneCode(phoneNum: String, password: String) {
        val params = HashMap<String, String>()
        params["phone"] = phoneNum
        params["password"] = password
        params["loginType"] = 1.toString()

        cancel(REQUEST_LOGIN)
        NetGo.post(ApiUrls.UserUrls.STUDENT_LOGIN_URL)
                .requestType(0)
                .tag(REQUEST_LOGIN).addParams(params)
                .enqueue(object : StringCallback() {
                    override fun onSuccess(response: NetResponse<String>?) {
                        doOnSuccess(response, 2)
                    }

                    override fun onFailure(e: NetException?) {
                        if (view.isActive()) {
                            view?.apply {
                                onResult(1, e, 2, "")
                            }
                        }
                    }
                })
    }


    fun updateUserInfo(uid: String?) {
        // A null uid returns without a request or any callback, so the view gets no onResult for
        // it.
        if (uid == null) {
            return
        }
        val params = HashMap<String, String>()
        params["uid"] = uid

        cancel(REQUEST_UPDATE)
        NetGo.post(ApiUrls.UserUrls.USER_INFO_URL)
                .requestType(0)
                .tag(REQUEST_UPDATE).addParams(params)
                .enqueue(object : StringCallback() {
                    override fun onSuccess(response: NetResponse<String>?) {
                        doOnSuccess(response, 3)
                    }

                    override fun onFailure(e: NetException?) {
                        if (view.isActive()) {
                            view?.apply {
                                onResult(1, e, 3, "")
                            }
                        }
                    }
                })
    }


    /**
     * 处理登录返回的数据，不管是补充或是更新都采用此接口
     */
    private fun doOnSuccess(response: NetResponse<String>?, reason: Int) {
        response?.body?.let {
            // A body that is not the expected JSON counts as no usable response.
            val serverDataResult: ServerDataResult<UserInfoWrap>? = try {
                GsonUtils.gson().fromJson<ServerDataResult<UserInfoWrap>>(it, ServerDataResultTypeToken().type)
            } catch (e: JsonParseException) {
                null
            }

            if (serverDataResult != null) {
                val serverData = serverDataResult.data
                if (serverData != null) {
                    // Take a reply with uid "u1" and an empty token: it skips saving and the IM
                    // steps, yet its userInfo still reaches onUserInfo below.
                    if (serverData.userInfo != null
                            && !TextUtils.isEmpty(serverData.userInfo!!.uid)
                            && !TextUtils.isEmpty(serverData.token)) {
                        UserHelper.getInstance().saveToken(serverData.token!!)
                        getUserSignTask()
                    }
                    if (view.isActive() && serverData.userInfo != null) {
                        view?.apply {
                            onUserInfo(serverData.userInfo!!, reason)
                        }
                    }
                }
                // Status 2 with the server's msg is sent even when data is null. The return keeps
                // the final block from reporting a second time, and with an inactive view the
                // final block's own check sends nothing either.
                if (view.isActive()) {
                    view?.apply {
                        onResult(2, null, reason, serverDataResult.msg)
                    }
                    return
                }
            }
        }
        // no usable response
        if (view.isActive()) {
            view?.apply {
                // Reached when the body is null or fails to parse, with the caller's reason.
                onResult(2, null, reason, "")
            }
        }

    }

    private fun getUserSignTask() {
        post(GET_USER_SIGN_TASK, ApiUrls.ServiceUrls.IM_USER_SIG_URL, null)
    }

    override fun onSuccess(taskName: String, response: NetResponse<String>, burden: Any?) {
        // Only the signature task is handled. A body that is not JSON or has no data.userSig
        // throws inside the try and is only printed, so the IM login does not happen.
        if (TextUtils.equals(taskName, GET_USER_SIGN_TASK)) {
            try {
                val json = JSONObject(response.body)
                val data = json.getJSONObject("data")
                val userSign = data.getString("userSig")
                initializeTMSdkTask(userSign)
            } catch (e: Exception) {
                e.printStackTrace()
            }

        }
    }

    /**
     * This is empty, so a failed signature request gives no prompt and no IM login.
     */
    override fun onFailure(taskName: String, exception: NetException, burden: Any?) {


    }

    private fun initializeTMSdkTask(userSign: String) {
        val userHelper = UserHelper.getInstance()
        // If UserHelper has no stored profile or no basic part, the IM login is skipped without
        // any message.
        userHelper.userInfo?.let { userInfo ->
            userInfo.basic?.let { basic ->
                val info = LoginInfo()
                info.sdkAppID = 0L // IM SDK app id placeholder
                info.userID = basic.uid
                info.userSig = userSign
                info.userName = basic.name
                info.userAvatar = basic.icon
                MLVBLiveRoom.sharedInstance(context)
                        .login(info, object : IMLVBLiveRoomListener.LoginCallback {
                            override fun onSuccess() {

                            }

                            override fun onError(errorCode: Int, errorInfo: String?) {
                                // Error code 6208 gets its own prompt, and every other code shows
                                // the generic IM failure prompt; the onSuccess above does nothing.
                                if (errorCode == 6208) {
                                    PromptManager.getInstance().show(context, "帐号检测到在异地登录")
                                } else {
                                    PromptManager.getInstance().show(context, "登录IM失败")
                                }
                            }
                        })
            }
        }


    }

    companion object {
        const val REQUEST_LOGIN = "login"
        const val REQUEST_UPDATE = "update"


        /**
         * This is the task name given to the inherited post, and onSuccess compares it to pick out
         * the signature reply.
         */
        private const val GET_USER_SIGN_TASK = "GET_USER_SIGN_TASK"
    }

}

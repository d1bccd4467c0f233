package tv.yixia.bb.education.account.presenter

import com.google.gson.reflect.TypeToken
import com.yixia.bb.education.business.model.ServerDataResult
import com.yixia.bb.education.business.model.UserInfoWrap

/**
 * Gson type of the login and user info responses.
 */
class ServerDataResultTypeToken internal constructor() : TypeToken<ServerDataResult<UserInfoWrap>>() {
}

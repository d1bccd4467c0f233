package common;

import login.BaseLoginCallBack;

/**
 * The result of MessageCenter's login: the login module's own callback.
 */
public interface LoginCallback extends BaseLoginCallBack {
}

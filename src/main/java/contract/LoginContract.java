package contract;

import android.support.annotation.Nullable;

import com.yixia.bb.education.business.mvp.ActiveView;
import com.yixia.bb.education.business.model.UserInfoWrap;

import tv.yixia.component.third.net.model.NetException;

/**
 * View of LoginPresenter. reason: 1 student-number login, 2 phone login, 3 profile refresh;
 * status: 1 network failure, 2 the server answered.
 */
public interface LoginContract extends ActiveView {
    void onResult(int status, @Nullable NetException e, int reason, @Nullable String msg);

    void onUserInfo(UserInfoWrap.UserInfo userInfo, int reason);
}

package login;

import android.support.annotation.Nullable;

import com.yixia.bb.education.business.model.UserInfoWrap;

import tv.yixia.component.third.net.model.NetException;

/**
 * Result of a login or a profile refresh.
 */
public interface BaseLoginCallBack {
    void onSuccess(UserInfoWrap.UserInfo userInfo);

    void onFailure(@Nullable NetException e, @Nullable String msg);
}

package login;

import android.content.Context;
import android.os.Bundle;
import android.support.annotation.Nullable;

/**
 * The account's login entry; from 6 logs in with phone and code, any other with student number and password.
 */
public interface BaseLogin {
    void login(Context context, int from, String id, String password, @Nullable BaseLoginCallBack callBack);

    void showLoginPanel(Context context, int from, @Nullable Bundle bundle);

    void unLogin(Context context, int from);

    void updateUserInfo(Context context, int from, @Nullable BaseLoginCallBack callBack);
}

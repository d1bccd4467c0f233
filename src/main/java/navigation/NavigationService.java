package navigation;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;

import fragment.BaseFragment;

import module.Component;

import java.util.Map;

/**
 * <p>
 * 模块间导航服务。
 * </p>
 */
public interface NavigationService extends Component {
    /**
     * ACTION_* (1 to 9) and STATE_* (1 to 8) overlap. An int alone cannot show which set it came
     * from, so keep them apart.
     */
    int ACTION_SHOW = 1;
    int ACTION_CLICK = 2;
    int ACTION_CLOSE = 3;
    int ACTION_REWARD = 4;
    int ACTION_LOAD = 5;
    int ACTION_ERROR = 6;
    int ACTION_PLAY = 7;
    int ACTION_PAUSE = 8;
    int ACTION_ACCUMULATE = 9;

    /**
     * Status codes in the same numeric range as ACTION_*. Mixing the two sets compiles without
     * complaint.
     */
    int STATE_IDLE = 1;
    int STATE_LOADING = 2;
    int STATE_READY = 3;
    int STATE_SHOWING = 4;
    int STATE_DONE = 5;
    int STATE_FAILED = 6;
    int STATE_CANCELLED = 7;
    int STATE_CLOSED = 8;

    /**
     * Keys are matched by exact string. Changing a value breaks any code that uses the old
     * literal.
     */
    String KEY_BANNER_AD_SHOW_COUNT = "bannerAdShowCount";
    String KEY_REWARD_AD_SHOW = "rewardAdShow";
    String KEY_PLAY_GAME_COUNT = "playGameCount";
    String KEY_COLLECT_DURATION = "collectDuration";
    /**
     * Casing differs from the other keys, and these values must be matched exactly as written.
     */
    String STATISTIC_ARG_LONG = "Statistic_arg_long";
    String STATISTIC_ARG_STRING = "Statistic_arg_string";
    /**
     * Uppercase with a prefix, unlike the neighbouring keys. Match it character for character.
     */
    String GAME_PARAMS_KEY = "BB_GAME_PARAMS";

    /**
     * 设置navigator
     * @param router
     */
    void setNavigator(ModuleRouter router);

    /**
     * <p>启动模块</p>
     * @param context 上下文
     * @param pageName 模块Activity的pageName
     * @param showFragmentActivity 是否显示FragmentActivity界面
     * @param bundle 启动模块的Bundle
     */
    void startModule(@NonNull Context context, @Nullable String pageName, boolean showFragmentActivity, @Nullable Bundle bundle);

    /**
     * 设置当前模块进入的pageName
     * @param pageName 当前模块的pageName
     */
    void setPageName(String pageName);

    /**
     * Get the module name.
     * @return Module name
     */
    String getModuleName();

    /**
     * <p>Report a status to another module.</p>
     *
     * @param status The status of current module.
     */
    void reportStatus(int status);

    /**
     * <p>Report a action status with params to another module.</p>
     *
     * @param action The module action.
     * @param params The statistic params.
     */
    void reportStatistic(int action, Map<String, String> params);

    /**
     * <p>Get the bundle data for open an activity in this module.</p>
     *
     * @param context   The context of caller.
     * @param action    The activity which will open.
     * @param extParams The extra params which are used when open other activity or action.
     * @return The bundle for open an activity in this module.
     */
    Bundle getBundleForContext(Context context, int action, Bundle extParams);

    /**
     * <p>Get the bundle data for open an activity in this module.</p>
     *
     * @param activity  The activity of caller.
     * @param action    The activity which will open.
     * @param extParams The extra params which are used when open other activity or action.
     * @return The bundle for open an activity in this module.
     */
    Bundle getBundleForActivity(Activity activity, int action, Bundle extParams);

    /**
     * <p>Notify action occurred, this module would decide what to do next.</p>
     *
     * @param activity    Current activity.
     * @param pageId      Current page id.
     * @param actionId    Current action.
     * @param resultCode  The result code of call back.
     */
    void onNavigate(Activity activity, String pageId, int actionId, Object resultCode);

    /**
     * <p>Create a dialog for the page which use this module.</p>
     *
     * @param activity Current activity.
     * @param pageId   Current page id.
     * @return The dialog for the page.
     */
    Dialog createDialog(Activity activity, int pageId);

    /**
     * 获取Module中定义的Fragment
     * @return BaseFragment或者从BaseFragment派生出来的对象
     */
    BaseFragment getFragment();

    /**
     * 设置是否可见
     * @param visible 可见设置
     */
    void setVisible(boolean visible);

    /**
     * 设置调试模式
     * @param debugMode
     */
    void setDebugMode(boolean debugMode);

    /**
     * Same parameter types as ModuleNavigator.formatString. The second int is named a resource id
     * here but a placeholder there, so check which meaning an implementation uses.
     */
    String formatString(int formatId, int defaultId, String defaultRes);
}

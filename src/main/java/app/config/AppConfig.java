/*
 * Holds the app's fixed build settings: public static constants for platform, push, SDK,
 * analytics, sharing and social-login credentials, plus static flag methods that each return a
 * hard-coded boolean. The instance methods implement AppConfigApi with equally fixed values. The
 * single instance is reached through getInstance(), which uses a nested holder class so the object
 * is built lazily on first request. PACKAGE_NAME is the one static field that is not final, so
 * other code can reassign it at runtime.
 */
package app.config;

/**
 * 应用配置类.
 */
public class AppConfig implements AppConfigApi {

    /**
     * 平台ID.
     */
    public static final int PLATFORM_ID = 1;

    /**
     * 小米推送APP ID.
     */
    public static final String XIAOMI_APP_ID = "YOUR_XIAOMI_APP_ID";

    /**
     * 小米推送APP KEY.
     */
    public static final String XIAOMI_APP_KEY = "YOUR_XIAOMI_APP_KEY";

    /**
     * SDK APP ID.
     */
    public static final String SDK_APP_ID = "YOUR_SDK_APP_ID";

    /**
     * 友盟 APP KEY.
     */
    public static final String UMENG_APP_KEY = "YOUR_UMENG_APP_KEY";

    /**
     * SDK APP SECRET.
     */
    public static final String SDK_APP_SECRET = "YOUR_SDK_APP_SECRET";

    /**
     * 分享APPID.
     */
    public static final String SHARE_APP_ID = "YOUR_SHARE_APP_ID";

    /**
     * 分享APPSECRET.
     */
    public static final String SHARE_APP_SECRET = "YOUR_SHARE_APP_SECRET";
    /**
     * SIGN_KEY
     */
    public static final String SIGN_KEY = "YOUR_SIGN_KEY";

    /**
     * SECRET KEY
     */
    public static final String SECRET_KEY = "YOUR_SECRET_KEY";

    /**
     * 打点平台名称.
     */
    public static final String PLATFORM_CODE = "4";

    /**
     * 推送开关.
     */
    public final static boolean PUSH_ENABLED = true;

    /**
     * 微信APP ID.
     */
    public static final String WECHAT_APP_ID = "YOUR_WECHAT_APP_ID";

    /***
     * 微信APP SECRET.
     */
    public static final String WECHAT_APP_SECRET = "YOUR_WECHAT_APP_SECRET";


    /**
     * QQ APP ID.
     */
    public static final String QQ_APP_ID = "YOUR_QQ_APP_ID";

    /**
     * QQ APP KEY.
     */
    public static final String QQ_APP_KEY = "YOUR_QQ_APP_KEY";

    /**
     * 新浪微博 APP ID.
     */
    public static final String WEIBO_APP_ID = "YOUR_WEIBO_APP_ID";

    /**
     * 新浪微博 APP SECRET.
     */
    public static final String WEIBO_APP_SECRET = "YOUR_WEIBO_APP_SECRET";

    /**
     * 新浪微博 回调地址.
     */
    public static final String WEIBO_REDIRECT_URL = "https://api.weibo.com/oauth2/default.html";


    /**
     * 额外参数.
     */
    public static final String EXTRA_PARAM = "";
    /**
     * 平台名称.
     */
    public static final String PLATFORM_NAME = "ANDROID";
    /**
     * 默认tag标识.
     */
    public static final String DEFAULT_TAG = "";
    /**
     * APP NAME列表
     */
    public static final String[] APP_NAMES = {"bobo", "boboapp", "bobovideo", "bobobobo", "bobocool", "bobosp",};
    /**
     * 包名
     */
    public static String PACKAGE_NAME = "com.yanyun.edu";

    /**
     * lite工程构建标识.
     *
     * @return T表示lite工程; F表示主工程.
     */
    public static boolean isLiteBuild() {
        // Hard-wired result. The method is static, so it can be read without getInstance().
        return false;
    }

    /**
     * 离线模式构建标识.
     *
     * @return T表示离线模式; F表示平时模式.
     */
    public static boolean isOfflineModeEnabled() {
        // Unlike the neighbouring build flags, this one is fixed at true.
        return true;
    }

    /**
     * 测试模式构建表示.
     *
     * @return T表示测试模式; F表示正式模式.
     */
    public static boolean isDevMode() {
        return false;
    }

    /**
     * BETA版本构建标识.
     */
    public static boolean isBetaBuild() {
        return false;
    }

    /**
     * 业务服务器是否启用Https传输.
     *
     * @return T表示启用; F表示不启用.
     */
    public static boolean isSecureTransport() {
        return true;
    }

    /**
     * app名称.
     */
    @Override
    public String getAppName() {
        // Same text as the first APP_NAMES entry and AppConfigApi.APP_PREFIX. The three are
        // separate literals, so a rename has to change each one.
        return "bobo";
    }

    /**
     * 日志开关.
     *
     * @return T表示可以写日志; F表示不可以写日志.
     */
    @Override
    public boolean isLogEnabled() {
        return true;
    }

    /**
     * 是否检查更新.
     */
    @Override
    public boolean isUpdateCheckEnabled() {
        return true;
    }

    /**
     * 是否启用分析功能.
     */
    @Override
    public boolean isAnalyticsEnabled() {
        return true;
    }

    /**
     * 是否启用广告功能.
     */
    @Override
    public boolean isAdEnabled() {
        return true;
    }

    /***
     * 是否为调试模式.
     */
    @Override
    public boolean isDebugMode() {
        // Fixed at false while isLogEnabled() returns true, so logging stays on with debug mode
        // off.
        return false;
    }

    /**
     * APP名称列表.
     */
    @Override
    public String[] getAppNames() {
        // Returns the static array itself, not a copy, so writing into the result changes
        // APP_NAMES for every later caller.
        return APP_NAMES;
    }

    /**
     * Private, so the holder below is the only place an instance is made.
     */
    private AppConfig() {

    }

    /**
     * The first call loads InstanceHolder, and the JVM runs its static initializer once, so every
     * call returns the same object.
     */
    public static AppConfig getInstance() {
        return InstanceHolder.instance;
    }

    private static class InstanceHolder {
        /**
         * Built during class initialization of the holder. The JVM performs this once and under a
         * lock, so concurrent first calls still see a single instance.
         */
        static AppConfig instance = new AppConfig();
    }
}

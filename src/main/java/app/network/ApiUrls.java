package app.network;

/**
 * The app's server endpoints, one list. The base address is a setting: the system property
 * "edu.api.base" at start, or {@link #setBaseUrl(String)} later; by default the server stand-in
 * on this machine. Callers read the fields at each request, so a new base takes effect at once.
 */
public final class ApiUrls {

    public static final String BASE_URL_PROPERTY = "edu.api.base";
    public static final String DEFAULT_BASE_URL = "http://127.0.0.1:8390";

    private static String baseUrl = System.getProperty(BASE_URL_PROPERTY, DEFAULT_BASE_URL);

    private ApiUrls() {
    }

    public static String getBaseUrl() {
        return baseUrl;
    }

    /**
     * Points every endpoint at another server, e.g. "http://127.0.0.1:8390".
     */
    public static void setBaseUrl(String url) {
        baseUrl = url.endsWith("/") ? url.substring(0, url.length() - 1) : url;
        ServiceUrls.bind();
        UserUrls.bind();
    }

    public static final class ServiceUrls {
        public static String GLOBAL_CONFIG_URL;
        public static String APP_VERSION_URL;
        public static String COURSE_LIST_URL;
        public static String COURSE_DATES_URL;
        public static String HOMEWORK_LIST_URL;
        public static String HOMEWORK_VIEW_URL;
        public static String HOMEWORK_DO_URL;
        public static String CLASS_STUDENTS_URL;
        public static String SUBJECT_LIST_URL;
        public static String LIVE_INFO_URL;
        public static String PLAY_PROGRESS_URL;
        public static String UPLOAD_CONFIG_URL;
        public static String IM_USER_SIG_URL;

        static {
            bind();
        }

        static void bind() {
            GLOBAL_CONFIG_URL = baseUrl + "/config/global";
            APP_VERSION_URL = baseUrl + "/app/version";
            COURSE_LIST_URL = baseUrl + "/course/list";
            COURSE_DATES_URL = baseUrl + "/course/dates";
            HOMEWORK_LIST_URL = baseUrl + "/homework/list";
            HOMEWORK_VIEW_URL = baseUrl + "/homework/view";
            HOMEWORK_DO_URL = baseUrl + "/homework/do";
            CLASS_STUDENTS_URL = baseUrl + "/class/students";
            SUBJECT_LIST_URL = baseUrl + "/subject/list";
            LIVE_INFO_URL = baseUrl + "/live/info";
            PLAY_PROGRESS_URL = baseUrl + "/play/progress";
            UPLOAD_CONFIG_URL = baseUrl + "/upload/config";
            IM_USER_SIG_URL = baseUrl + "/im/usersig";
        }
    }

    public static final class UserUrls {
        public static String STUDENT_LOGIN_URL;
        public static String USER_INFO_URL;

        static {
            bind();
        }

        static void bind() {
            STUDENT_LOGIN_URL = baseUrl + "/user/login";
            USER_INFO_URL = baseUrl + "/user/info";
        }
    }
}

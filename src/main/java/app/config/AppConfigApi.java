/*
 * Declares the configuration queries that AppConfig answers, together with name-prefix constants
 * and a marker annotation.
 */
package app.config;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

/**
 * app config.
 */
public interface AppConfigApi {

    String SHORT_TAG = "tt";

    /**
     * Interface fields are implicitly public static final.
     */
    String APP_PREFIX = "bobo";
    String LITE_APP_PREFIX = "bobo_lite";

    /**
     * 日志开关.
     *
     * @return T表示可以写日志; F表示不可以写日志.
     */
    boolean isLogEnabled();

    /**
     * 是否检查更新.
     */
    boolean isUpdateCheckEnabled();

    /**
     * 是否启用分析功能.
     */
    boolean isAnalyticsEnabled();

    /**
     * 是否启用广告功能.
     */
    boolean isAdEnabled();

    /***
     * 是否为调试模式.
     */
    boolean isDebugMode();

    /**
     * APP名称列表.
     */
    String[] getAppNames();

    /**
     * APP名称.
     */
    String getAppName();

    /**
     * SOURCE retention drops the annotation after compilation, so it is not visible through
     * reflection at runtime.
     */
    @Retention(RetentionPolicy.SOURCE)
    public @interface SourceOnlyAnnotation {
    }
}

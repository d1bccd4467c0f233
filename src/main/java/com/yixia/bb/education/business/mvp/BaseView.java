/*
 * Marker interface for presenter views. It holds two mode constants that separate views set
 * directly from views updated through branching logic, and ViewMarker is a source-only annotation
 * tagging those constants.
 */
package com.yixia.bb.education.business.mvp;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

/**
 * View 基础接口, 按更新方式对 View 分类.
 */

public interface BaseView {

    /**
     * 最基本的View,无分支判断
     * 简而言之,setXXX
     */
    @ViewMarker
    public static final int MODE_FIRST = 1;

    /**
     * 带有分支判断的View,更新器更新据此
     * 简而言之,updateXXX
     */
    @ViewMarker
    public static final int MODE_SECOND = 2;


    @Retention(RetentionPolicy.SOURCE)
    public @interface ViewMarker {
    }
}

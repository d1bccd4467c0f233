/*
 * View that can also report whether its page is currently active in the foreground.
 */
package com.yixia.bb.education.business.mvp;

public interface ActiveView extends BaseView {

    /**
     * @return 当前页面是否处于前台激活状态.
     */
    boolean isActive();
}

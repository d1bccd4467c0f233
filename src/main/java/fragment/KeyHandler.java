package fragment;

import android.view.KeyEvent;

/**
 * BaseFragment implements both methods as no-ops returning false.
 */
public interface KeyHandler {
    /**
     * 是否拦截点击事件
     * @return true - 拦截点击事件 false不拦截
     */
    boolean shouldIntercept();

    /**
     * 处理点击事件
     * @param keyCode Android定义的点击事件keyCode
     * @param event Android定义的点击event
     * @return 是否消化了点击事件
     */
    boolean onKeyEvent(int keyCode, KeyEvent event);

}

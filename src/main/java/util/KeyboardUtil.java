/*
 * Static helpers that show, hide or toggle the soft keyboard through the InputMethodManager taken
 * from the given view's context. Each helper does nothing if that service lookup returns null.
 * showKeyboardDelayed posts showKeyboard to the view's queue and runs it after the given delay.
 */
package util;

import android.content.Context;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

/**
 * 键盘的工具类
 *
 */
public class KeyboardUtil {
    
    /**
     * 显示软键盘
     * @param editText 需要获取焦点的editText
     */
    public static void showKeyboard(View editText) {
        InputMethodManager inputMethodManager = (InputMethodManager) editText.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
        if (inputMethodManager != null) {
            // Focus is requested first because showSoftInput acts on the view that is to receive
            // input.
            editText.requestFocus();
            inputMethodManager.showSoftInput(editText, 0);
        }
    }

    /**
     * 隐藏键盘
     * @param editText 随便一个输入框
     */
    public static void hideKeyboard(View editText) {
        InputMethodManager inputMethodManager = (InputMethodManager) editText.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
        if (inputMethodManager != null) {
            // Works from the view's window token, so any view attached to the same window can be
            // passed.
            inputMethodManager.hideSoftInputFromWindow(editText.getWindowToken(), 0);
        }
    }

    /**
     * 切换键盘 显示->隐藏 隐藏->显示
     * @param editText 需要获取焦点的editText
     */
    public static void toggleKeyboard(View editText) {
        InputMethodManager inputMethodManager = (InputMethodManager) editText.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
        if (inputMethodManager != null) {
            // The toggle does not use the view itself; the view only supplies the context.
            inputMethodManager.toggleSoftInput(0, 0);
        }
    }

    /**
     * 延时显示键盘
     * @param delayMillis 延时时间
     * @param editText    需要获取焦点的editText
     */
    public static void showKeyboardDelayed(final View editText, long delayMillis) {
        // The Runnable runs on the view's UI thread after delayMillis.
        editText.postDelayed(new Runnable() {
            @Override
            public void run() {
                KeyboardUtil.showKeyboard(editText);
            }
        }, delayMillis);
    }
}

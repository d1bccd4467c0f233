/*
 * Base activity for the main screens. On creation it sets a white status bar, registers itself
 * with ActivityHelper, and posts an update check on the decor view to run two seconds later. A
 * back press first records its time and shows a toast, and a second press within one second
 * finishes the activity and resets the splash settings.
 */
package tv.yixia.bb.education.navigation;

import android.graphics.Color;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.FragmentActivity;

import statusbar.StatusBarHelper;

import com.commonview.prompt.PromptManager;
import com.yixia.bb.module.appshell.upgrade.CheckUpdateTools;

import com.yixia.bb.education.business.config.AppContext;

import activity.ActivityHelper;

import tv.yixia.bb.education.splash.SplashActivity;

/**
 * 导航基础类，处理状态栏、版本更新检查和双击返回退出
 */

public abstract class BasicMainActivity extends FragmentActivity {

  @Override
  protected void onCreate(@Nullable Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    // 设置状态栏颜色
    StatusBarHelper.setStatusBarColor(this, Color.parseColor("#FFFFFF"));
    // 初始化之后，延迟 2 秒检查版本更新
    getWindow().getDecorView().postDelayed(this::checkForUpdate, 2000);
    ActivityHelper.register(BasicMainActivity.this);
  }


  /**
   * Zero until the first back press, so that first press always shows the toast.
   */
  private long lastBackPressTime;

  @Override
  public void onBackPressed() {
    // Math.abs keeps the gap non-negative if the system clock moves backwards.
    if (Math.abs(System.currentTimeMillis() - this.lastBackPressTime) < 1000) {
      exitApp();
    } else {
      lastBackPressTime = System.currentTimeMillis();
      PromptManager.getInstance().showToast(AppContext.getContext(), "再按一下退出");
    }
  }

  /**
   * 一秒内连续两次返回时执行的退出流程
   */
  private void exitApp() {
    this.finish();
    // 重置 splash 的相关配置
    SplashActivity.resetWhenExitApp();
  }

  /**
   * 检查应用更新
   */
  private void checkForUpdate() {
    CheckUpdateTools.getInstance().checkAppUpdate(this, new CheckUpdateTools.OnUpdateResultListener() {
      @Override
      public void onUpdate() {

      }

      @Override
      public void onIgnore() {

      }
    });
  }
}

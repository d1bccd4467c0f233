/*
 * Activity that receives String events from the default EventBus through test, from onCreate until
 * onDestroy.
 */
package tv.yixia.bb.education.splash;

import android.app.Activity;
import android.os.Bundle;
import android.support.annotation.Nullable;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

/**
 * 注册到 EventBus 的类中至少需要一个 @Subscribe 方法。
 */

public class EventBusTest extends Activity {
  @Override
  protected void onCreate(@Nullable Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    EventBus.getDefault().register(this);
  }

  @Override
  protected void onDestroy() {
    // Unregistering before super.onDestroy stops events from reaching an activity being destroyed.
    EventBus.getDefault().unregister(this);
    super.onDestroy();
  }

  @Subscribe
  public void test(String test) {
    
  }

}

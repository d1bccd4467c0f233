/*
 * Runs once per process before any activity and wires the app-wide pieces in sequence. The
 * application and context go into AppContext first, then the channel, network request parameters
 * and database are set up, lifecycle callbacks and statistics start, and connectivity and login
 * handlers are registered.
 */
package com.yanyun.edu;

import android.app.Application;
import android.content.IntentFilter;
import android.net.ConnectivityManager;

import com.yixia.bb.education.business.config.AppContext;
import com.yixia.bb.education.business.deliver.ActivityLifecycle;
import com.yixia.bb.education.business.deliver.AppLifeStatistics;

import app.config.ChannelUtil;
import app.login2.LoginImpl;
import app.oaid.MiitHelper;
import common.MessageCenter;
import edu.db.init.DatabaseInitializer;
import edu.rentarex.params.RequestParamsProvider;
import tv.yixia.bb.education.extras.NetworkConnectChangedReceiver;
import tv.yixia.component.third.net.NetGo;

/**
 * Starts the app's shared parts before any screen opens.
 */
public class EduApplication extends Application {

  @Override
  public void onCreate() {
    super.onCreate();
    AppContext.setApplication(this);
    AppContext.setContext(this);
    // The channel comes from ChannelUtil and is stored for the rest of the app to read.
    AppContext.setChannelId(ChannelUtil.getChannel(this));
    NetGo.setRequestParamsSource(new RequestParamsProvider());
    DatabaseInitializer.init(this);
    // One ActivityLifecycle object receives both activity callbacks and component callbacks such
    // as configuration changes and low memory.
    ActivityLifecycle lifecycle = new ActivityLifecycle();
    registerActivityLifecycleCallbacks(lifecycle);
    registerComponentCallbacks(lifecycle);
    MiitHelper.getInstance().init();
    AppLifeStatistics.getInstance().enterAppWithoutMap(1);
    // CONNECTIVITY_CHANGE reaches only receivers registered at run time from API 24.
    registerReceiver(new NetworkConnectChangedReceiver(),
        new IntentFilter(ConnectivityManager.CONNECTIVITY_ACTION));
    // A LoginImpl holding the application is registered with MessageCenter.
    MessageCenter.getInstance().register(new LoginImpl(this));
  }
}

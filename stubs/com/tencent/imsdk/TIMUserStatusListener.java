// Stand-in for the Tencent IM SDK: told when the same user logs in on another client.
package com.tencent.imsdk;

public interface TIMUserStatusListener {
    void onForceOffline();
}

// Stand-in for the Tencent IM SDK: receives the group messages other members send.
package com.tencent.imsdk;

public interface TIMMessageListener {
    void onNewMessage(TIMMessage message);
}

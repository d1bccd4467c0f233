// Stand-in for the Geetest SenseBot SDK's settings.
package com.geetest.sdk;

public class GT3ConfigBean {
    GT3Listener listener;

    public void setListener(GT3Listener listener) {
        this.listener = listener;
    }
}

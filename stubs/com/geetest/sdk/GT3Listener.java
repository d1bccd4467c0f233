// Stand-in for the Geetest SenseBot SDK's listener: what the captcha reports back.
package com.geetest.sdk;

public abstract class GT3Listener {
    /** The check was answered; result is the JSON the server's second verification would take. */
    public abstract void onDialogResult(String result);

    public abstract void onSuccess(String result);
}

/*
 * Handler wrapper that passes each message to its Callback owner only while isValidOwner still
 * reports the owner as live. The sendMessage overloads funnel into one method that uses
 * Integer.MIN_VALUE as a marker for omitted int arguments and drops a send whenever a message with
 * the same what is already queued.
 */
package edu.solnodex.click;

import android.app.Activity;
import android.os.Build;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;

import video.yixia.tv.lab.utils.LeakGuardHandlerWrapper;

/**
 * 通过弱引用实现安全的Handler机制
 */
public class SafeHandler extends LeakGuardHandlerWrapper<Handler.Callback> {

    public SafeHandler(Callback owner) {
        super(owner);
    }

    public void sendMessage(int what) {
        // Integer.MIN_VALUE marks arguments the caller did not supply.
        sendMessage(what, Integer.MIN_VALUE, Integer.MIN_VALUE, null);
    }

    public void sendMessage(int what, Object obj) {
        sendMessage(what, Integer.MIN_VALUE, Integer.MIN_VALUE, obj);
    }

    public void sendMessage(int what, int arg1) {
        sendMessage(what, arg1, Integer.MIN_VALUE, null);
    }

    public void sendMessage(int what, int arg1, int arg2) {
        sendMessage(what, arg1, arg2, null);
    }

    public void sendMessage(int what, int arg1, Object obj) {
        sendMessage(what, arg1, Integer.MIN_VALUE, obj);
    }

    public void sendMessage(int what, int arg1, int arg2, Object obj) {
        sendMessage(what, arg1, arg2, obj, 0);
    }

    public void sendMessage(int what, int arg1, int arg2, Object obj, long delayMillis) {
        // Calling sendMessage(5) twice before the first is handled queues only one message; the
        // delay and arguments of the second call are lost.
        if (!super.hasMessages(what)) {
            // An empty message is sent only when all three values are unset; otherwise unset ints
            // reach the owner as Integer.MIN_VALUE, so sendMessage(3, 7) delivers arg1 7 and arg2
            // Integer.MIN_VALUE.
            if (arg1 == Integer.MIN_VALUE && arg2 == Integer.MIN_VALUE && obj == null) {
                super.sendEmptyMessageDelayed(what, delayMillis);
            } else {
                Message message = super.obtainMessage();
                message.what = what;
                message.arg1 = arg1;
                message.arg2 = arg2;
                message.obj = obj;
                super.sendMessageDelayed(message, delayMillis);
            }
        }
    }

    public void removeMessage(int what) {
        if (super.hasMessages(what)) {
            super.removeMessages(what);
        }
    }

    public boolean hasMessage(int what) {
        return hasMessages(what);
    }

    @Override
    public void handleMessage(Message msg) {
        super.handleMessage(msg);
        final Callback owner = getOwner();
        // Messages that arrive after the owner became invalid are dropped silently.
        if (isValidOwner(owner)) {
            owner.handleMessage(msg);
        }
    }

    public static boolean isValidOwner(final Object owner) {
        if (owner != null) {
            if (owner instanceof Activity) {
                // Activity.isDestroyed exists only from API 17, so older versions check
                // isFinishing alone.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
                    if (((Activity) owner).isDestroyed() || ((Activity) owner).isFinishing()) {
                        return false;
                    }
                } else {
                    if (((Activity) owner).isFinishing()) {
                        return false;
                    }
                }
            }
            // Both support and framework fragments count as invalid once they are not added to an
            // activity.
            if (owner instanceof android.support.v4.app.Fragment && !((android.support.v4.app.Fragment) owner).isAdded()) {
                return false;
            }
            if (owner instanceof android.app.Fragment && !((android.app.Fragment) owner).isAdded()) {
                return false;
            }
            if (owner instanceof Owner && ((Owner) owner).isDestroyed()) {
                return false;
            }
            return true;
        }
        return false;
    }

    /**
     * Lets owners that are neither activities nor fragments report their own destruction.
     */
    public interface Owner {
        boolean isDestroyed();
    }
}

/*
 * Drives SafeHandler with an owner that records each delivered message as "what:arg1:arg2" and
 * reports whether it is destroyed. Each message is sent, then delivered by idling the main looper,
 * then checked.
 */
package edu.solnodex.click;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class SafeHandlerTest {

    static class Owner implements Handler.Callback, SafeHandler.Owner {
        final List<String> received = new ArrayList<>();
        boolean destroyed;

        @Override
        public boolean handleMessage(Message msg) {
            received.add(msg.what + ":" + msg.arg1 + ":" + msg.arg2);
            return true;
        }

        @Override
        public boolean isDestroyed() {
            return destroyed;
        }
    }

    @Test
    public void collapsesRepeatsAndDropsMessagesOnceTheOwnerIsGone() {
        Owner owner = new Owner();
        SafeHandler handler = new SafeHandler(owner);
        handler.sendMessage(1, 5);
        handler.sendMessage(1, 6);
        shadowOf(Looper.getMainLooper()).idle();
        // Of two messages with what 1 sent before idling, only the first is delivered, with arg1
        // 5; arg2 was not given and arrives as Integer.MIN_VALUE.
        assertEquals("[1:5:" + Integer.MIN_VALUE + "]", owner.received.toString());

        owner.destroyed = true;
        // Once the owner reports destroyed, the message with what 2 is not handed to it, so the
        // list still holds one entry.
        handler.sendMessage(2);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(1, owner.received.size());
    }
}

/*
 * Declares callbacks an implementer receives as devices and services appear, change or disappear,
 * and as actions, a status flag or list items at a position change. Device, action, status and
 * item callbacks take an ActionCallback and service callbacks take a ResponseCallback; each may be
 * null, so implementers must check before using it.
 */
package app.upnp.listener;

import android.support.annotation.Nullable;

import callback.ActionCallback;
import callback.ResponseCallback;

public interface DeviceEventListener {
    void onDeviceAdded(@Nullable final ActionCallback actionCallback);

    void onServiceAdded(@Nullable final ResponseCallback responseCallback);

    void onDeviceUpdated(@Nullable final ActionCallback actionCallback);

    void onDeviceRemoved(@Nullable final ActionCallback actionCallback);

    void onServiceRemoved(@Nullable final ResponseCallback responseCallback);

    void onActionInvoked(final String name, final String value, @Nullable final ActionCallback actionCallback);

    void onStatusChanged(final boolean status, @Nullable final ActionCallback actionCallback);

    void onItemRemoved(final int position, @Nullable final ActionCallback actionCallback);

    void onItemChanged(final int position, @Nullable final ActionCallback actionCallback);
}

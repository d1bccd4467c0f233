package app.upnp.listener;

import android.support.annotation.ag_2;

import callback.ActionCallback;
import callback.ResponseCallback;

public interface DeviceEventListener {
    void onDeviceAdded(@ag_2 final ActionCallback actionCallback);

    void onServiceAdded(@ag_2 final ResponseCallback responseCallback);

    void onDeviceUpdated(@ag_2 final ActionCallback actionCallback);

    void onDeviceRemoved(@ag_2 final ActionCallback actionCallback);

    void onServiceRemoved(@ag_2 final ResponseCallback responseCallback);

    void onActionInvoked(final String name, final String value, @ag_2 final ActionCallback actionCallback);

    void onStatusChanged(final boolean status, @ag_2 final ActionCallback actionCallback);

    void onItemRemoved(final int position, @ag_2 final ActionCallback actionCallback);

    void onItemChanged(final int position, @ag_2 final ActionCallback actionCallback);
}

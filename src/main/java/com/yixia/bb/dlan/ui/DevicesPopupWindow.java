/*
 * Shows the device list in a popup one third of the screen wide, with a fixed help entry that is
 * kept last. Taps on any entry, the help entry included, come back from the adapter to
 * onDeviceClick. They are passed on to the DeviceSelectListener if one is set.
 */
package com.yixia.bb.dlan.ui;

import android.app.Activity;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.WindowManager;
import android.widget.PopupWindow;

import com.yixia.dlan.R;
import dlanmodel.Device;

import java.util.ArrayList;
import java.util.Collection;

import video.yixia.tv.lab.system.UIUtils;

public class DevicesPopupWindow extends PopupWindow implements DevicesAdapter.OnDeviceClickListener {

    public interface DeviceSelectListener {
        void onDeviceSelect(Activity activity, Device device);
    }

    private Device helpDevice;
    private RecyclerView recyclerView;
    private DevicesAdapter adapter;
    private DeviceSelectListener listener;

    public DevicesPopupWindow(Activity activity) {
        // The width uses integer division: on a 1080 px wide screen the popup is 360 px wide.
        setWidth(UIUtils.getScreenWidth(activity) / 3);
        setHeight(WindowManager.LayoutParams.WRAP_CONTENT);
        setOutsideTouchable(true);
        setFocusable(true);
        setAnimationStyle(0);
        setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        View contentView = View.inflate(activity, R.layout.dlan_devices_layout, null);
        recyclerView = contentView.findViewById(R.id.id_recycler_view);
        recyclerView.setLayoutManager(new LinearLayoutManager(activity));
        setContentView(contentView);
        adapter = new DevicesAdapter(activity, this);
        // A single help instance is created here and reused, so the add and update methods can
        // remove it and put it back.
        helpDevice = new Device("帮助");
        adapter.addDevice(helpDevice);
        recyclerView.setAdapter(adapter);
    }

    public void setListener(DeviceSelectListener listener) {
        this.listener = listener;
    }

    /**
     * A null device is ignored. Example: [A, help] plus B becomes [A, help], then [A], then [A,
     * B], then [A, B, help].
     */
    public void addDevice(Device device) {
        if (device != null) {
            // keep the help entry at the end of the list
            adapter.removeDevice(helpDevice);
            adapter.addDevice(device);
            adapter.addDevice(helpDevice);
        }
    }

    public void removeDevice(Device device) {
        // A null device is ignored.
        if (device != null) {
            adapter.removeDevice(device);
        }
    }

    public void updateDevices(Collection<Device> devices) {
        // A null argument gives a list that holds only the help entry.
        if (devices == null) {
            devices = new ArrayList<Device>();
        }
        // This adds the help entry to the caller's collection, so the caller must pass a
        // modifiable collection. An unmodifiable one makes add throw.
        devices.add(helpDevice);
        adapter.clearDevices();
        adapter.addDevices(devices);
    }

    @Override
    public void update(){
        adapter.notifyDataSetChanged();
    }

    @Override
    public void onDeviceClick(Activity activity, Device device) {
        if (listener != null) {
            listener.onDeviceSelect(activity, device);
        }
    }
}

/*
 * Backs a RecyclerView list of devices, one text row per device, and reports taps to an
 * OnDeviceClickListener together with the host activity. Binding stores each row's adapter
 * position as its view tag, and the single click handler shared by all rows reads that tag back to
 * find the tapped device. Every add, remove or clear refreshes the whole list through
 * notifyDataSetChanged.
 */
package com.yixia.bb.dlan.ui;

import android.app.Activity;
import android.content.Context;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.yixia.dlan.R;
import dlanmodel.Device;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

public class DevicesAdapter extends RecyclerView.Adapter implements View.OnClickListener {
    private List<Device> devices;
    private LayoutInflater inflater;
    private Context context;
    private OnDeviceClickListener listener;

    static class DeviceViewHolder extends RecyclerView.ViewHolder {
        TextView nameView;

        DeviceViewHolder(@NonNull View itemView) {
            super(itemView);
            // The row layout's root view must itself be a TextView, or this cast fails.
            nameView = (TextView) itemView;
        }
    }

    public interface OnDeviceClickListener {
        void onDeviceClick(Activity activity, Device device);
    }

    public DevicesAdapter(Context context, OnDeviceClickListener listener) {
        this.context = context;
        this.listener = listener;
        this.inflater = LayoutInflater.from(context);
        this.devices = new ArrayList<Device>();
    }

    @Override
    public void onClick(View view) {
        // The tag is set in bindItemViewHolder; a view without an Integer tag is ignored.
        Object tag = view.getTag();
        if (tag instanceof Integer) {
            int position = (int) tag;
            // Every change to the list calls notifyDataSetChanged, so rows are rebound and the
            // stored position matches the current index.
            Device device = devices.get(position);
            if (listener != null) {
                listener.onDeviceClick(uiutil.ActivityUtils.getActivity(view), device);
            }
        }
    }

    @Override
    @NonNull
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return createItemViewHolder(parent, viewType);
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        // The cast holds because onCreateViewHolder only ever creates DeviceViewHolder instances.
        bindItemViewHolder((DeviceViewHolder) holder, position);
    }

    public @NonNull DeviceViewHolder createItemViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = inflater.inflate(R.layout.devices_items, parent, false);
        DeviceViewHolder viewHolder = new DeviceViewHolder(view);
        // The adapter itself is the one listener shared by every row.
        viewHolder.itemView.setOnClickListener(this);
        return viewHolder;
    }

    public void bindItemViewHolder(@NonNull DeviceViewHolder holder, int position) {
        holder.itemView.setTag(position);
        Device device = devices.get(position);
        org.jupnp.model.meta.Device clingDevice = device.getDevice();
        // A Device with no underlying UPnP device, such as a plain named entry, shows its own
        // name. Otherwise the row shows the friendly name from the device details.
        if (clingDevice == null) {
            holder.nameView.setText(device.getName());
        } else {
            holder.nameView.setText(clingDevice.getDetails().getFriendlyName());
        }
        // Carries the model's selected flag onto the row view, so the layout can style the chosen
        // device.
        holder.nameView.setSelected(device.isSelected());
    }

    public void addDevice(Device device) {
        devices.add(device);
        notifyDataSetChanged();
    }

    public void removeDevice(Device device) {
        // Removes the first equal entry. If none is found the list is unchanged, but it is still
        // refreshed.
        devices.remove(device);
        notifyDataSetChanged();
    }

    public void clearDevices() {
        devices.clear();
        notifyDataSetChanged();
    }

    public void addDevices(Collection<Device> newDevices) {
        devices.addAll(newDevices);
        notifyDataSetChanged();
    }

    @Override
    public int getItemCount() {
        return devices.size();
    }
}

/*
 * Keeps one process-wide registry of discovered UPnP devices, limited to media renderers, plus the
 * device chosen for casting. Discovery code calls addDevice and removeDevice; each real change
 * goes to a single listener, and getDevices hands out snapshots. All public methods lock the one
 * instance, so the list, selection and listener are read and written under one lock.
 */
package com.ralsavia.pelvibex.dlna.engine;

import com.ralsavia.pelvibex.util.LogUtil;

import org.cybergarage.upnp.Device;

import java.util.ArrayList;
import java.util.List;

/**
 * 保存搜索到的投屏设备（DLNA 媒体渲染器）和当前选中的设备
 */
public class DLNAContainer {

    private static final String TAG = "DLNAContainer";
    /**
     * Prefix match, so a renderer of any version after the last colon is accepted.
     */
    private static final String MEDIA_RENDERER = "urn:schemas-upnp-org:device:MediaRenderer:";

    private static final DLNAContainer mDLNAContainer = new DLNAContainer();

    private final List<Device> mDevices = new ArrayList<>();
    private Device mSelectedDevice;
    private DeviceChangeListener mDeviceChangeListener;

    private DLNAContainer() {
    }

    public static DLNAContainer getInstance() {
        return mDLNAContainer;
    }

    /**
     * 只接收媒体渲染器，按 UDN 去重
     */
    public synchronized void addDevice(Device device) {
        String deviceType = device.getDeviceType();
        if (deviceType == null || !deviceType.startsWith(MEDIA_RENDERER)) {
            return;
        }
        if (indexOf(device) >= 0) {
            return;
        }
        mDevices.add(device);
        LogUtil.d(TAG, "addDevice: " + device.getFriendlyName());
        // Runs on the caller's thread while this object's lock is held; long work here blocks
        // other callers.
        if (mDeviceChangeListener != null) {
            mDeviceChangeListener.onDeviceChange(device);
        }
    }

    public synchronized void removeDevice(Device device) {
        int index = indexOf(device);
        if (index < 0) {
            return;
        }
        mDevices.remove(index);
        LogUtil.d(TAG, "removeDevice: " + device.getFriendlyName());
        if (mDeviceChangeListener != null) {
            mDeviceChangeListener.onDeviceChange(device);
        }
    }

    /**
     * Empties the list only; the selection and listener are kept and the listener is not called.
     */
    public synchronized void clear() {
        mDevices.clear();
    }

    private int indexOf(Device device) {
        String udn = device.getUDN();
        for (int i = 0; i < mDevices.size(); i++) {
            String existing = mDevices.get(i).getUDN();
            // Matches by UDN; an entry with no UDN matches only the same object. Example: a
            // renderer announced again as a new Device with the same UDN is found here and not
            // added twice.
            if (existing != null ? existing.equals(udn) : mDevices.get(i) == device) {
                return i;
            }
        }
        return -1;
    }

    /**
     * 返回当前设备列表的副本
     */
    public synchronized List<Device> getDevices() {
        return new ArrayList<>(mDevices);
    }

    public synchronized Device getSelectedDevice() {
        return mSelectedDevice;
    }

    public synchronized void setSelectedDevice(Device selectedDevice) {
        this.mSelectedDevice = selectedDevice;
    }

    public synchronized void setDeviceChangeListener(DeviceChangeListener deviceChangeListener) {
        this.mDeviceChangeListener = deviceChangeListener;
    }

    public interface DeviceChangeListener {
        /**
         * 设备增加或移除时回调，可能在非主线程
         */
        void onDeviceChange(Device device);
    }
}

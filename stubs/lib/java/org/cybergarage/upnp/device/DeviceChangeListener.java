// Stand-in for CyberGarage UPnP's DeviceChangeListener (not served): only the members this app calls.
package org.cybergarage.upnp.device;

import org.cybergarage.upnp.Device;

/** Devices found or gone, reported by a ControlPoint from its own threads. */
public interface DeviceChangeListener {

    void deviceAdded(Device dev);

    void deviceRemoved(Device dev);
}

// Stand-in for CyberGarage UPnP's ControlPoint (not served): only the members this app calls.
package org.cybergarage.upnp;

import org.cybergarage.upnp.device.DeviceChangeListener;

import java.io.IOException;
import java.net.DatagramPacket;
import java.net.DatagramSocket;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.MulticastSocket;
import java.net.NetworkInterface;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * Finds UPnP root devices with SSDP. {@link #search()} multicasts an M-SEARCH whose answers come
 * back to the control point's own socket, and NOTIFY messages are heard on the SSDP group
 * (239.255.255.250:1900). Each new LOCATION is fetched with its service descriptions and the
 * device is then reported as added; an ssdp:byebye reports it as removed. Listeners are called
 * from the control point's threads.
 */
public class ControlPoint {

    private static final String SSDP_ADDRESS = "239.255.255.250";
    private static final int SSDP_PORT = 1900;
    private static final String ROOT_DEVICE = "upnp:rootdevice";
    private static final int MX = 3;

    private final Map<String, Device> mDevices = new HashMap<>();
    private final Set<String> mKnownLocations = new HashSet<>();
    private final List<DeviceChangeListener> mDeviceChangeListeners = new CopyOnWriteArrayList<>();
    private MulticastSocket mSearchSocket;
    private MulticastSocket mNotifySocket;
    private ExecutorService mExecutor;

    /** Opens the sockets and searches; false if the search socket could not be opened. */
    public synchronized boolean start() {
        stop();
        try {
            mSearchSocket = ssdpSocket(0);
        } catch (IOException e) {
            return false;
        }
        mExecutor = Executors.newCachedThreadPool();
        receive(mSearchSocket);
        try {
            MulticastSocket notifySocket = ssdpSocket(SSDP_PORT);
            notifySocket.joinGroup(new InetSocketAddress(SSDP_ADDRESS, SSDP_PORT), notifySocket.getNetworkInterface());
            mNotifySocket = notifySocket;
            receive(mNotifySocket);
        } catch (IOException e) {
            // Without the group only search answers are heard.
        }
        search();
        return true;
    }

    /** A socket on the network interface the setting "upnp.interface" names (the device's: this machine's loopback), else the default one. */
    private static MulticastSocket ssdpSocket(int port) throws IOException {
        MulticastSocket socket = new MulticastSocket(port);
        String name = System.getProperty("upnp.interface");
        if (name != null) socket.setNetworkInterface(NetworkInterface.getByName(name));
        return socket;
    }

    /** Closes the sockets and forgets the devices found, without reporting them as removed. */
    public synchronized void stop() {
        if (mSearchSocket != null) {
            mSearchSocket.close();
            mSearchSocket = null;
        }
        if (mNotifySocket != null) {
            mNotifySocket.close();
            mNotifySocket = null;
        }
        if (mExecutor != null) {
            mExecutor.shutdownNow();
            mExecutor = null;
        }
        mDevices.clear();
        mKnownLocations.clear();
    }

    /** Sends an M-SEARCH for root devices; does nothing before {@link #start()}. */
    public synchronized void search() {
        if (mSearchSocket == null) {
            return;
        }
        final DatagramSocket socket = mSearchSocket;
        final byte[] message = ("M-SEARCH * HTTP/1.1\r\n"
                + "HOST: " + SSDP_ADDRESS + ":" + SSDP_PORT + "\r\n"
                + "MAN: \"ssdp:discover\"\r\n"
                + "MX: " + MX + "\r\n"
                + "ST: " + ROOT_DEVICE + "\r\n\r\n").getBytes(StandardCharsets.UTF_8);
        mExecutor.execute(new Runnable() {
            @Override
            public void run() {
                try {
                    socket.send(new DatagramPacket(message, message.length, InetAddress.getByName(SSDP_ADDRESS), SSDP_PORT));
                } catch (IOException e) {
                    // The socket was closed or there is no network: nothing is found.
                }
            }
        });
    }

    public void addDeviceChangeListener(DeviceChangeListener listener) {
        mDeviceChangeListeners.add(listener);
    }

    private void receive(final DatagramSocket socket) {
        Thread thread = new Thread(new Runnable() {
            @Override
            public void run() {
                byte[] buffer = new byte[4096];
                while (!socket.isClosed()) {
                    DatagramPacket packet = new DatagramPacket(buffer, buffer.length);
                    try {
                        socket.receive(packet);
                    } catch (IOException e) {
                        return;
                    }
                    handle(new String(packet.getData(), 0, packet.getLength(), StandardCharsets.UTF_8));
                }
            }
        }, "UPnP-SSDP-" + socket.getLocalPort());
        thread.setDaemon(true);
        thread.start();
    }

    /** An M-SEARCH answer or an ssdp:alive names a LOCATION to load; an ssdp:byebye names a USN. */
    private void handle(String message) {
        String[] lines = message.split("\r?\n");
        Map<String, String> headers = new HashMap<>();
        for (int i = 1; i < lines.length; i++) {
            int colon = lines[i].indexOf(':');
            if (colon > 0) {
                headers.put(lines[i].substring(0, colon).trim().toUpperCase(Locale.US), lines[i].substring(colon + 1).trim());
            }
        }
        String firstLine = lines[0].trim().toUpperCase(Locale.US);
        if (firstLine.startsWith("NOTIFY")) {
            String nts = headers.get("NTS");
            if ("ssdp:byebye".equalsIgnoreCase(nts)) {
                removeDevice(headers.get("USN"));
            } else if ("ssdp:alive".equalsIgnoreCase(nts)) {
                addDevice(headers.get("LOCATION"));
            }
        } else if (firstLine.startsWith("HTTP/")) {
            addDevice(headers.get("LOCATION"));
        }
    }

    private synchronized void addDevice(final String location) {
        if (location == null || mExecutor == null || !mKnownLocations.add(location)) {
            return;
        }
        mExecutor.execute(new Runnable() {
            @Override
            public void run() {
                Device device;
                try {
                    device = Device.load(location);
                } catch (IOException e) {
                    synchronized (ControlPoint.this) {
                        mKnownLocations.remove(location);
                    }
                    return;
                }
                synchronized (ControlPoint.this) {
                    if (!mKnownLocations.contains(location) || mDevices.containsKey(device.getUDN())) {
                        return;
                    }
                    mDevices.put(device.getUDN(), device);
                }
                for (DeviceChangeListener listener : mDeviceChangeListeners) {
                    listener.deviceAdded(device);
                }
            }
        });
    }

    /** usn is "uuid:...", optionally followed by "::" and a type. */
    private void removeDevice(String usn) {
        if (usn == null) {
            return;
        }
        int separator = usn.indexOf("::");
        String udn = separator < 0 ? usn : usn.substring(0, separator);
        Device device;
        synchronized (this) {
            device = mDevices.remove(udn);
            if (device == null) {
                return;
            }
            mKnownLocations.remove(device.getLocation());
        }
        for (DeviceChangeListener listener : mDeviceChangeListeners) {
            listener.deviceRemoved(device);
        }
    }
}

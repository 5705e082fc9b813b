// Stand-in for CyberGarage UPnP's Device (not served): only the members this app calls.
package org.cybergarage.upnp;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;
import org.xml.sax.SAXException;

import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.ArrayList;
import java.util.List;

import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.parsers.ParserConfigurationException;

/**
 * A UPnP root device, read from the description document at its LOCATION. Its services are those
 * of the root device and of any embedded device.
 */
public class Device {

    private static final int TIMEOUT_MILLIS = 5000;

    private final String mLocation;
    private final String mFriendlyName;
    private final String mDeviceType;
    private final String mUDN;
    private final List<Service> mServices = new ArrayList<>();

    private Device(String location, Element device) {
        mLocation = location;
        mFriendlyName = childText(device, "friendlyName");
        mDeviceType = childText(device, "deviceType");
        mUDN = childText(device, "UDN");
    }

    /** Fetches and reads the description at location, and the service descriptions it names. */
    static Device load(String location) throws IOException {
        Document doc = fetchDocument(location);
        Element root = doc.getDocumentElement();
        Element deviceElement = firstChild(root, "device");
        if (deviceElement == null) {
            throw new IOException("no device in " + location);
        }
        String urlBase = childText(root, "URLBase");
        URL base = new URL(urlBase == null || urlBase.isEmpty() ? location : urlBase);
        Device device = new Device(location, deviceElement);
        NodeList services = deviceElement.getElementsByTagNameNS("*", "service");
        for (int i = 0; i < services.getLength(); i++) {
            Service service = new Service((Element) services.item(i), base);
            try {
                service.loadSCPD();
            } catch (IOException e) {
                // The service stays listed; its actions are unknown.
            }
            device.mServices.add(service);
        }
        return device;
    }

    public String getFriendlyName() {
        return mFriendlyName;
    }

    public String getDeviceType() {
        return mDeviceType;
    }

    public String getUDN() {
        return mUDN;
    }

    String getLocation() {
        return mLocation;
    }

    /** The service of that serviceType, or null. */
    public Service getService(String serviceType) {
        for (Service service : mServices) {
            // Only an exact serviceType match is found here, and a null serviceType throws;
            // CyberGarage also accepts a name ending in a service's type or serviceId, and returns
            // null for a null name.
            if (serviceType.equals(service.getServiceType())) {
                return service;
            }
        }
        return null;
    }

    static Document fetchDocument(String url) throws IOException {
        HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
        connection.setConnectTimeout(TIMEOUT_MILLIS);
        connection.setReadTimeout(TIMEOUT_MILLIS);
        try (InputStream in = connection.getInputStream()) {
            DocumentBuilderFactory factory = DocumentBuilderFactory.newInstance();
            factory.setNamespaceAware(true);
            return factory.newDocumentBuilder().parse(in);
        } catch (ParserConfigurationException | SAXException e) {
            throw new IOException("cannot read " + url, e);
        } finally {
            connection.disconnect();
        }
    }

    static Element firstChild(Element parent, String localName) {
        for (Node node = parent.getFirstChild(); node != null; node = node.getNextSibling()) {
            if (node instanceof Element && localName.equals(localName(node))) {
                return (Element) node;
            }
        }
        return null;
    }

    static String childText(Element parent, String localName) {
        Element child = firstChild(parent, localName);
        return child == null ? null : child.getTextContent().trim();
    }

    private static String localName(Node node) {
        return node.getLocalName() != null ? node.getLocalName() : node.getNodeName();
    }
}

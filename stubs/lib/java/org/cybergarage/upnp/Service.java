// Stand-in for CyberGarage UPnP's Service (not served): only the members this app calls.
package org.cybergarage.upnp;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.NodeList;

import java.io.IOException;
import java.net.MalformedURLException;
import java.net.URL;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/** A service of a device, with the actions its service description (SCPD) declares. */
public class Service {

    private final String mServiceType;
    private final String mControlURL;
    private final String mSCPDURL;
    /** Action name to its input argument names, in SCPD order. */
    private final Map<String, List<String>> mActions = new HashMap<>();

    Service(Element service, URL base) throws MalformedURLException {
        mServiceType = Device.childText(service, "serviceType");
        mControlURL = resolve(base, Device.childText(service, "controlURL"));
        mSCPDURL = resolve(base, Device.childText(service, "SCPDURL"));
    }

    private static String resolve(URL base, String url) throws MalformedURLException {
        return url == null ? null : new URL(base, url).toString();
    }

    void loadSCPD() throws IOException {
        if (mSCPDURL == null) {
            return;
        }
        Document scpd = Device.fetchDocument(mSCPDURL);
        NodeList actions = scpd.getElementsByTagNameNS("*", "action");
        for (int i = 0; i < actions.getLength(); i++) {
            Element action = (Element) actions.item(i);
            List<String> inputs = new ArrayList<>();
            NodeList arguments = action.getElementsByTagNameNS("*", "argument");
            for (int j = 0; j < arguments.getLength(); j++) {
                Element argument = (Element) arguments.item(j);
                if (!"out".equalsIgnoreCase(Device.childText(argument, "direction"))) {
                    inputs.add(Device.childText(argument, "name"));
                }
            }
            mActions.put(Device.childText(action, "name"), inputs);
        }
    }

    String getServiceType() {
        return mServiceType;
    }

    String getControlURL() {
        return mControlURL;
    }

    /** A new call of the named action with no values set, or null if the SCPD declares none. */
    public Action getAction(String name) {
        List<String> inputs = mActions.get(name);
        return inputs == null ? null : new Action(this, name, inputs);
    }
}

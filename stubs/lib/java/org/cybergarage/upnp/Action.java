// Stand-in for CyberGarage UPnP's Action (not served): only the members this app calls.
package org.cybergarage.upnp;

import java.io.IOException;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * One call of a service action: input values are set by name, and {@link #postControlAction()}
 * sends them as a SOAP request to the service's control URL.
 */
public class Action {

    private static final int TIMEOUT_MILLIS = 5000;

    private final Service mService;
    private final String mName;
    private final List<String> mInputArguments;
    private final Map<String, String> mValues = new HashMap<>();

    Action(Service service, String name, List<String> inputArguments) {
        mService = service;
        mName = name;
        mInputArguments = inputArguments;
    }

    public void setArgumentValue(String name, String value) {
        mValues.put(name, value);
    }

    /**
     * Sends every input argument of the action in SCPD order, unset ones empty. Blocks on the
     * network (not for the main thread); true when the device answers HTTP 200.
     */
    public boolean postControlAction() {
        String serviceType = mService.getServiceType();
        StringBuilder body = new StringBuilder()
                .append("<?xml version=\"1.0\" encoding=\"utf-8\"?>")
                .append("<s:Envelope xmlns:s=\"http://schemas.xmlsoap.org/soap/envelope/\" ")
                .append("s:encodingStyle=\"http://schemas.xmlsoap.org/soap/encoding/\"><s:Body>")
                .append("<u:").append(mName).append(" xmlns:u=\"").append(serviceType).append("\">");
        for (String argument : mInputArguments) {
            String value = mValues.get(argument);
            body.append('<').append(argument).append('>')
                    .append(escape(value == null ? "" : value))
                    .append("</").append(argument).append('>');
        }
        body.append("</u:").append(mName).append("></s:Body></s:Envelope>");
        byte[] request = body.toString().getBytes(StandardCharsets.UTF_8);

        HttpURLConnection connection = null;
        try {
            connection = (HttpURLConnection) new URL(mService.getControlURL()).openConnection();
            connection.setConnectTimeout(TIMEOUT_MILLIS);
            connection.setReadTimeout(TIMEOUT_MILLIS);
            connection.setRequestMethod("POST");
            connection.setDoOutput(true);
            connection.setRequestProperty("Content-Type", "text/xml; charset=\"utf-8\"");
            connection.setRequestProperty("SOAPACTION", "\"" + serviceType + "#" + mName + "\"");
            connection.setFixedLengthStreamingMode(request.length);
            try (OutputStream out = connection.getOutputStream()) {
                out.write(request);
            }
            // Only the status code is checked and the response body is never read, so output
            // argument values are not filled in, unlike CyberGarage, which copies them from a
            // successful response into the action.
            return connection.getResponseCode() == HttpURLConnection.HTTP_OK;
        } catch (IOException e) {
            return false;
        } finally {
            if (connection != null) {
                connection.disconnect();
            }
        }
    }

    private static String escape(String value) {
        StringBuilder escaped = new StringBuilder(value.length());
        for (int i = 0; i < value.length(); i++) {
            char c = value.charAt(i);
            switch (c) {
                case '&':
                    escaped.append("&amp;");
                    break;
                case '<':
                    escaped.append("&lt;");
                    break;
                case '>':
                    escaped.append("&gt;");
                    break;
                case '"':
                    escaped.append("&quot;");
                    break;
                case '\'':
                    escaped.append("&apos;");
                    break;
                default:
                    escaped.append(c);
                    break;
            }
        }
        return escaped.toString();
    }
}

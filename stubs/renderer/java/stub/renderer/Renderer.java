// Stands in for a DLNA TV (a UPnP media renderer) on this machine: answers SSDP discovery and takes AVTransport actions.
package stub.renderer;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.DatagramPacket;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.MulticastSocket;
import java.net.NetworkInterface;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;
import java.util.UUID;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * A plain media renderer: it hears M-SEARCH on the SSDP group and answers with the LOCATION of its
 * description on 127.0.0.1; its AVTransport service takes SetAVTransportURI, Play, Pause, Seek and
 * Stop, prints each and keeps the transport state (it plays nothing).
 * Run: stubs/renderer/run [NAME]
 */
public class Renderer {

    private static final String GROUP = "239.255.255.250";
    private static final String TYPE = "urn:schemas-upnp-org:device:MediaRenderer:1";
    private static final String AV_TRANSPORT = "urn:schemas-upnp-org:service:AVTransport:1";
    /**
     * Only these five actions are declared and taken; the AVTransport standard also requires
     * GetTransportInfo, GetPositionInfo, GetMediaInfo and others, so the transport state here can
     * be read only through state(), not over UPnP.
     */
    private static final String[][] ACTIONS = {
            {"SetAVTransportURI", "InstanceID", "CurrentURI", "CurrentURIMetaData"},
            {"Play", "InstanceID", "Speed"}, {"Pause", "InstanceID"},
            {"Seek", "InstanceID", "Unit", "Target"}, {"Stop", "InstanceID"}};

    private final String name;
    private final String udn = "uuid:" + UUID.randomUUID();
    private final HttpServer http;
    private final MulticastSocket ssdp;
    private final List<String> actions = new ArrayList<>();
    private String uri = "", state = "NO_MEDIA_PRESENT", position = "00:00:00";

    public Renderer(String name) throws IOException {
        this.name = name;
        http = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        http.createContext("/", this::serve);
        http.start();
        // discovery stays on this machine: the group is joined and answered on the loopback interface only
        NetworkInterface lo = NetworkInterface.getByName("lo");
        ssdp = new MulticastSocket(1900);
        ssdp.setNetworkInterface(lo);
        ssdp.joinGroup(new InetSocketAddress(GROUP, 1900), lo);
        Thread t = new Thread(this::listen, "renderer-ssdp");
        t.setDaemon(true);
        t.start();
        System.out.println("[renderer] " + name + " at " + location());
    }

    public static void main(String[] args) throws Exception {
        new Renderer(args.length > 0 ? args[0] : "客厅的电视");
        Thread.currentThread().join();
    }

    /**
     * No ssdp:byebye is sent on stop, and no ssdp:alive NOTIFY is ever sent, unlike a UPnP device,
     * so a control point finds this renderer only by searching and never hears it leave.
     */
    public void stop() {
        ssdp.close();
        http.stop(0);
    }

    /** The actions taken so far, one "Name arg=value ..." each. */
    public synchronized List<String> actions() {
        return new ArrayList<>(actions);
    }

    public synchronized String state() {
        return state + " " + position + " " + uri;
    }

    private String location() {
        return "http://127.0.0.1:" + http.getAddress().getPort() + "/description.xml";
    }

    private void listen() {
        byte[] buf = new byte[4096];
        while (!ssdp.isClosed()) {
            DatagramPacket p = new DatagramPacket(buf, buf.length);
            try {
                ssdp.receive(p);
                String m = new String(p.getData(), 0, p.getLength(), StandardCharsets.UTF_8);
                Matcher st = Pattern.compile("(?im)^ST:\\s*(\\S+)").matcher(m);
                if (!m.startsWith("M-SEARCH") || !st.find()) continue;
                String target = st.group(1);
                if (!target.equals("ssdp:all") && !target.equals("upnp:rootdevice") && !target.equals(TYPE)) continue;
                byte[] answer = ("HTTP/1.1 200 OK\r\nCACHE-CONTROL: max-age=1800\r\nEXT:\r\nLOCATION: " + location()
                        + "\r\nSERVER: Linux UPnP/1.0 stub-renderer/1.0\r\nST: " + target + "\r\nUSN: " + udn + "::" + target
                        + "\r\n\r\n").getBytes(StandardCharsets.UTF_8);
                ssdp.send(new DatagramPacket(answer, answer.length, p.getSocketAddress()));
            } catch (IOException e) {
                if (!ssdp.isClosed()) System.out.println("[renderer] ssdp: " + e);
            }
        }
    }

    private void serve(HttpExchange ex) throws IOException {
        String path = ex.getRequestURI().getPath(), body;
        int status = 200;
        if (path.equals("/description.xml")) {
            // The description lists only AVTransport, whereas a standard MediaRenderer:1 device
            // also carries RenderingControl and ConnectionManager services.
            body = "<?xml version=\"1.0\"?><root xmlns=\"urn:schemas-upnp-org:device-1-0\"><device><deviceType>" + TYPE
                    + "</deviceType><friendlyName>" + name + "</friendlyName><UDN>" + udn + "</UDN><serviceList><service>"
                    + "<serviceType>" + AV_TRANSPORT + "</serviceType><serviceId>urn:upnp-org:serviceId:AVTransport</serviceId>"
                    + "<SCPDURL>/AVTransport/scpd.xml</SCPDURL><controlURL>/AVTransport/control</controlURL>"
                    + "</service></serviceList></device></root>";
        } else if (path.equals("/AVTransport/scpd.xml")) {
            StringBuilder sb = new StringBuilder("<?xml version=\"1.0\"?><scpd xmlns=\"urn:schemas-upnp-org:service-1-0\"><actionList>");
            for (String[] a : ACTIONS) {
                sb.append("<action><name>").append(a[0]).append("</name><argumentList>");
                for (int i = 1; i < a.length; i++) {
                    sb.append("<argument><name>").append(a[i]).append("</name><direction>in</direction></argument>");
                }
                sb.append("</argumentList></action>");
            }
            body = sb.append("</actionList></scpd>").toString();
        } else if (path.equals("/AVTransport/control") && "POST".equals(ex.getRequestMethod())) {
            String soap = new String(readAll(ex.getRequestBody()), StandardCharsets.UTF_8);
            Matcher m = Pattern.compile("<u:(\\w+)[^>]*>(.*)</u:\\1>", Pattern.DOTALL).matcher(soap);
            if (m.find() && act(m.group(1), m.group(2))) {
                body = "<?xml version=\"1.0\"?><s:Envelope xmlns:s=\"http://schemas.xmlsoap.org/soap/envelope/\"><s:Body><u:"
                        + m.group(1) + "Response xmlns:u=\"" + AV_TRANSPORT + "\"/></s:Body></s:Envelope>";
            } else {
                status = 500;
                // The fault carries no UPnPError detail with an errorCode, as UPnP control faults
                // do, so a caller learns only that the action failed.
                body = "<s:Envelope xmlns:s=\"http://schemas.xmlsoap.org/soap/envelope/\"><s:Body><s:Fault>"
                        + "<faultstring>UPnPError</faultstring></s:Fault></s:Body></s:Envelope>";
            }
        } else {
            status = 404;
            body = "not found";
        }
        byte[] bytes = body.getBytes(StandardCharsets.UTF_8);
        ex.getResponseHeaders().set("Content-Type", "text/xml; charset=\"utf-8\"");
        ex.sendResponseHeaders(status, bytes.length);
        try (OutputStream out = ex.getResponseBody()) {
            out.write(bytes);
        }
    }

    /** Carries out one action; false for an unknown one, or Play/Pause/Seek with no media set. */
    private synchronized boolean act(String action, String args) {
        StringBuilder line = new StringBuilder(action);
        Matcher a = Pattern.compile("<(\\w+)>([^<]*)</\\1>").matcher(args);
        String target = null;
        while (a.find()) {
            String value = a.group(2).replace("&lt;", "<").replace("&gt;", ">").replace("&quot;", "\"")
                    .replace("&apos;", "'").replace("&amp;", "&");
            if (!a.group(1).equals("InstanceID") && !a.group(1).equals("CurrentURIMetaData")) {
                line.append(' ').append(a.group(1)).append('=').append(value);
            }
            if (a.group(1).equals("CurrentURI") || a.group(1).equals("Target")) target = value;
        }
        switch (action) {
            case "SetAVTransportURI": uri = target; state = "STOPPED"; position = "00:00:00"; break;
            case "Play": if (uri.isEmpty()) return false; state = "PLAYING"; break;
            case "Pause": if (uri.isEmpty()) return false; state = "PAUSED_PLAYBACK"; break;
            case "Seek": if (uri.isEmpty() || target == null) return false; position = target; break;
            case "Stop": state = uri.isEmpty() ? state : "STOPPED"; break;
            default: return false;
        }
        actions.add(line.toString());
        System.out.println("[renderer] " + line + " -> " + state.toLowerCase(Locale.US) + " at " + position);
        return true;
    }

    private static byte[] readAll(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] b = new byte[4096];
        for (int n; (n = in.read(b)) > 0; ) out.write(b, 0, n);
        return out.toByteArray();
    }
}

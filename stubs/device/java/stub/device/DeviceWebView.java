// Stands in for the phone/TV the app runs on, driven by typed commands: the browser's page loads, as the app sees them (the engine itself is not rebuilt).
package stub.device;

import android.net.Uri;
import android.os.Handler;
import android.os.Looper;
import android.util.Base64;
import android.webkit.URLUtil;
import android.webkit.WebChromeClient;
import android.webkit.WebResourceRequest;
import android.webkit.WebResourceResponse;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.annotation.RealObject;
import org.robolectric.shadows.ShadowWebView;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.Collections;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * The device's WebView: Robolectric's ShadowWebView records what the app loads, and this makes the page load
 * as a phone's browser does. loadUrl, postUrl, loadData, loadDataWithBaseURL and reload record the URL, then
 * on the main looper: onPageStarted, progress, the page's title (when it has a {@code <title>}), progress 100,
 * onPageFinished. Pages of the stand-in server (loopback) are fetched once, off the main thread, for their
 * status and title (an HTTP error gives onReceivedHttpError, no answer onReceivedError); other hosts are not
 * fetched and load without a title. A "javascript:" URL runs in the page (the device's js command does that):
 * no load. A newer load, or destroy(), ends the one still loading. Registered through @Config(shadows).
 */
@Implements(WebView.class)
public class DeviceWebView extends ShadowWebView {

    private static final Pattern TITLE = Pattern.compile("(?is)<title[^>]*>(.*?)</title>");

    /** A page as it was asked for: the URL the callbacks name, a POST body, or the HTML itself for data. */
    private static final class Page {
        final String url;
        final byte[] post;
        final String html;

        Page(String url, byte[] post, String html) {
            this.url = url;
            this.post = post;
            this.html = html;
        }
    }

    @RealObject
    private WebView web;
    private Page current;
    private int loads;

    @Implementation
    @Override
    protected void loadUrl(String url, Map<String, String> additionalHttpHeaders) {
        super.loadUrl(url, additionalHttpHeaders);
        if (url != null && !url.startsWith("javascript:") && Uri.parse(url).getScheme() != null) {
            load(new Page(url, null, null));
        }
    }

    @Implementation
    protected void postUrl(String url, byte[] postData) {
        if (!URLUtil.isNetworkUrl(url)) {
            loadUrl(url, null); // as WebView does: the data is ignored
            return;
        }
        super.loadUrl(url, null);
        load(new Page(url, postData == null ? new byte[0] : postData, null));
    }

    @Implementation
    @Override
    protected void loadData(String data, String mimeType, String encoding) {
        super.loadData(data, mimeType, encoding);
        boolean base64 = "base64".equalsIgnoreCase(encoding);
        String html = base64 ? new String(Base64.decode(data, Base64.DEFAULT), StandardCharsets.UTF_8) : data;
        load(new Page("data:" + (mimeType == null ? "text/html" : mimeType) + (base64 ? ";base64," : ",") + data, null, html));
    }

    @Implementation
    @Override
    protected void loadDataWithBaseURL(String baseUrl, String data, String mimeType, String encoding, String historyUrl) {
        super.loadDataWithBaseURL(baseUrl, data, mimeType, encoding, historyUrl);
        load(new Page(baseUrl == null ? "about:blank" : baseUrl, null, data == null ? "" : data));
    }

    @Implementation
    @Override
    protected void reload() {
        super.reload();
        if (current != null) load(current);
    }

    private void load(final Page page) {
        current = page;
        final int load = ++loads;
        final Handler main = new Handler(Looper.getMainLooper());
        main.post(() -> {
            if (load != loads || wasDestroyCalled()) return;
            WebViewClient client = getWebViewClient();
            WebChromeClient chrome = getWebChromeClient();
            if (client != null) client.onPageStarted(web, page.url, null);
            if (chrome != null) chrome.onProgressChanged(web, 10);
            if (page.html != null || !onStandInServer(page.url)) {
                finish(load, page, 200, page.html, null);
                return;
            }
            new Thread(() -> {
                int status = 0;
                String html = null;
                String error = null;
                try {
                    HttpURLConnection connection = (HttpURLConnection) new URL(page.url).openConnection();
                    if (page.post != null) {
                        connection.setDoOutput(true);
                        connection.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
                        try (OutputStream out = connection.getOutputStream()) {
                            out.write(page.post);
                        }
                    }
                    status = connection.getResponseCode();
                    InputStream in = status < 400 ? connection.getInputStream() : connection.getErrorStream();
                    html = in == null ? "" : new String(in.readAllBytes(), StandardCharsets.UTF_8);
                    if (in != null) in.close();
                } catch (IOException e) {
                    error = String.valueOf(e);
                }
                final int code = status;
                final String body = html;
                final String failure = error;
                main.post(() -> finish(load, page, code, body, failure));
            }, "WebView page load").start();
        });
    }

    private void finish(int load, Page page, int status, String html, String error) {
        if (load != loads || wasDestroyCalled()) return;
        WebViewClient client = getWebViewClient();
        WebChromeClient chrome = getWebChromeClient();
        if (client != null && error != null) client.onReceivedError(web, WebViewClient.ERROR_CONNECT, error, page.url);
        if (client != null && status >= 400) {
            client.onReceivedHttpError(web, request(page),
                    new WebResourceResponse("text/html", "utf-8", status, "HTTP " + status, null, null));
        }
        Matcher title = TITLE.matcher(html == null ? "" : html);
        if (chrome != null && title.find()) chrome.onReceivedTitle(web, title.group(1).trim());
        if (chrome != null) chrome.onProgressChanged(web, 100);
        if (client != null) client.onPageFinished(web, page.url);
    }

    /** Only the stand-in server is reached from this machine: it runs on loopback. */
    private static boolean onStandInServer(String url) {
        Uri uri = Uri.parse(url);
        String host = uri.getHost();
        return URLUtil.isNetworkUrl(url) && host != null
                && (host.equals("127.0.0.1") || host.equals("localhost") || host.equals("[::1]"));
    }

    private static WebResourceRequest request(final Page page) {
        return new WebResourceRequest() {
            @Override public Uri getUrl() { return Uri.parse(page.url); }
            @Override public boolean isForMainFrame() { return true; }
            @Override public boolean isRedirect() { return false; }
            @Override public boolean hasGesture() { return false; }
            @Override public String getMethod() { return page.post == null ? "GET" : "POST"; }
            @Override public Map<String, String> getRequestHeaders() { return Collections.emptyMap(); }
        };
    }
}

// Stands in for the phone/TV the app runs on, driven by typed commands: the screen (what it shows, finding views, screenshots).
package stub.device;

import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Rect;
import android.os.SystemClock;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.PopupWindow;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import org.robolectric.shadow.api.Shadow;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.io.PrintStream;
import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.List;

/** What the device's screen shows: the top activity's views, a dialog, a popup; and finding a view on it. */
final class Screen {

    private Screen() {
    }

    static final class Match {
        final View view;

        Match(View view) {
            this.view = view;
        }
    }

    // ------------------------------------------------------------------ screen

    static void print(PrintStream out, Host host) {
        DisplayMetrics dm = host.app().getResources().getDisplayMetrics();
        Host.Entry top = host.top();
        if (top == null) {
            out.println("screen: home screen (no activity of the app)");
        } else {
            out.println("screen: " + top.activity.getClass().getName() + "  (" + dm.widthPixels + "x" + dm.heightPixels
                    + " px, density " + dm.density + ", clock " + SystemClock.uptimeMillis() + " ms)");
            View decor = top.activity.getWindow().getDecorView();
            layOut(top, dm.widthPixels, dm.heightPixels);
            tree(out, decor, 1);
        }
        for (Dialog d : host.showingDialogs()) {
            out.println("dialog: " + d.getClass().getName());
            View decor = d.getWindow().getDecorView();
            layOutFloating(decor, dm.widthPixels, dm.heightPixels);
            tree(out, decor, 1);
        }
        PopupWindow popup = host.popup();
        if (popup != null && popup.getContentView() != null) {
            out.println("popup:");
            tree(out, popup.getContentView().getRootView(), 1);
        }
    }

    private static void tree(PrintStream out, View v, int depth) {
        if (v.getVisibility() != View.VISIBLE) return;
        if ((v.getWidth() == 0 || v.getHeight() == 0) && !(v instanceof android.webkit.WebView)) return;
        StringBuilder sb = new StringBuilder();
        for (int i = 0; i < depth; i++) sb.append("  ");
        out.println(sb.append(describe(v)));
        for (View child : Host.children(v)) tree(out, child, depth + 1);
    }

    /** One line for a view: class, #id, "text", and its state. */
    static String describe(View v) {
        StringBuilder sb = new StringBuilder(simpleName(v.getClass()));
        String id = idName(v);
        if (id != null) sb.append(" #").append(id);
        if (v instanceof TextView) {
            CharSequence text = ((TextView) v).getText();
            if (text != null && text.length() > 0) sb.append(" \"").append(oneLine(text)).append('"');
            CharSequence hint = ((TextView) v).getHint();
            if (v instanceof EditText && (text == null || text.length() == 0) && hint != null && hint.length() > 0) {
                sb.append(" hint=\"").append(oneLine(hint)).append('"');
            }
        }
        if (v.getContentDescription() != null && v.getContentDescription().length() > 0) {
            sb.append(" desc=\"").append(oneLine(v.getContentDescription())).append('"');
        }
        if (v instanceof android.webkit.WebView) {
            String url = shadowOf((android.webkit.WebView) v).getLastLoadedUrl();
            if (url != null) sb.append(" url=").append(url);
        }
        if (v instanceof ProgressBar && !((ProgressBar) v).isIndeterminate()) {
            sb.append(" ").append(((ProgressBar) v).getProgress()).append('/').append(((ProgressBar) v).getMax());
        }
        if (v instanceof CompoundButton) sb.append(((CompoundButton) v).isChecked() ? " [checked]" : " [unchecked]");
        if (v.isFocused()) sb.append(" [focused]");
        if (v.isSelected()) sb.append(" [selected]");
        if (!v.isEnabled()) sb.append(" [disabled]");
        return sb.toString();
    }

    private static String simpleName(Class<?> c) {
        // anonymous and obfuscated classes (X5's inner system WebView is "a") go by their superclass
        while (c.getSuperclass() != null && c.getSimpleName().length() < 3) c = c.getSuperclass();
        return c.getSimpleName();
    }

    static String idName(View v) {
        if (v.getId() == View.NO_ID || v.getId() == 0) return null;
        try {
            return v.getResources().getResourceEntryName(v.getId());
        } catch (Resources.NotFoundException | NullPointerException e) {
            return null;
        }
    }

    private static String oneLine(CharSequence s) {
        String t = s.toString().replace("\n", "\\n");
        return t.length() > 120 ? t.substring(0, 117) + "..." : t;
    }

    static void layOut(Host.Entry e, int width, int height) {
        View decor = e.activity.getWindow().getDecorView();
        if (e.floating) layOutFloating(decor, width, height);
        else layOut(decor, width, height);
    }

    /** Lays a window's root out at the display size if nothing has laid it out yet. */
    static void layOut(View root, int width, int height) {
        if (root.getWidth() == 0 || root.getHeight() == 0 || root.isLayoutRequested()) {
            root.measure(View.MeasureSpec.makeMeasureSpec(width, View.MeasureSpec.EXACTLY),
                    View.MeasureSpec.makeMeasureSpec(height, View.MeasureSpec.EXACTLY));
            root.layout(0, 0, root.getMeasuredWidth(), root.getMeasuredHeight());
        }
    }

    private static void layOutFloating(View root, int width, int height) {
        if (root.getWidth() == 0 || root.getHeight() == 0 || root.isLayoutRequested()) {
            ViewGroup.LayoutParams lp = root.getLayoutParams();
            int ws = lp != null && lp.width == ViewGroup.LayoutParams.MATCH_PARENT
                    ? View.MeasureSpec.makeMeasureSpec(width, View.MeasureSpec.EXACTLY)
                    : View.MeasureSpec.makeMeasureSpec(width, View.MeasureSpec.AT_MOST);
            int hs = lp != null && lp.height == ViewGroup.LayoutParams.MATCH_PARENT
                    ? View.MeasureSpec.makeMeasureSpec(height, View.MeasureSpec.EXACTLY)
                    : View.MeasureSpec.makeMeasureSpec(height, View.MeasureSpec.AT_MOST);
            root.measure(ws, hs);
            root.layout(0, 0, root.getMeasuredWidth(), root.getMeasuredHeight());
        }
    }

    // ------------------------------------------------------------------ dialogs and toasts

    static String dialogSummary(Dialog d) {
        StringBuilder sb = new StringBuilder(d.getClass().getSimpleName().isEmpty() ? "Dialog" : d.getClass().getSimpleName());
        List<String> texts = new ArrayList<>();
        collectTexts(d.getWindow().getDecorView(), texts);
        if (!texts.isEmpty()) sb.append(": ").append(String.join(" | ", texts));
        return sb.toString();
    }

    private static void collectTexts(View v, List<String> texts) {
        if (v.getVisibility() != View.VISIBLE) return;
        if (v instanceof TextView && ((TextView) v).getText().length() > 0) {
            String t = oneLine(((TextView) v).getText());
            texts.add(v instanceof Button ? "[" + t + "]" : t);
        }
        for (View child : Host.children(v)) collectTexts(child, texts);
    }

    static String toastText(Toast toast) {
        View view = toast.getView();
        if (view != null) {
            List<String> texts = new ArrayList<>();
            collectTexts(view, texts);
            if (!texts.isEmpty()) return String.join(" | ", texts);
        }
        try {
            Object shadow = Shadow.extract(toast);
            Field f = shadow.getClass().getDeclaredField("text");
            f.setAccessible(true);
            Object text = f.get(shadow);
            return text == null ? "" : oneLine(text.toString());
        } catch (ReflectiveOperationException | RuntimeException e) {
            return "(a toast)";
        }
    }

    // ------------------------------------------------------------------ finding views

    /** Windows that take input, the topmost first: popup, dialogs, then the top activity. */
    private static List<View> inputRoots(Host host) {
        List<View> roots = new ArrayList<>();
        PopupWindow popup = host.popup();
        if (popup != null && popup.getContentView() != null) roots.add(popup.getContentView().getRootView());
        List<Dialog> dialogs = host.showingDialogs();
        for (int i = dialogs.size() - 1; i >= 0; i--) roots.add(dialogs.get(i).getWindow().getDecorView());
        if (host.top() != null) roots.add(host.top().activity.getWindow().getDecorView());
        return roots;
    }

    /**
     * The first shown view whose id entry name is target, else whose text (or description) is target; one
     * inside the screen (not scrolled off, as a pager's other pages) before one outside it.
     */
    static Match find(Host host, String target) {
        DisplayMetrics dm = host.app().getResources().getDisplayMetrics();
        if (host.top() != null) layOut(host.top(), dm.widthPixels, dm.heightPixels);
        for (View root : inputRoots(host)) {
            View v = null;
            for (int pass = 0; pass < 4 && v == null; pass++) v = search(root, target, pass < 2, pass % 2 == 0);
            if (v != null) return new Match(v);
            // A tap never falls through a showing dialog to the activity behind it, so there is no
            // touch outside the dialog that could dismiss it as a cancel-on-touch-outside dialog
            // would on a device.
            if (host.topDialog() != null && root == host.topDialog().getWindow().getDecorView()) {
                // a dialog is modal: the activity behind it takes no taps
                return null;
            }
        }
        return null;
    }

    private static View search(View v, String target, boolean byId, boolean onScreen) {
        if (v.getVisibility() != View.VISIBLE || v.getWidth() == 0 || v.getHeight() == 0) return null;
        boolean seen = !onScreen || v.getGlobalVisibleRect(new android.graphics.Rect());
        if (byId) {
            if (seen && target.equals(idName(v))) return v;
        } else {
            CharSequence text = Host.text(v);
            if (seen && text != null && target.equals(text.toString().trim())) return v;
            CharSequence desc = v.getContentDescription();
            if (seen && desc != null && target.equals(desc.toString())) return v;
        }
        for (View child : Host.children(v)) {
            View found = search(child, target, byId, onScreen);
            if (found != null) return found;
        }
        return null;
    }

    /** The object a web view on screen registered under name with addJavascriptInterface. */
    static Object javascriptInterface(Host host, String name) {
        List<View> roots = inputRoots(host);
        for (Host.Entry e : host.stack()) roots.add(e.activity.getWindow().getDecorView());
        for (View root : roots) {
            Object found = javascriptInterface(root, name);
            if (found != null) return found;
        }
        return null;
    }

    private static Object javascriptInterface(View v, String name) {
        android.webkit.WebView web = null;
        if (v instanceof android.webkit.WebView) {
            web = (android.webkit.WebView) v;
        } else if (isX5WebView(v.getClass())) {
            // Tencent X5's WebView: without the X5 core it keeps a system WebView inside, which holds the interfaces.
            try {
                Method getView = v.getClass().getMethod("getView");
                Object inner = getView.invoke(v);
                if (inner instanceof android.webkit.WebView) web = (android.webkit.WebView) inner;
            } catch (ReflectiveOperationException | RuntimeException ignored) {
                // fall through to the children
            }
        }
        if (web != null) {
            Object found = shadowOf(web).getJavascriptInterface(name);
            if (found != null) return found;
        }
        for (View child : Host.children(v)) {
            Object found = javascriptInterface(child, name);
            if (found != null) return found;
        }
        return null;
    }

    private static boolean isX5WebView(Class<?> c) {
        for (; c != null; c = c.getSuperclass()) {
            if (c.getName().equals("com.tencent.smtt.sdk.WebView")) return true;
        }
        return false;
    }

    // ------------------------------------------------------------------ screenshot

    /** A dialog's window (or a dialog-themed activity's): the dim behind it, then the window where its gravity puts it. */
    private static void drawFloating(Canvas canvas, Window window, int w, int h) {
        WindowManager.LayoutParams attrs = window.getAttributes();
        if ((attrs.flags & WindowManager.LayoutParams.FLAG_DIM_BEHIND) != 0) {
            canvas.drawColor(Color.argb(Math.round(255 * attrs.dimAmount), 0, 0, 0));
        }
        View decor = window.getDecorView();
        layOutFloating(decor, w, h);
        Rect frame = new Rect();
        int gravity = attrs.gravity == Gravity.NO_GRAVITY ? Gravity.CENTER : attrs.gravity;
        Gravity.apply(gravity, decor.getWidth(), decor.getHeight(), new Rect(0, 0, w, h), attrs.x, attrs.y, frame);
        int save = canvas.save();
        canvas.translate(frame.left, frame.top);
        decor.draw(canvas);
        canvas.restoreToCount(save);
    }

    static void shot(PrintStream out, Host host, File file) throws IOException {
        DisplayMetrics dm = host.app().getResources().getDisplayMetrics();
        int w = dm.widthPixels;
        int h = dm.heightPixels;
        Bitmap bitmap = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        // The screenshot has no status or navigation bar, unlike a real device's screen: only the
        // app's own windows are drawn, over a black background.
        canvas.drawColor(Color.BLACK);
        // The top activity, and those below it that show through a translucent one.
        List<Host.Entry> stack = host.stack();
        int first = stack.size() - 1;
        while (first > 0 && stack.get(first).translucent) first--;
        for (int i = Math.max(first, 0); i < stack.size(); i++) {
            Host.Entry e = stack.get(i);
            if (e.floating) {
                drawFloating(canvas, e.activity.getWindow(), w, h);
            } else {
                View decor = e.activity.getWindow().getDecorView();
                layOut(decor, w, h);
                decor.draw(canvas);
            }
        }
        // A showing PopupWindow and any toast are left out of the picture, though a real screen
        // draws them above the activity and dialogs; only print and find take in the popup.
        for (Dialog d : host.showingDialogs()) drawFloating(canvas, d.getWindow(), w, h);
        File parent = file.getAbsoluteFile().getParentFile();
        if (parent != null) parent.mkdirs();
        try (OutputStream os = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, os);
        }
        out.println("saved " + file + " (" + w + "x" + h + ")");
    }
}

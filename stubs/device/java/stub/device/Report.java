// Stands in for the phone/TV the app runs on, driven by typed commands: how the device prints an exception (its head and its causes' first lines).
package stub.device;

import java.io.PrintStream;

final class Report {

    private Report() {
    }

    /** Prints the exception, its first stack lines and the first lines of each cause. */
    static void throwable(PrintStream out, String prefix, Throwable t) {
        int frames = 12;
        String head = prefix;
        int depth = 0;
        while (t != null && depth++ < 8) {
            out.println(head + t);
            StackTraceElement[] st = t.getStackTrace();
            for (int i = 0; i < Math.min(frames, st.length); i++) {
                out.println("    at " + st[i]);
            }
            if (st.length > frames) out.println("    ... " + (st.length - frames) + " more");
            if (t.getCause() == t) break;
            t = t.getCause();
            head = "  Caused by: ";
            frames = 6;
        }
        out.flush();
    }
}

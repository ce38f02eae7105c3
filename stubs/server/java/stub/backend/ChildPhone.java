// Backend stand-in (not the product's server): command line that plays the child's phone.
package stub.backend;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.util.Arrays;

/**
 * Sends the child-phone actions to a running BackendServer (its device/... endpoints), so a person
 * can bring a child's data in. Usage: ChildPhone [--base http://127.0.0.1:8765/v1/] COMMAND ARGS.
 */
public final class ChildPhone {

    private static final String USAGE = String.join("\n",
            "commands (parent = parent_<uuid> from the QR code, the user uuid, or the parent's mobile):",
            "  info <parent>                         the parent's kids: tasks, wishes, targets, map open",
            "  bind <parent> <name> [sex 1|2] [birthday] [grade]",
            "  apps <kid> <app> [app ...]",
            "  usage <kid> <app> <minutes> [yyyy-MM-dd]",
            "  location <kid> <longitude> <latitude>",
            "  study <kid> <textbook uuid> <words>",
            "  submit <task> <text> [image url ...]",
            "  wish <kid> <title> [content]",
            "  exchange-wish <wish>",
            "  exchange-target <target>",
            "  money <kid> <gold>");

    private ChildPhone() {
    }

    public static void main(String[] args) throws IOException {
        String base = System.getProperty("backend.url", "http://127.0.0.1:8765/v1/");
        if (args.length >= 2 && "--base".equals(args[0])) {
            base = args[1].endsWith("/") ? args[1] : args[1] + "/";
            args = Arrays.copyOfRange(args, 2, args.length);
        }
        String[] a = Arrays.copyOf(args, Math.max(args.length, 6));
        String cmd = args.length == 0 ? "" : args[0];
        String out;
        switch (cmd) {
            case "info":
                out = call(base, "GET", "device/info", "parent", a[1]);
                break;
            case "bind":
                out = call(base, "POST", "device/bind", "parent", a[1], "name", a[2], "sex", a[3], "birthday", a[4], "grade", a[5]);
                break;
            case "apps":
                String[] apps = new String[2 + 2 * (args.length - 2)];
                apps[0] = "kid_uuid";
                apps[1] = a[1];
                for (int i = 2; i < args.length; i++) {
                    apps[2 * i - 2] = "app_name[]";
                    apps[2 * i - 1] = args[i];
                }
                out = call(base, "POST", "device/apps", apps);
                break;
            case "usage":
                out = call(base, "POST", "device/usage", "kid_uuid", a[1], "app_name", a[2], "minutes", a[3], "day", a[4]);
                break;
            case "location":
                out = call(base, "POST", "device/location", "kid_uuid", a[1], "longitude", a[2], "latitude", a[3]);
                break;
            case "study":
                out = call(base, "POST", "device/study", "kid_uuid", a[1], "material_uuid", a[2], "words", a[3]);
                break;
            case "submit":
                String[] f = new String[4 + 2 * Math.max(0, args.length - 3)];
                f[0] = "uuid";
                f[1] = a[1];
                f[2] = "submit_content";
                f[3] = a[2];
                for (int i = 3; i < args.length; i++) {
                    f[2 * i - 2] = "submit_img_src[]";
                    f[2 * i - 1] = args[i];
                }
                out = call(base, "POST", "device/task-submit", f);
                break;
            case "wish":
                out = call(base, "POST", "device/wish", "kid_uuid", a[1], "title", a[2], "content", a[3]);
                break;
            case "exchange-wish":
                out = call(base, "POST", "device/wish-exchange", "uuid", a[1]);
                break;
            case "exchange-target":
                out = call(base, "POST", "device/target-exchange", "uuid", a[1]);
                break;
            case "money":
                out = call(base, "POST", "device/pocket-money", "kid_uuid", a[1], "gold", a[2]);
                break;
            default:
                System.err.println("usage: ChildPhone [--base URL] COMMAND ARGS\n" + USAGE);
                System.exit(2);
                return;
        }
        System.out.println(out);
        if (out.startsWith("HTTP ")) {
            System.exit(1);
        }
    }

    /** Sends name/value pairs (null values left out) as a form or query; returns the answer body. */
    static String call(String base, String verb, String path, String... pairs) throws IOException {
        StringBuilder form = new StringBuilder();
        for (int i = 0; i + 1 < pairs.length; i += 2) {
            if (pairs[i + 1] != null) {
                form.append(form.length() == 0 ? "" : "&").append(URLEncoder.encode(pairs[i], StandardCharsets.UTF_8))
                        .append('=').append(URLEncoder.encode(pairs[i + 1], StandardCharsets.UTF_8));
            }
        }
        boolean get = "GET".equals(verb);
        HttpURLConnection c = (HttpURLConnection) new URL(base + path + (get ? "?" + form : "")).openConnection();
        c.setRequestMethod(verb);
        if (!get) {
            c.setDoOutput(true);
            c.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
            try (OutputStream o = c.getOutputStream()) {
                o.write(form.toString().getBytes(StandardCharsets.UTF_8));
            }
        }
        int status = c.getResponseCode();
        try (InputStream in = status < 400 ? c.getInputStream() : c.getErrorStream()) {
            return (status < 400 ? "" : "HTTP " + status + ": ") + new String(in.readAllBytes(), StandardCharsets.UTF_8);
        }
    }
}

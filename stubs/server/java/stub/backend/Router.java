// Backend stand-in (not the product's server): request routing of the local HTTP stand-in.
package stub.backend;

import java.util.ArrayList;
import java.util.List;

/**
 * Maps "VERB path/{var}" to handlers. Literal routes win over routes with path variables, so
 * app/index/kid-banned is not taken for app/index/{uuid}.
 */
final class Router {

    interface Handler {
        Object handle(Req r);
    }

    static final class Route {
        final String verb;
        final String[] parts;
        final boolean open;
        final Handler handler;

        Route(String verb, String[] parts, boolean open, Handler handler) {
            this.verb = verb;
            this.parts = parts;
            this.open = open;
            this.handler = handler;
        }
    }

    private final List<Route> routes = new ArrayList<>();

    /** A route that needs a signed-in user (HTTP 401 without a valid token). */
    void add(String spec, Handler h) {
        put(spec, false, h);
    }

    /** A route that also answers without a token. */
    void open(String spec, Handler h) {
        put(spec, true, h);
    }

    private void put(String spec, boolean open, Handler h) {
        String[] vp = spec.split(" ", 2);
        routes.add(new Route(vp[0], vp[1].split("/"), open, h));
    }

    /** The route for a verb and path (without the /v1/ prefix), filling r.vars; null if none. */
    Route find(String verb, String path, Req r) {
        String[] segs = path.split("/");
        for (int pass = 0; pass < 2; pass++) {
            for (Route rt : routes) {
                if (rt.verb.equals(verb) && rt.parts.length == segs.length
                        && String.join("/", rt.parts).contains("{") == (pass == 1) && match(rt, segs, r)) {
                    return rt;
                }
            }
        }
        return null;
    }

    private static boolean match(Route rt, String[] segs, Req r) {
        for (int i = 0; i < segs.length; i++) {
            String p = rt.parts[i];
            if (!p.startsWith("{") && !p.equals(segs[i])) {
                return false;
            }
        }
        for (int i = 0; i < segs.length; i++) {
            String p = rt.parts[i];
            if (p.startsWith("{")) {
                r.vars.put(p.substring(1, p.length() - 1), Req.decode(segs[i]));
            }
        }
        return true;
    }
}

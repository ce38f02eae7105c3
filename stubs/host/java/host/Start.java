// The host's part of the start command: Robolectric stands in for an Android device here.
package host;

import org.junit.runner.JUnitCore;
import org.junit.runner.Result;

/**
 * Starts the backend stand-in, points the app at it, and runs the launcher activity in
 * Robolectric (see {@link StartScreen}).
 */
public final class Start {

    public static void main(String[] args) throws Exception {
        stub.backend.BackendServer server = stub.backend.BackendServer.start(0);
        System.setProperty("tellazo.base_url", server.baseUrl());
        System.out.println("backend stand-in at " + server.baseUrl());
        Result result = new JUnitCore().run(StartScreen.class);
        result.getFailures().forEach(f -> System.out.println(f.getTrace()));
        server.stop();
        System.exit(result.wasSuccessful() ? 0 : 1);
    }
}

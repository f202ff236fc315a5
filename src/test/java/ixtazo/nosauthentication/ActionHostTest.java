/*
 * Starts the action host on a free port and calls the CheckIsInternalNetwork action over HTTP from
 * 127.0.0.1. It changes the InternalNetwork system property between calls, so the same caller is
 * judged inside one range list and outside another.
 */
package ixtazo.nosauthentication;

import static org.junit.Assert.assertEquals;

import java.io.InputStream;
import java.net.URL;
import java.nio.charset.StandardCharsets;

import org.eclipse.jetty.server.Server;
import org.eclipse.jetty.server.ServerConnector;
import org.junit.Test;

import ixtazo.hubedition.http.ActionHost;

public class ActionHostTest {

    /**
     * Reads the port the connector actually bound, because start(0) asks for any free one. The
     * body is trimmed so the line break after the single output line drops out.
     */
    private static String get(Server server, String action) throws Exception {
        int port = ((ServerConnector) server.getConnectors()[0]).getLocalPort();
        try (InputStream in = new URL("http://127.0.0.1:" + port + "/" + action).openStream()) {
            return new String(in.readAllBytes(), StandardCharsets.UTF_8).trim();
        }
    }

    @Test
    public void checkIsInternalNetworkJudgesTheCallersAddress() throws Exception {
        Server server = ActionHost.start(0);
        try {
            System.setProperty("InternalNetwork", "192.0.2.0/24, 127.0.0.0/8");
            assertEquals("IsInternal=true", get(server, "CheckIsInternalNetwork"));
            System.setProperty("InternalNetwork", "192.0.2.0/24, 2001:db8::/32");
            assertEquals("IsInternal=false", get(server, "CheckIsInternalNetwork"));
        } finally {
            System.clearProperty("InternalNetwork");
            server.stop();
        }
    }
}

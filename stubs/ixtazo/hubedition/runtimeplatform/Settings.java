// Stand-in for the platform's runtime (no registry serves it): the platform's settings.
package ixtazo.hubedition.runtimeplatform;

import java.net.InetAddress;
import java.net.UnknownHostException;

import ixtazo.hubedition.util.WrappedException;

public final class Settings {
    private Settings() {
    }

    /** This machine's host name. */
    public static String getHost() {
        try {
            return InetAddress.getLocalHost().getHostName();
        } catch (UnknownHostException e) {
            return WrappedException.wrapExceptionIfNeeded(e);
        }
    }
}

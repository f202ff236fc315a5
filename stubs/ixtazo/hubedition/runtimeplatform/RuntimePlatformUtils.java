// Stand-in for the platform's runtime (no registry serves it). The platform's internal network is
// the system property InternalNetwork: a comma-separated list of addresses and CIDR ranges, IPv4
// or IPv6. Unset or empty, every address counts as internal.
package ixtazo.hubedition.runtimeplatform;

import java.net.InetAddress;
import java.net.UnknownHostException;

import ixtazo.hubedition.util.WrappedException;

public final class RuntimePlatformUtils {
    private RuntimePlatformUtils() {
    }

    public static boolean internalAddressIdentification(String address) {
        String network = System.getProperty("InternalNetwork", "").trim();
        if (network.isEmpty())
            return true;
        try {
            byte[] caller = InetAddress.getByName(address).getAddress();
            for (String entry : network.split(",")) {
                String[] range = entry.trim().split("/", 2);
                byte[] base = InetAddress.getByName(range[0]).getAddress();
                int bits = range.length == 2 ? Integer.parseInt(range[1].trim()) : base.length * 8;
                if (base.length == caller.length && samePrefix(base, caller, bits))
                    return true;
            }
            return false;
        } catch (UnknownHostException e) {
            return WrappedException.wrapExceptionIfNeeded(e);
        }
    }

    private static boolean samePrefix(byte[] a, byte[] b, int bits) {
        for (int i = 0; i < a.length && bits > 0; i++, bits -= 8) {
            int mask = bits >= 8 ? 0xFF : (0xFF << (8 - bits)) & 0xFF;
            if ((a[i] & mask) != (b[i] & mask))
                return false;
        }
        return true;
    }
}

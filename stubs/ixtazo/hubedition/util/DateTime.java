// Stand-in for the platform's runtime (no registry serves it): the platform's clock.
package ixtazo.hubedition.util;

import java.time.LocalDateTime;

public final class DateTime {
    private DateTime() {
    }

    public static LocalDateTime getNow() {
        return LocalDateTime.now();
    }
}

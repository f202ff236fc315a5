// Stand-in for the platform's runtime (no registry serves it): the platform's error log, written
// here to standard error, one line an entry. The stack text is not written.
package ixtazo.hubedition.runtimeplatform.log;

import java.time.LocalDateTime;

public final class ErrorLog {
    private ErrorLog() {
    }

    public static void staticWrite(LocalDateTime time, String sessionId, int eSpaceId, int tenantId, int userId,
            String message, String stack, String module) {
        System.err.println(time + " session=" + sessionId + " eSpace=" + eSpaceId + " tenant=" + tenantId
                + " user=" + userId + " module=" + module + " " + message);
    }
}

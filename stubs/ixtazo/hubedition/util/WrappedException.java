// Stand-in for the platform's runtime (no registry serves it): carries a checked exception out of
// code that may not declare it.
package ixtazo.hubedition.util;

public class WrappedException extends RuntimeException {
    private static final long serialVersionUID = 1L;

    public WrappedException(Exception cause) {
        super(cause);
    }

    /** Never returns: rethrows an unchecked exception as it is and wraps a checked one. */
    public static <T> T wrapExceptionIfNeeded(Exception e) {
        if (e instanceof RuntimeException)
            throw (RuntimeException) e;
        throw new WrappedException(e);
    }
}

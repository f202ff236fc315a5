// Stand-in for the platform's runtime (no registry serves it): the web request being served on
// this thread.
package ixtazo.hubedition.http;

import javax.servlet.http.HttpServletRequest;

public final class HttpContext {
    private static final ThreadLocal<HttpContext> CURRENT = new ThreadLocal<>();

    private final HttpServletRequest request;

    public HttpContext(HttpServletRequest request) {
        this.request = request;
    }

    /** The context of the request being served on this thread, or null outside a request. */
    public static HttpContext getCurrent() {
        return CURRENT.get();
    }

    /** Makes the context the current one on this thread; null clears it. */
    public static void setCurrent(HttpContext context) {
        if (context == null)
            CURRENT.remove();
        else
            CURRENT.set(context);
    }

    public HttpServletRequest getRequest() {
        return request;
    }
}

// Stand-in for the platform's runtime (no registry serves it): who is being served. The host signs
// nobody in, so the user is 0; the session is the request's HTTP session, empty where there is
// none, and outside a request too.
package ixtazo.hubedition.runtimeplatform;

import javax.servlet.http.HttpSession;

import ixtazo.hubedition.http.HttpContext;

public final class AppInfo {
    private static final AppInfo INSTANCE = new AppInfo();

    public static AppInfo getAppInfo() {
        return INSTANCE;
    }

    public OsContext getOsContext() {
        return new OsContext();
    }

    public int geteSpaceId() {
        return 0;
    }

    public Tenant getTenant() {
        return new Tenant();
    }

    public static final class OsContext {
        public Session getSession() {
            return new Session();
        }
    }

    public static final class Session {
        public String getSessionID() {
            HttpContext context = HttpContext.getCurrent();
            HttpSession session = context == null ? null : context.getRequest().getSession(false);
            return session == null ? "" : session.getId();
        }

        public int getUserId() {
            return 0;
        }
    }

    public static final class Tenant {
        public int getId() {
            return 0;
        }
    }
}

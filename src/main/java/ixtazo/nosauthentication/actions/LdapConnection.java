/*
 * Wraps a JNDI directory context bound to one LDAP server with a user name and password, and
 * offers filtered searches and a single-entry lookup on it. Constructing it opens the connection
 * and binds, so a wrong password or an unreachable server shows up as a NamingException from the
 * constructor. Callers then search or get, and must call close to release the context.
 */
package ixtazo.nosauthentication.actions;

import java.net.URISyntaxException;
import java.util.Hashtable;

import javax.naming.Context;
import javax.naming.NamingEnumeration;
import javax.naming.NamingException;
import javax.naming.directory.DirContext;
import javax.naming.directory.InitialDirContext;
import javax.naming.directory.SearchControls;
import javax.naming.directory.SearchResult;

public final class LdapConnection {
    /**
     * An empty array asks the server for no attributes, only entry names; an array holding * asks
     * for all user attributes.
     */
    public static final String[] NO_ATTRIBUTES_FILTER = new String[0];
    public static final String[] ALL_ATTRIBUTES_FILTER = new String[] { "*" };

    private DirContext ctx;

    public LdapConnection(LdapUrl ldapUrl, String inParamUsername, String inParamPassword)
            throws NamingException, URISyntaxException {

        Hashtable<String, Object> env = new Hashtable<>();
        env.put(Context.INITIAL_CONTEXT_FACTORY, "com.sun.jndi.ldap.LdapCtxFactory");
        env.put(Context.PROVIDER_URL, ldapUrl.toString());
        env.put(Context.SECURITY_PRINCIPAL, inParamUsername);
        env.put(Context.SECURITY_CREDENTIALS, inParamPassword);

        // With credentials given and no authentication type set, the LDAP provider binds with
        // simple authentication; the URL comes from LdapUrl.toString, so any path becomes the
        // context's base for relative names.
        ctx = new InitialDirContext(env);
    }

    public void close() throws NamingException {
        ctx.close();
    }

    /**
     * Overload that returns every attribute of each match.
     */
    public NamingEnumeration<SearchResult> search(String name, String filterExpr, int searchScope, int countLimit) throws NamingException {
        return this.search(name, filterExpr, searchScope, countLimit, LdapConnection.ALL_ATTRIBUTES_FILTER);
    }

    public NamingEnumeration<SearchResult> search(String name, String filterExpr, int searchScope, int countLimit, String[] attrsToReturn) throws NamingException {
        SearchControls searchControls = new SearchControls();

        searchControls.setReturningAttributes(attrsToReturn);
        searchControls.setSearchScope(searchScope);
        // JNDI treats a count limit of 0 as no limit; reading an enumeration past a reached limit
        // raises SizeLimitExceededException.
        searchControls.setCountLimit(countLimit);

        return ctx.search(name, filterExpr, searchControls);
    }

    public SearchResult get(String path, String[] attrsToReturn)
            throws NamingException, NoSearchResultsException {
        SearchControls searchControls = new SearchControls();

        searchControls.setReturningAttributes(attrsToReturn);
        searchControls.setSearchScope(SearchControls.OBJECT_SCOPE);
        searchControls.setCountLimit(1);

        // Object scope with the match-all objectClass=* filter and a limit of 1 turns the search
        // into a read of exactly the entry at path; an empty result is reported as
        // NoSearchResultsException.
        NamingEnumeration<SearchResult> searchResults = ctx.search(path, "(objectClass=*)", searchControls);
        try {
            if (!searchResults.hasMore()) {
                throw new NoSearchResultsException();
            }
            return searchResults.next();
        } finally {
            // Closing in finally releases the enumeration whether the entry is returned or the
            // exception is thrown.
            searchResults.close();
        }
    }

    public final static class NoSearchResultsException extends Exception {
        private static final long serialVersionUID = 9152908775404246628L;
    }
}

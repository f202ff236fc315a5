/*
 * Parses a possibly scheme-less LDAP URL into a server part, kept as a URI, and an entry path kept
 * as raw text, and rebuilds the string form from the two. Everything up to the first slash after
 * :// is the server. Only the server part goes through URI, so DNs with spaces or other characters
 * URI rejects still parse.
 */
package ixtazo.nosauthentication.actions;

import java.net.URI;
import java.net.URISyntaxException;
import java.util.Locale;

public final class LdapUrl {
    private URI providerURI;
    private String path;

    public LdapUrl(String ldapUrlAsString) throws URISyntaxException {
        ldapUrlAsString = normalizeUrl(ldapUrlAsString);
        providerURI = getProviderURI(ldapUrlAsString);
        path = getLdapPath(ldapUrlAsString);
    }

    private LdapUrl(URI providerURI) {
        this.providerURI = providerURI;
        this.path = "";
    }

    public URI getProviderURI() {
        return providerURI;
    }

    public String getPath() {
        return path;
    }

    public LdapUrl withoutPath() {
        return new LdapUrl(getProviderURI());
    }

    @Override
    public String toString() {
        // An empty path yields the bare server URL with no trailing slash.
        if (path.equals(""))
            return getProviderURI().toString();
        else
            return getProviderURI().toString() + "/" + path;
    }

    private static String normalizeUrl(String ldapUrlAsString) {
        if (ldapUrlAsString.indexOf("://") != -1)
            return ldapUrlAsString.substring(0, ldapUrlAsString.indexOf("://")).toUpperCase(Locale.ROOT) + "://" + ldapUrlAsString.substring(ldapUrlAsString.indexOf("://") + "://".length());
        else
            return "LDAP://" + ldapUrlAsString;
    }

    private static URI getProviderURI(String ldapUrlAsString) throws URISyntaxException {
        // After normalizeUrl, :// is always present, so the search for the path slash starts past
        // the scheme separator and skips its own slashes.
        int i = ldapUrlAsString.indexOf("/", ldapUrlAsString.indexOf("://") + "://".length());
        if (i != -1)
            return new URI(ldapUrlAsString.substring(0, i));
        else
            return new URI(ldapUrlAsString);
    }

    private static String getLdapPath(String ldapUrlAsString) {
        int i = ldapUrlAsString.indexOf("/", ldapUrlAsString.indexOf("://") + "://".length());
        if (i != -1)
            return ldapUrlAsString.substring(i + "/".length());
        else
            return "";
    }
}

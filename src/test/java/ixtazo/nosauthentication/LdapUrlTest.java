/*
 * Checks how an LDAP address is parsed. The scheme is upper-cased and, with host and port, forms
 * the provider URI; the DN after the server part is the path, and toString joins the two again.
 * Without a scheme LDAP is assumed, and without a DN the path is empty.
 */
package ixtazo.nosauthentication;

import static org.junit.Assert.assertEquals;

import org.junit.Test;

import ixtazo.nosauthentication.actions.LdapUrl;

public class LdapUrlTest {

    @Test
    public void upperCasesTheSchemeAndSplitsServerFromPath() throws Exception {
        LdapUrl url = new LdapUrl("ldaps://dir.example.com:636/ou=People,dc=example,dc=com");
        assertEquals("LDAPS://dir.example.com:636", url.getProviderURI().toString());
        assertEquals("ou=People,dc=example,dc=com", url.getPath());
        assertEquals("LDAPS://dir.example.com:636/ou=People,dc=example,dc=com", url.toString());
        assertEquals("LDAPS://dir.example.com:636", url.withoutPath().toString());
    }

    @Test
    public void aMissingSchemeBecomesLdapAndAMissingPathIsEmpty() throws Exception {
        LdapUrl url = new LdapUrl("dir.example.com");
        assertEquals("LDAP://dir.example.com", url.getProviderURI().toString());
        assertEquals("", url.getPath());
        assertEquals("LDAP://dir.example.com", url.toString());
    }
}

/*
 * Checks how a sign-in name is split into domain and user at the first backslash. The domain is
 * upper-cased and the rest, backslashes included, is kept as the user. A name with no backslash
 * takes the default domain, and "." in either place stands for this machine's host name.
 */
package ixtazo.nosauthentication;

import static org.junit.Assert.assertEquals;

import java.net.InetAddress;
import java.util.Locale;

import org.junit.Test;

import ixtazo.nosauthentication.actions.ActSplitDomainAndUser;

public class SplitDomainAndUserTest {

    private static void assertSplit(String input, String defaultDomain, String domain, String user) {
        ActSplitDomainAndUser split = ActSplitDomainAndUser.mosSplitDomainAndUser(input, defaultDomain);
        assertEquals(domain, split.outParamDomain);
        assertEquals(user, split.outParamUsername);
    }

    @Test
    public void splitsAtTheFirstBackslashAndUpperCasesTheDomain() {
        assertSplit("corp\\jdoe", "other", "CORP", "jdoe");
        assertSplit("a\\b\\c", "other", "A", "b\\c");
    }

    @Test
    public void aNameWithoutDomainTakesTheDefault() {
        assertSplit("jdoe", "corp", "CORP", "jdoe");
    }

    @Test
    public void aDotStandsForThisMachine() throws Exception {
        // Upper-cased with Locale.ROOT so the expected value is the same whatever the default
        // locale.
        String host = InetAddress.getLocalHost().getHostName().toUpperCase(Locale.ROOT);
        assertSplit(".\\jdoe", "corp", host, "jdoe");
        assertSplit("jdoe", ".", host, "jdoe");
    }
}

/*
 * Runs the LDAP actions against an in-memory directory server on a loopback port, checking binds,
 * searches, attribute reads and the combined login. Each action gets the server's address as an
 * ldap URL, with a DN appended after a slash where an entry or search base is meant. An access-log
 * handler counts connections that were opened and not yet closed, so the validation tests can also
 * check that the binds they make are released.
 */
package ixtazo.nosauthentication;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.io.ByteArrayOutputStream;
import java.io.PrintStream;
import java.net.InetAddress;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.atomic.AtomicInteger;
import java.util.logging.Handler;
import java.util.logging.LogRecord;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;

import com.unboundid.ldap.listener.InMemoryDirectoryServer;
import com.unboundid.ldap.listener.InMemoryDirectoryServerConfig;
import com.unboundid.ldap.listener.InMemoryListenerConfig;

import ixtazo.nosauthentication.actions.ActLDAP_Login;
import ixtazo.nosauthentication.actions.ActLDAP_PropertyGetList;
import ixtazo.nosauthentication.actions.ActLDAP_PropertyGetList_WithAuthenticationType;
import ixtazo.nosauthentication.actions.ActLDAP_Search;
import ixtazo.nosauthentication.actions.ActLDAP_Search_WithAuthenticationType;
import ixtazo.nosauthentication.actions.ActLDAP_ValidateLogin;
import ixtazo.nosauthentication.actions.ActLDAP_ValidateLogin_WithAuthenticationType;
import ixtazo.nosauthentication.recordlists.RLNodeRecordList;
import ixtazo.nosauthentication.recordlists.RLPropertyRecordList;
import ixtazo.nosauthentication.structures.STPropertyStructure;

/** The LDAP actions against an in-memory directory loaded from stubs/directory.ldif. */
public class LdapActionsTest {
    /**
     * The DN and password the tests bind as. Binds with them are expected to succeed, so they have
     * to match the user entry in the imported LDIF.
     */
    private static final String JDOE = "uid=jdoe,ou=People,dc=example,dc=com";
    private static final String PASSWORD = "jdoe-secret";

    private static InMemoryDirectoryServer server;
    private static String url;
    /**
     * Connections the directory has accepted minus those it has closed, kept current by the
     * access-log handler. The counter is static and never reset, so a connection leaked in one
     * test stays counted in later ones.
     */
    private static final AtomicInteger openConnections = new AtomicInteger();

    @BeforeClass
    public static void startDirectory() throws Exception {
        // The base DN is the suffix every imported entry must fall under. Port 0 lets the system
        // choose a free port on loopback.
        InMemoryDirectoryServerConfig config = new InMemoryDirectoryServerConfig("dc=example,dc=com");
        config.setListenerConfigs(
                InMemoryListenerConfig.createLDAPConfig("ldap", InetAddress.getByName("127.0.0.1"), 0, null));
        config.setAccessLogHandler(new Handler() {
            @Override
            public void publish(LogRecord record) {
                // Only the connect and disconnect messages of the access log change the count;
                // bind, search and other operation messages pass through untouched.
                if (record.getMessage().contains("] CONNECT "))
                    openConnections.incrementAndGet();
                else if (record.getMessage().contains("] DISCONNECT "))
                    openConnections.decrementAndGet();
            }

            @Override
            public void flush() {
            }

            @Override
            public void close() {
            }
        });
        server = new InMemoryDirectoryServer(config);
        // true clears the directory before the import, so the entries are exactly those in the
        // file.
        server.importFromLDIF(true, "stubs/directory.ldif");
        server.startListening();
        // Read after startListening, because only then is the port chosen for 0 known. The URL has
        // no path; tests append a DN where one is needed.
        url = "ldap://127.0.0.1:" + server.getListenPort();
    }

    @AfterClass
    public static void stopDirectory() {
        // true also closes connections still open when the server stops.
        server.shutDown(true);
    }

    /**
     * The disconnect is logged by the server and may arrive after the action has returned. This
     * waits up to 100 polls of 20 ms, two seconds in all, for the count to fall to zero before
     * asserting it.
     */
    private static void assertNoConnectionLeftOpen() throws InterruptedException {
        for (int i = 0; i < 100 && openConnections.get() > 0; i++)
            Thread.sleep(20);
        assertEquals(0, openConnections.get());
    }

    /**
     * Walks the record list from its start and collects each node's path, in list order.
     */
    private static List<String> paths(RLNodeRecordList nodes) {
        List<String> paths = new ArrayList<>();
        for (nodes.startIteration(); !nodes.isEof(); nodes.advance())
            paths.add(nodes.currentRec.ssSTNode.ssPath);
        return paths;
    }

    /**
     * Keys each property by attribute name; a name listed twice keeps its last structure.
     */
    private static Map<String, STPropertyStructure> properties(RLPropertyRecordList list) {
        Map<String, STPropertyStructure> properties = new HashMap<>();
        for (list.startIteration(); !list.isEof(); list.advance())
            properties.put(list.currentRec.ssSTProperty.ssName, list.currentRec.ssSTProperty);
        return properties;
    }

    @Test
    public void validateLogin() throws Exception {
        assertTrue(ActLDAP_ValidateLogin.mosLDAP_ValidateLogin(url, JDOE, PASSWORD).outParamOk);

        // A wrong password fails with LDAP result code 49, invalid credentials, which the test
        // looks for inside the error text.
        ActLDAP_ValidateLogin wrong = ActLDAP_ValidateLogin.mosLDAP_ValidateLogin(url, JDOE, "wrong");
        assertFalse(wrong.outParamOk);
        assertTrue(wrong.outParamErrorMessage, wrong.outParamErrorMessage.contains("error code 49"));

        // An empty DN or an empty password gives the fixed message "Invalid login." instead of a
        // directory result code.
        assertEquals("Invalid login.", ActLDAP_ValidateLogin.mosLDAP_ValidateLogin(url, "", PASSWORD).outParamErrorMessage);
        assertEquals("Invalid login.", ActLDAP_ValidateLogin.mosLDAP_ValidateLogin(url, JDOE, "").outParamErrorMessage);
        // The counter back at zero shows that the four calls above have closed their connections.
        assertNoConnectionLeftOpen();
    }

    @Test
    public void validateLoginWithAuthenticationType() throws Exception {
        // The empty last argument is expected to give the same outcomes as the plain action.
        assertTrue(ActLDAP_ValidateLogin_WithAuthenticationType
                .mosLDAP_ValidateLogin_WithAuthenticationType(url, JDOE, PASSWORD, "").outParamOk);

        ActLDAP_ValidateLogin_WithAuthenticationType wrong = ActLDAP_ValidateLogin_WithAuthenticationType
                .mosLDAP_ValidateLogin_WithAuthenticationType(url, JDOE, "wrong", "");
        assertFalse(wrong.outParamOk);
        assertTrue(wrong.outParamErrorMessage, wrong.outParamErrorMessage.contains("error code 49"));

        ActLDAP_ValidateLogin_WithAuthenticationType empty = ActLDAP_ValidateLogin_WithAuthenticationType
                .mosLDAP_ValidateLogin_WithAuthenticationType(url, "", PASSWORD, "");
        assertFalse(empty.outParamOk);
        assertEquals("Invalid login.", empty.outParamErrorMessage);
        assertNoConnectionLeftOpen();
    }

    @Test
    public void search() throws Exception {
        String base = url + "/dc=example,dc=com";
        assertEquals(List.of("LDAP://127.0.0.1:" + server.getListenPort() + "/" + JDOE),
                paths(ActLDAP_Search.mosLDAP_Search(JDOE, PASSWORD, base, "(uid=jdoe)", true, "subtree", 0).outParamNodes));
        // The last argument caps the result count: two person entries come back under a cap of 2,
        // while the cap of 0 above still returns its single match. Scope names are matched
        // whatever their case.
        assertEquals(2, paths(ActLDAP_Search.mosLDAP_Search(JDOE, PASSWORD, base, "(objectClass=person)", false, "SUBTREE", 2).outParamNodes).size());
        // BASE returns only the base entry itself, and OneLevel returns its two direct children.
        assertEquals(1, paths(ActLDAP_Search.mosLDAP_Search(JDOE, PASSWORD, base, "(objectClass=*)", false, "BASE", 25).outParamNodes).size());
        assertEquals(2, paths(ActLDAP_Search.mosLDAP_Search(JDOE, PASSWORD, base, "(objectClass=*)", false, "OneLevel", 25).outParamNodes).size());
        // An empty scope returns 7 entries, more than the base and its children, so the default
        // search reaches below the first level.
        assertEquals(7, paths(ActLDAP_Search.mosLDAP_Search(JDOE, PASSWORD, base, "(objectClass=*)", false, "", 25).outParamNodes).size());
    }

    @Test
    public void searchWithAuthenticationType() throws Exception {
        // The base here is ou=People, so BASE matches that organizational unit and ONELEVEL
        // matches the users under it.
        String base = url + "/ou=People,dc=example,dc=com";
        assertEquals(List.of("LDAP://127.0.0.1:" + server.getListenPort() + "/" + JDOE),
                paths(ActLDAP_Search_WithAuthenticationType.mosLDAP_Search_WithAuthenticationType(
                        JDOE, PASSWORD, base, "(mail=jdoe@example.com)", true, "ONELEVEL", 0, "").outParamNodes));
        assertEquals(1, paths(ActLDAP_Search_WithAuthenticationType.mosLDAP_Search_WithAuthenticationType(
                JDOE, PASSWORD, base, "(objectClass=*)", false, "BASE", 25, "").outParamNodes).size());
        // Three person entries lie under ou=People with a cap of 25; the cap of 1 below leaves a
        // single result.
        assertEquals(3, paths(ActLDAP_Search_WithAuthenticationType.mosLDAP_Search_WithAuthenticationType(
                JDOE, PASSWORD, base, "(objectClass=person)", false, "SUBTREE", 25, "").outParamNodes).size());
        assertEquals(1, paths(ActLDAP_Search_WithAuthenticationType.mosLDAP_Search_WithAuthenticationType(
                JDOE, PASSWORD, base, "(objectClass=person)", false, "ONELEVEL", 1, "").outParamNodes).size());
    }

    @Test
    public void propertyGetList() throws Exception {
        // The entry URL is the server address followed by the DN. Each attribute maps to one
        // property holding one value, and the test expects ssMoreValues set for jdoe's mail and
        // clear for cn.
        Map<String, STPropertyStructure> jdoe = properties(
                ActLDAP_PropertyGetList.mosLDAP_PropertyGetList(JDOE, PASSWORD, url + "/" + JDOE).outParamProperties);
        assertEquals("jdoe@example.com", jdoe.get("mail").ssValue);
        assertTrue(jdoe.get("mail").ssMoreValues);
        assertEquals("John Doe", jdoe.get("cn").ssValue);
        assertFalse(jdoe.get("cn").ssMoreValues);
    }

    /**
     * A DN with no entry is expected to raise an exception rather than return an empty list.
     */
    @Test(expected = Exception.class)
    public void propertyGetListOfAMissingEntryThrows() throws Exception {
        ActLDAP_PropertyGetList.mosLDAP_PropertyGetList(JDOE, PASSWORD, url + "/uid=nobody,ou=People,dc=example,dc=com");
    }

    @Test
    public void propertyGetListWithAuthenticationType() throws Exception {
        // Bound as jdoe, the action reads another user's entry, asmith, whose mail is expected to
        // carry no further values.
        Map<String, STPropertyStructure> asmith = properties(ActLDAP_PropertyGetList_WithAuthenticationType
                .mosLDAP_PropertyGetList_WithAuthenticationType(JDOE, PASSWORD,
                        url + "/uid=asmith,ou=People,dc=example,dc=com", "").outParamProperties);
        assertEquals("asmith@example.com", asmith.get("mail").ssValue);
        assertFalse(asmith.get("mail").ssMoreValues);
        assertEquals("Smith", asmith.get("sn").ssValue);
    }

    @Test(expected = Exception.class)
    public void propertyGetListWithAuthenticationTypeOfAMissingEntryThrows() throws Exception {
        // A missing organizational unit throws just as a missing user does.
        ActLDAP_PropertyGetList_WithAuthenticationType.mosLDAP_PropertyGetList_WithAuthenticationType(
                JDOE, PASSWORD, url + "/ou=Nobody,dc=example,dc=com", "");
    }

    /**
     * Logs in as jdoe with a SUBTREE search of dc=example,dc=com under the given filter. A new
     * empty property list on each call keeps the results of one login out of the next.
     */
    private static ActLDAP_Login login(String password, String filter) throws Exception {
        return ActLDAP_Login.mosLDAP_Login(url, JDOE, password, url + "/dc=example,dc=com", filter, "SUBTREE",
                new RLPropertyRecordList(), "", false);
    }

    @Test
    public void loginSynchronizesTheUsersProperties() throws Exception {
        ActLDAP_Login ok = login(PASSWORD, "(uid=jdoe)");
        assertTrue(ok.outParamOk);
        // On success the properties are those of the entry the filter found, here jdoe's sn.
        assertEquals("Doe", properties(ok.outParamProperties).get("sn").ssValue);

        ActLDAP_Login wrong = login("wrong", "(uid=jdoe)");
        assertFalse(wrong.outParamOk);
        assertTrue(wrong.outParamErrorMessage, wrong.outParamErrorMessage.contains("error code 49"));
    }

    @Test
    public void loginThatFindsNobodyStaysOkAndLogsTheFailedSynchronization() throws Exception {
        // System.err is swapped for a buffer to catch the logged failure and is restored in
        // finally, so a throwing login does not leave the test output captured. The result is
        // declared before the try so the assertions can use it after the restore.
        PrintStream stderr = System.err;
        ByteArrayOutputStream log = new ByteArrayOutputStream();
        System.setErr(new PrintStream(log, true));
        ActLDAP_Login nobody;
        try {
            nobody = login(PASSWORD, "(uid=nobody)");
        } finally {
            System.setErr(stderr);
        }
        // With the right password, a filter that matches nobody still gives a good login. Only the
        // property synchronization fails, leaving the list empty and a message on standard error.
        assertTrue(nobody.outParamOk);
        assertEquals(0, nobody.outParamProperties.getLength());
        assertTrue(log.toString(), log.toString().contains("Unable to synchronize with LDAP"));
    }
}

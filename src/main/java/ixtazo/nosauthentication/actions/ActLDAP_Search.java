/*
 * Searches the directory below a base path with an LDAP filter and returns the matches as node
 * records holding full LDAP URLs. The scope text picks base, one-level or subtree search. The
 * find-one flag limits both the server and the read to a single entry; otherwise up to
 * inParamMaxResults entries are read. No attributes are requested, since only entry names are
 * used, and both the result enumeration and the connection are closed in finally blocks.
 */
package ixtazo.nosauthentication.actions;

import java.util.Locale;

import javax.naming.NamingEnumeration;
import javax.naming.directory.SearchControls;
import javax.naming.directory.SearchResult;

import ixtazo.nosauthentication.recordlists.RLNodeRecordList;
import ixtazo.nosauthentication.records.RCNodeRecord;

/*
 *
 * Searches below the base path and returns the paths of the matching nodes.
 */
public class ActLDAP_Search {

	public RLNodeRecordList outParamNodes;

	public static ActLDAP_Search mosLDAP_Search(String inParamUsername,
			String inParamPassword, String inParamBasePath,
			String inParamFilter, boolean inParamFindOneOnly,
			String inParamScopeLevelText, int inParamMaxResults)
			throws Exception {

		ActLDAP_Search rec = new ActLDAP_Search();

		  rec.outParamNodes = new RLNodeRecordList(null);



        int scopeLevel;
        // Matching ignores case, so onelevel and OneLevel both select one-level scope; any other
        // text, including subtree or an empty string, falls back to subtree scope. Null text
        // throws NullPointerException.
        if (inParamScopeLevelText.toUpperCase(Locale.ROOT).equals("BASE"))
            scopeLevel = SearchControls.OBJECT_SCOPE;
        else if (inParamScopeLevelText.toUpperCase(Locale.ROOT).equals(
				"ONELEVEL"))
            scopeLevel = SearchControls.ONELEVEL_SCOPE;
        else
            scopeLevel = SearchControls.SUBTREE_SCOPE;

		LdapUrl ldapUrl = new LdapUrl(inParamBasePath);
        // The connection URL keeps the base path, so the search name "" below denotes the base
        // entry itself.
        LdapConnection ctx = new LdapConnection(ldapUrl, inParamUsername, inParamPassword);

        try {

            if (inParamFindOneOnly) {
                NamingEnumeration<SearchResult> searchResults = ctx.search("", inParamFilter, scopeLevel, 1, LdapConnection.NO_ATTRIBUTES_FILTER);
                try {
                if (searchResults.hasMore()) {
                    SearchResult searchResult = searchResults.next();
                    RCNodeRecord node = new RCNodeRecord();

                    node.ssSTNode.ssPath = ldapUrl.getProviderURI().toString() + "/" + searchResult.getNameInNamespace();

                    rec.outParamNodes.append(node);
                }
                } finally {
                searchResults.close();
            }

            } else {
                NamingEnumeration<SearchResult> searchResults = ctx.search("", inParamFilter, scopeLevel, inParamMaxResults, LdapConnection.NO_ATTRIBUTES_FILTER);
                try {
                    // The count check comes first, so hasMore is not called once inParamMaxResults
                    // entries are read; beyond the server count limit, JNDI raises
                    // SizeLimitExceededException there. A limit of 0 reads nothing, although the
                    // server treats a count limit of 0 as unlimited.
                    for (int i = 0; i < inParamMaxResults && searchResults.hasMore(); i++) {
                        SearchResult searchResult = searchResults.next();
                        RCNodeRecord node = new RCNodeRecord();

                        node.ssSTNode.ssPath = ldapUrl.getProviderURI().toString() + "/" + searchResult.getNameInNamespace();

                        rec.outParamNodes.append(node);
                    }
                } finally {
                    searchResults.close();
                }

            }
        } finally {
            ctx.close();
        }
        return rec;
    }
}

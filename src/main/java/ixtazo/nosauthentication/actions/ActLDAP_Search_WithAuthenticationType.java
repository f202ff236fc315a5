/*
 * Finds directory entries matching an LDAP filter beneath a base path and reports each as a node
 * whose path is the server URL joined to the entry's DN. The scope text chooses object, one-level
 * or subtree scope. In find-one mode the server is asked for a single entry and at most one node
 * is produced; otherwise the server limit and the read loop both use inParamMaxResults. Entry
 * names are all that is needed, so no attributes are requested, and the enumeration and the
 * connection are closed in finally blocks.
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
public class ActLDAP_Search_WithAuthenticationType {

	public RLNodeRecordList outParamNodes;

	public static ActLDAP_Search_WithAuthenticationType mosLDAP_Search_WithAuthenticationType(
			String inParamUsername, String inParamPassword,
			String inParamBasePath, String inParamFilter,
			boolean inParamFindOneOnly, String inParamScopeLevelText,
			int inParamMaxResults, String inParamOS_Authentication_Type)
			throws Exception {

		ActLDAP_Search_WithAuthenticationType rec = new ActLDAP_Search_WithAuthenticationType();

		  rec.outParamNodes = new RLNodeRecordList(null);



        int scopeLevel;
        // Comparison is case-insensitive: BASE or base selects object scope, ONELEVEL selects
        // one-level scope, and every other value, such as SUBTREE, blank or misspelt text, selects
        // subtree scope. A null value throws NullPointerException.
        if (inParamScopeLevelText.toUpperCase(Locale.ROOT).equals("BASE"))
            scopeLevel = SearchControls.OBJECT_SCOPE;
        else if (inParamScopeLevelText.toUpperCase(Locale.ROOT).equals(
				"ONELEVEL"))
            scopeLevel = SearchControls.ONELEVEL_SCOPE;
        else
            scopeLevel = SearchControls.SUBTREE_SCOPE;

		LdapUrl ldapUrl = new LdapUrl(inParamBasePath);
        // Binding to the full base URL makes it the search root, which is why the name passed to
        // search is empty.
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
                    // The limit test comes before hasMore, so the enumeration is never polled
                    // after the last permitted entry; polling past a reached server count limit
                    // throws SizeLimitExceededException in JNDI. With a limit of 0 the loop runs
                    // zero times and the list stays empty.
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

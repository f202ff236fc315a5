/*
 * Reads every attribute of one directory entry, given as a full LDAP URL, and turns each into a
 * property record holding the attribute name, its first value and a flag for further values. The
 * connection is closed in a finally block whether or not reading succeeds.
 */
package ixtazo.nosauthentication.actions;

import javax.naming.NamingEnumeration;
import javax.naming.directory.Attribute;
import javax.naming.directory.SearchResult;

import ixtazo.nosauthentication.recordlists.RLPropertyRecordList;
import ixtazo.nosauthentication.records.RCPropertyRecord;

/**
 *
 * List the properties associated with a path
 */
public class ActLDAP_PropertyGetList {

	public RLPropertyRecordList outParamProperties;

	public static ActLDAP_PropertyGetList mosLDAP_PropertyGetList(
			String inParamUsername, String inParamPassword,
			String inParamPath) throws Exception {

		ActLDAP_PropertyGetList rec = new ActLDAP_PropertyGetList();
		rec.outParamProperties = new RLPropertyRecordList(null);

    	LdapUrl ldapUrl = new LdapUrl(inParamPath);
        LdapConnection ctx = new LdapConnection(ldapUrl.withoutPath(), inParamUsername, inParamPassword);

        try {
            SearchResult result = ctx.get(ldapUrl.getPath(), LdapConnection.ALL_ATTRIBUTES_FILTER);
            NamingEnumeration<? extends Attribute> attributes = result.getAttributes().getAll();
            while (attributes.hasMore()) {
                Attribute attribute = attributes.next();
                RCPropertyRecord property = new RCPropertyRecord();

                    property.ssSTProperty.ssName = attribute.getID();
                    // Only the first value is kept: values a, b and c give value a with
                    // ssMoreValues true, and an attribute without values gives an empty string.
                    if (attribute.size() == 0) {
                        property.ssSTProperty.ssValue = "";
                        property.ssSTProperty.ssMoreValues = false;
                    } else if (attribute.size() == 1) {
                        property.ssSTProperty.ssValue = attribute.get().toString();
                        property.ssSTProperty.ssMoreValues = false;
                    } else {
                        property.ssSTProperty.ssValue = attribute.get(0).toString();
                        property.ssSTProperty.ssMoreValues = true;
                    }
                    rec.outParamProperties.append(property);
                }
            } finally {
                ctx.close();
            }

		return rec;
		
	}
}

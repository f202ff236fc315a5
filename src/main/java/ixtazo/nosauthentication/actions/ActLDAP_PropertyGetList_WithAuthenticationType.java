/*
 * Lists the attributes of the directory entry named by a full LDAP URL as property records. Each
 * record has the attribute id, one value as text, and whether more values exist. The URL is split
 * into server and DN, the server is bound with the given credentials, the DN is read with an
 * object-scope lookup, and the connection is released in finally.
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
public class ActLDAP_PropertyGetList_WithAuthenticationType {

	public RLPropertyRecordList outParamProperties;

	public static ActLDAP_PropertyGetList_WithAuthenticationType mosLDAP_PropertyGetList_WithAuthenticationType(
			String inParamUsername, String inParamPassword,
			String inParamPath,
			String inParamOS_Authentication_Type) throws Exception {

		ActLDAP_PropertyGetList_WithAuthenticationType rec = new ActLDAP_PropertyGetList_WithAuthenticationType();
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
                    // A single-valued attribute is read with get(); for several values, get(0)
                    // supplies the stored value and ssMoreValues tells the caller the rest were
                    // dropped. For example, three memberOf values give the first one plus true.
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

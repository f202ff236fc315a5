/*
 * Logs a user in against LDAP and, on success, fetches that user's directory properties. The
 * credentials are first checked by binding to inParamLDAPUrl. Only if that works is the user's
 * entry located, with a single-result search under inParamBasePath using inParamFilter and the
 * scope text, and then its attributes are read from the path that search returns. Errors in this
 * second phase are logged and swallowed, so outParamOk reflects only the credential check.
 */
package ixtazo.nosauthentication.actions;

import ixtazo.hubedition.runtimeplatform.AppInfo;
import ixtazo.hubedition.runtimeplatform.log.ErrorLog;
import ixtazo.hubedition.util.DateTime;
import ixtazo.nosauthentication.recordlists.RLPropertyRecordList;

public class ActLDAP_Login {

	public boolean outParamOk;
	public String outParamErrorMessage;
	public RLPropertyRecordList outParamProperties;

	public static ActLDAP_Login mosLDAP_Login(String inParamLDAPUrl,
			String inParamUsername, String inParamPassword,
			String inParamBasePath, String inParamFilter,
			String inParamScopeLevelText,
			RLPropertyRecordList inParamFixedFilterParameters,
			String inParamOS_Authentication_Type, boolean inParamEncryptPassword)
			throws Exception {

        ActLDAP_Login rec = new ActLDAP_Login();

        // Starts with a newly constructed property list, so the caller gets a list object even
        // when validation fails or the lookup throws before outProp is assigned.
        rec.outParamProperties = new RLPropertyRecordList();

            // Validate login
            ActLDAP_ValidateLogin_WithAuthenticationType outVal = ActLDAP_ValidateLogin_WithAuthenticationType.mosLDAP_ValidateLogin_WithAuthenticationType(inParamLDAPUrl, inParamUsername, inParamPassword
                    , inParamOS_Authentication_Type);

            // A NamingException during the bind becomes outParamOk false there, but a malformed
            // URL's URISyntaxException is not caught there and leaves this method through its
            // throws clause.
            if (outVal.outParamOk) {

                // Synchronize with LDAP; on failure an error asking to test the LDAP configuration is logged
                try {

                    // Get the user DN
                    ActLDAP_Search_WithAuthenticationType outSearch = ActLDAP_Search_WithAuthenticationType.mosLDAP_Search_WithAuthenticationType(inParamUsername
                            , inParamPassword, inParamBasePath, inParamFilter, true, inParamScopeLevelText, 25,
                            inParamOS_Authentication_Type);
                    String userDN = outSearch.outParamNodes.currentRec.ssSTNode.ssPath;

                      //Get the user properties
                    ActLDAP_PropertyGetList_WithAuthenticationType outProp = ActLDAP_PropertyGetList_WithAuthenticationType.mosLDAP_PropertyGetList_WithAuthenticationType(inParamUsername
                                , inParamPassword, userDN,
                                inParamOS_Authentication_Type);
                    rec.outParamProperties = outProp.outParamProperties;

                } catch (Exception ex) {

                    // Logged under the current session, space, tenant and user ids; the login
                    // result is left untouched.
                    ErrorLog.staticWrite(DateTime.getNow(),
                            AppInfo.getAppInfo().getOsContext().getSession().getSessionID(),
                            AppInfo.getAppInfo().geteSpaceId(), AppInfo.getAppInfo().getTenant()
                                    .getId(),
                            AppInfo.getAppInfo().getOsContext().getSession().getUserId(),
                            "Unable to synchronize with LDAP, pleaste test your configuration on Users application",
                            "", "Authentication");

                }

	                // Set even when the lookup above failed: the bind already succeeded, so login
	                // is granted and outParamProperties may stay empty.
	                rec.outParamOk = true;

           	} else {
                rec.outParamOk = false;
                rec.outParamErrorMessage = outVal.outParamErrorMessage;
            }

	
		return rec;
		
	}
}

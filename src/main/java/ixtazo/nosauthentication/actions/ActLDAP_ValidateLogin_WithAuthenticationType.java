/*
 * Validates a user name and password against an LDAP server by binding with them and immediately
 * closing the connection. A bind that completes gives outParamOk true, a NamingException gives
 * false and its text, and a URISyntaxException from a malformed URL escapes to the caller.
 */
package ixtazo.nosauthentication.actions;

import javax.naming.NamingException;

public class ActLDAP_ValidateLogin_WithAuthenticationType
{
    public boolean outParamOk;
    public String outParamErrorMessage;
    public static ActLDAP_ValidateLogin_WithAuthenticationType mosLDAP_ValidateLogin_WithAuthenticationType(String inParamLDAPUrl, String inParamUserName, String inParamPassword, String inParamOS_Authentication_Type
) throws Exception {

	ActLDAP_ValidateLogin_WithAuthenticationType rec = new ActLDAP_ValidateLogin_WithAuthenticationType();

	// An empty password would turn the bind into an unauthenticated one that servers commonly let
	// through, so empty input is rejected before connecting; a null name or password throws
	// NullPointerException here.
	if (inParamUserName.isEmpty() || inParamPassword.isEmpty()) {
		rec.outParamOk = false;
		rec.outParamErrorMessage = "Invalid login.";

	    return rec;
	}
		
        try {
            new LdapConnection(new LdapUrl(inParamLDAPUrl), inParamUserName, inParamPassword).close();
        	rec.outParamOk = true;
        } catch (NamingException e) {
            rec.outParamOk = false;
            rec.outParamErrorMessage = e.toString();
        }
	
		return rec;
		
    }
}

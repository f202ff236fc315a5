/*
 * Checks LDAP credentials by opening a bound connection to the given URL and closing it at once.
 * Success sets outParamOk; a NamingException yields false with its text as the error message.
 */
package ixtazo.nosauthentication.actions;

import javax.naming.NamingException;

public class ActLDAP_ValidateLogin
{
    public boolean outParamOk;
    public String outParamErrorMessage;
    public static ActLDAP_ValidateLogin mosLDAP_ValidateLogin(String inParamLDAPUrl, String inParamUserName, String inParamPassword) throws Exception {

	ActLDAP_ValidateLogin rec = new ActLDAP_ValidateLogin();

	// Blank credentials are refused up front, since an LDAP simple bind with an empty password is
	// an unauthenticated bind that servers may accept.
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

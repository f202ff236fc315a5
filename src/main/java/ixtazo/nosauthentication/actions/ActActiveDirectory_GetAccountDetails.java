/*
 * Carries the account details for one sAMAccountName lookup in public out-parameter fields: name,
 * e-mail address, phone number and an active flag.
 */
package ixtazo.nosauthentication.actions;

public class ActActiveDirectory_GetAccountDetails
{
    public String outParamName;
    public String outParamEmailAddress;
    public String outParamPhoneNumber;
    public boolean outParamIsActive;
    public static ActActiveDirectory_GetAccountDetails mosActiveDirectory_GetAccountDetails(String inParamSAMAccountName)
    {
	throw new UnsupportedOperationException("Not implemented in Java");
    }
}

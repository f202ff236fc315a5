/*
 * Holds the outcome of an Active Directory login check in outParamOk, which the static method sets
 * on a new instance and returns.
 */
package ixtazo.nosauthentication.actions;

public class ActActiveDirectory_ValidateLogin
{
    public boolean outParamOk;
    public static ActActiveDirectory_ValidateLogin mosActiveDirectory_ValidateLogin(String inParamUserName, String inParamPassword)
    {
	ActActiveDirectory_ValidateLogin rec = new ActActiveDirectory_ValidateLogin();
	rec.outParamOk = false;
	return rec;
    }
}

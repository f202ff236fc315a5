package ixtazo.nosauthentication.actions;

import java.util.Locale;

import ixtazo.hubedition.runtimeplatform.Settings;

public class ActSplitDomainAndUser {
	private static final String LOCAL_MACHINE_DOMAIN = Settings.getHost().toUpperCase(Locale.ROOT);

	public String outParamDomain;
	public String outParamUsername;

	public static ActSplitDomainAndUser mosSplitDomainAndUser(String inParamUserNameOrDomainAndName,
			String inParamDefaultUserName) {

		ActSplitDomainAndUser rec = new ActSplitDomainAndUser();

// Splits at the first backslash only: corp\jdoe gives CORP and jdoe, and a\b\c gives A and b\c.
if (inParamUserNameOrDomainAndName.contains("\\")) {
    rec.outParamDomain = inParamUserNameOrDomainAndName.substring(0,
            inParamUserNameOrDomainAndName.indexOf("\\"));
    rec.outParamUsername = inParamUserNameOrDomainAndName
            .substring(inParamUserNameOrDomainAndName.indexOf("\\") + 1);
} else {
    rec.outParamDomain = inParamDefaultUserName;
    rec.outParamUsername = inParamUserNameOrDomainAndName;
}

// Checked before upper-casing; a null second argument without a backslash in the first throws
// NullPointerException here.
if (rec.outParamDomain.equals("."))
    rec.outParamDomain = LOCAL_MACHINE_DOMAIN;
		
		rec.outParamDomain = rec.outParamDomain.toUpperCase(Locale.ROOT);

        return rec;

	}
}

/*
 * The static method returns a new instance whose outParamGroups holds a newly constructed
 * RLGroupRecordList, so callers receive a non-null list object for any sAMAccountName.
 */
package ixtazo.nosauthentication.actions;

import ixtazo.nosauthentication.recordlists.RLGroupRecordList;

public class ActActiveDirectory_GetAccountGroups {

	public RLGroupRecordList outParamGroups;

	public static ActActiveDirectory_GetAccountGroups mosActiveDirectory_GetAccountGroups(
			String inParamSAMAccountName) {

		ActActiveDirectory_GetAccountGroups rec = new ActActiveDirectory_GetAccountGroups();

		rec.outParamGroups = new RLGroupRecordList();
		return rec;

	}
}

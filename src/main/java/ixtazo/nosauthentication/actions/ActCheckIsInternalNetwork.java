/*
 * Decides whether the current HTTP request comes from an internal network. It passes the request's
 * remote address to the platform's internal address check and stores the answer in
 * outParamIsInternal.
 */
package ixtazo.nosauthentication.actions;

import ixtazo.hubedition.http.HttpContext;
import ixtazo.hubedition.runtimeplatform.RuntimePlatformUtils;

public class ActCheckIsInternalNetwork {

	public boolean outParamIsInternal;

	public static ActCheckIsInternalNetwork mosCheckIsInternalNetwork() {

		ActCheckIsInternalNetwork rec = new ActCheckIsInternalNetwork();
		rec.outParamIsInternal = RuntimePlatformUtils
				.internalAddressIdentification(HttpContext.getCurrent()
						.getRequest().getRemoteAddr());
		return rec;
		
	}
}

// Stand-in for com.wf.sdk.plug.WFUser of the WF host framework (a host program that cannot be had
// here): the user now logged in to the host.
package com.wf.sdk.plug;

import com.wf.sdk.WFSDK;
import com.wf.sdk.obj.WFLoginResult;

public class WFUser {

    /** The WF user id of the last login result ("<uid>&<channel>"), or null when nobody is logged in. */
    public static String getUserId() {
        WFLoginResult result = WFSDK.getInstance().getLoginResult();
        return result == null ? null : result.getUid();
    }
}

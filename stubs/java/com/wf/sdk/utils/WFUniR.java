// Stand-in for com.wf.sdk.utils.WFUniR of the WF host framework (a host program that cannot be had
// here): the app's resources looked up by name, in the context the host started the framework with.
package com.wf.sdk.utils;

import android.content.Context;

import com.wf.sdk.WFSDK;

public class WFUniR {

    public static int getStringId(String name) {
        Context context = WFSDK.getInstance().getContext();
        return context.getResources().getIdentifier(name, "string", context.getPackageName());
    }
}

// Stand-in for com.wf.sdk.obj.WFInitResult of the WF host framework (a host program that cannot be had
// here): the plug-in hands it to WFSDK.onInitResult when its channel SDK is ready.
package com.wf.sdk.obj;

public class WFInitResult {
}

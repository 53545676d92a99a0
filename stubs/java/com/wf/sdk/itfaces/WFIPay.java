// Stand-in for com.wf.sdk.itfaces.WFIPay of the WF host framework (a host program that cannot be had
// here): the pay plug-in the host calls.
package com.wf.sdk.itfaces;

import com.wf.sdk.obj.WFPayParams;

public interface WFIPay {

    void pay(WFPayParams params);
}

// Stand-in for com.wf.sdk.obj.WFPayParams of the WF host framework (a host program that cannot be had
// here): what the game buys, as the host hands it to the plug-in's pay.
package com.wf.sdk.obj;

public class WFPayParams {

    private final String wfProductId;
    private final String cpProductName;
    private final int cpPrice;

    /** cpPrice in fen. */
    public WFPayParams(String wfProductId, String cpProductName, int cpPrice) {
        this.wfProductId = wfProductId;
        this.cpProductName = cpProductName;
        this.cpPrice = cpPrice;
    }

    public String getWfProductId() {
        return wfProductId;
    }

    public String getCpProductName() {
        return cpProductName;
    }

    public int getCpPrice() {
        return cpPrice;
    }
}

// Stand-in for com.wf.sdk.adaimpl.WFUserAdapter of the WF host framework (a host program that cannot
// be had here): the user plug-in the host calls.
package com.wf.sdk.adaimpl;

import com.wf.sdk.itfaces.WFExitIAPListener;
import com.wf.sdk.obj.WFUserRoleInfo;

public abstract class WFUserAdapter {

    public abstract void login();

    public abstract void submitExtraData(WFUserRoleInfo extraData);

    public abstract void exit(WFExitIAPListener exitIapListener);

    public abstract boolean isSupportLogout();

    public abstract void logout();
}

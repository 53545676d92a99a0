// Stand-in for com.gism.sdk.GismEventBuilder from UC's Gism (汇川) ad SDK, which is not available
// here. Only the members the code calls: each starts the builder of one event.
package com.gism.sdk;

import com.gism.sdk.event.PayGismEvent;
import com.gism.sdk.event.RegisterGismEvent;
import com.gism.sdk.event.RoleGismEvent;
import com.gism.sdk.event.UpgradeGismEvent;

public class GismEventBuilder {

    public static RegisterGismEvent.Builder onRegisterEvent() {
        return new RegisterGismEvent.Builder();
    }

    public static RoleGismEvent.Builder onRoleEVent() {
        return new RoleGismEvent.Builder();
    }

    public static UpgradeGismEvent.Builder onUpgradeEvent() {
        return new UpgradeGismEvent.Builder();
    }

    public static PayGismEvent.Builder onPayEvent() {
        return new PayGismEvent.Builder();
    }
}

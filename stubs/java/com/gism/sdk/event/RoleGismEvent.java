// Stand-in for com.gism.sdk.event.RoleGismEvent from UC's Gism (汇川) ad SDK, which is not
// available here. Only the builder members the code calls.
package com.gism.sdk.event;

public class RoleGismEvent extends GismEvent {

    private RoleGismEvent() {
        super("role");
    }

    public static class Builder {
        public RoleGismEvent build() {
            return new RoleGismEvent();
        }
    }
}

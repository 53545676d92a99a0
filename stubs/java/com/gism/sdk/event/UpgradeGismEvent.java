// Stand-in for com.gism.sdk.event.UpgradeGismEvent from UC's Gism (汇川) ad SDK, which is not
// available here. Only the builder members the code calls.
package com.gism.sdk.event;

public class UpgradeGismEvent extends GismEvent {

    private UpgradeGismEvent() {
        super("upgrade");
    }

    public static class Builder {
        private final UpgradeGismEvent event = new UpgradeGismEvent();

        public Builder level(int level) {
            event.values.put("level", level);
            return this;
        }

        public UpgradeGismEvent build() {
            return event;
        }
    }
}

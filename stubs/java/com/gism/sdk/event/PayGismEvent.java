// Stand-in for com.gism.sdk.event.PayGismEvent from UC's Gism (汇川) ad SDK, which is not
// available here. Only the builder members the code calls.
package com.gism.sdk.event;

public class PayGismEvent extends GismEvent {

    private PayGismEvent() {
        super("pay");
    }

    public static class Builder {
        private final PayGismEvent event = new PayGismEvent();

        public Builder isPaySuccess(boolean success) {
            event.values.put("success", success);
            return this;
        }

        public Builder payAmount(float amount) {
            event.values.put("amount", amount);
            return this;
        }

        public Builder contentName(String name) {
            event.values.put("content_name", name);
            return this;
        }

        public Builder contentID(long id) {
            event.values.put("content_id", id);
            return this;
        }

        public PayGismEvent build() {
            return event;
        }
    }
}

// Stand-in for com.gism.sdk.event.RegisterGismEvent from UC's Gism (汇川) ad SDK, which is not
// available here. Only the builder members the code calls.
package com.gism.sdk.event;

public class RegisterGismEvent extends GismEvent {

    private RegisterGismEvent() {
        super("register");
    }

    public static class Builder {
        private final RegisterGismEvent event = new RegisterGismEvent();

        public Builder isRegisterSuccess(boolean success) {
            event.values.put("success", success);
            return this;
        }

        public Builder registerType(String type) {
            event.values.put("type", type);
            return this;
        }

        public RegisterGismEvent build() {
            return event;
        }
    }
}

// Stand-in for the event type of UC's Gism (汇川) ad SDK, which is not available here: an event's
// name and values, shown by toString when GismSDK.onEvent logs it.
package com.gism.sdk.event;

import java.util.LinkedHashMap;
import java.util.Map;

public class GismEvent {

    private final String name;
    final Map<String, Object> values = new LinkedHashMap<>();

    GismEvent(String name) {
        this.name = name;
    }

    @Override
    public String toString() {
        return name + " " + values;
    }
}

// Stand-in for com.kwai.monitor.log.OAIDProxy from the Kuaishou (快手) monitor SDK, which is not
// available here: the app hands the SDK its OAID through it.
package com.kwai.monitor.log;

public interface OAIDProxy {
    String getOAID();
}

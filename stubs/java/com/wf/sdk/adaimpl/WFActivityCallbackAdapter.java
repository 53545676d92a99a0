// Stand-in for com.wf.sdk.adaimpl.WFActivityCallbackAdapter of the WF host framework (a host program
// that cannot be had here): the lifecycle callback a plug-in registers with WFSDK.setActivityCallback;
// the host's activity hands its events on through WFSDK. An adapter: each event does nothing until
// a plug-in overrides it.
package com.wf.sdk.adaimpl;

import android.content.Intent;

public class WFActivityCallbackAdapter {

    public void onStart() {
    }

    public void onRestart() {
    }

    public void onResume() {
    }

    public void onPause() {
    }

    public void onStop() {
    }

    public void onDestroy() {
    }

    public void onNewIntent(Intent newIntent) {
    }

    public void onActivityResult(int requestCode, int resultCode, Intent data) {
    }

    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
    }
}

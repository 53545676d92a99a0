/*
 * Runs a prepared JavaScript string in the fragment's current web view, reading that view when it
 * runs, and logs the hand-off; the fragment posts it from evaluateScript.
 */
package com.jaltano.bn.bnfloat.ui;

import android.os.Build;
import android.webkit.ValueCallback;

import com.jaltano.sdk.statistics.BnLog;

final class LoginJsRunnable implements Runnable {
    private FloatDetailsDialogFragment owner;
    private String script;

    LoginJsRunnable(FloatDetailsDialogFragment owner, String script) {
        this.owner = owner;
        this.script = script;
    }

    @Override
    public final void run() {
        // evaluateJavascript exists from API 19 (KITKAT), so older versions load the "javascript:"
        // string as a URL instead.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            owner.webView.getWebView().evaluateJavascript(script, new ValueCallback() {
                @Override
                public final void onReceiveValue(Object value) {
                    BnLog.easyLog("FloatDetailsDialogFragment", "load login js success");
                }
            });
        } else {
            owner.webView.getWebView().loadUrl(script);
            BnLog.easyLog("FloatDetailsDialogFragment", "load login js success");
        }
    }
}

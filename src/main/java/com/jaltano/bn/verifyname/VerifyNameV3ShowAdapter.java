/*
 * Tracks a priority level for verification dialog requests: showDialog ignores a request with null
 * data or with a level below the highest level accepted so far, and otherwise records that level.
 */
package com.jaltano.bn.verifyname;

import com.jaltano.bn.verifyname.entity.VerifyNameDialogEntity;
import com.jaltano.sdk.statistics.BnLog;

public final class VerifyNameV3ShowAdapter {

    private VerifyNameDialogEntity showData;
    private int level;

    private DialogListener listener;

    private static void log(String msg) {
        BnLog.easyLog("VerifyNameV3ShowAdapter", msg);
    }

    private void setListener(DialogListener listener) {
        this.listener = listener;
    }

    private synchronized void showDialog(VerifyNameDialogEntity data, int level) {
        if (null == data) {
            log("show dialog error, data is null");
            return;
        }
        // level starts at the int default 0, so negative levels are refused from the start, while
        // a request at the same level is accepted.
        if (level < this.level) {
            log("this level less than now level");
            return;
        }
        this.level = level;
    }

    private VerifyNameDialogManager.VerifyStateListener dialogCallback = new VerifyNameDialogManager.VerifyStateListener() {
        @Override
        public void onShow() {

        }

        @Override
        public void onDismiss() {

        }
    };


    public interface DialogListener {
        void onShow();

        void onClose();

        void onDismiss();
    }
}

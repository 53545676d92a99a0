/*
 * Forwards the close action of FloatCusserDefaultLayout to the owning fragment's onClose, which
 * closes the details dialog.
 */
package com.jaltano.bn.bnfloat.ui;

import com.jaltano.bn.bnfloat.widget.FloatCusserDefaultLayout;

final class CusserLayoutActionListener implements FloatCusserDefaultLayout.OnActionListener {
    private FloatDetailsDialogFragment owner;

    CusserLayoutActionListener(FloatDetailsDialogFragment owner) {
        this.owner = owner;
    }

    @Override
    public final void close() {
        owner.onClose();
    }
}

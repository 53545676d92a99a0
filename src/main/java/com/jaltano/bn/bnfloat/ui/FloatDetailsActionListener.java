/*
 * Bridges BnBarWebView's bar actions to the owning fragment: close calls its onClose, and reload
 * builds the page URL again and reloads it through reloadPage.
 */
package com.jaltano.bn.bnfloat.ui;

import com.jaltano.sdk.ui.widget.BnBarWebView;

final class FloatDetailsActionListener implements BnBarWebView.OnAcitonListener {
    private FloatDetailsDialogFragment owner;

    FloatDetailsActionListener(FloatDetailsDialogFragment owner) {
        this.owner = owner;
    }

    @Override
    public final void close() {
        owner.onClose();
    }

    @Override
    public final void reload() {
        owner.reloadPage();
    }
}

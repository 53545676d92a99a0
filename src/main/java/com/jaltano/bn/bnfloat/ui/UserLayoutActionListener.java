/*
 * Forwards actions from the default user layout to the fragment: close dismisses it, and loginOut
 * closes it first, then passes the message to the logout callback if one is set.
 */
package com.jaltano.bn.bnfloat.ui;

import com.jaltano.bn.bnfloat.widget.FloatUserDefaultLayout;

final class UserLayoutActionListener implements FloatUserDefaultLayout.OnActionListener {
    private FloatDetailsDialogFragment owner;

    UserLayoutActionListener(FloatDetailsDialogFragment owner) {
        this.owner = owner;
    }

    @Override
    public final void loginOut(String msg) {
        close();
        if (owner.callback != null) {
            owner.callback.onLoginOut(msg);
        }
    }

    @Override
    public final void close() {
        owner.onClose();
    }
}

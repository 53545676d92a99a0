/*
 * Loads the owner's page the first time it runs, then sets the owner's loaded flag so later posts
 * do nothing.
 */
package com.jaltano.bn.bnfloat.ui;

final class LoadUrlRunnable implements Runnable {
    private FloatDetailsDialogFragment owner;

    LoadUrlRunnable(FloatDetailsDialogFragment owner) {
        this.owner = owner;
    }

    @Override
    public final void run() {
        if(!owner.loaded) {
            owner.reloadPage();
            owner.loaded = true;
        }
    }
}

// Stand-in for com.wf.sdk.itfaces.WFExitIAPListener of the WF host framework (a host program that
// cannot be had here): told when the plug-in's exit has finished, so the host can close the game.
package com.wf.sdk.itfaces;

public interface WFExitIAPListener {

    void onFinish();
}

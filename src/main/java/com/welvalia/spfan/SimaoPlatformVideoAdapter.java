/*
 * Gives video adapters pause, resume and back-press hooks that do nothing unless overridden.
 */
package com.welvalia.spfan;

/**
 * The video zone forwards the activity's pause, resume and back press to the adapter on screen.
 */
public abstract class SimaoPlatformVideoAdapter extends SimaoPlatformAdapter {
    public void onPause() {

    }

    public void onResume() {

    }

    public void onBackPressed() {

    }
}

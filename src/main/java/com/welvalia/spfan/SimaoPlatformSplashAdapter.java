/*
 * Gives splash adapters pause and resume hooks that do nothing unless overridden.
 */
package com.welvalia.spfan;

/**
 * The splash zone forwards the activity's pause and resume to the adapter on screen.
 */
public abstract class SimaoPlatformSplashAdapter extends SimaoPlatformAdapter {
    public void onPause() {

    }

    public void onResume() {

    }
}

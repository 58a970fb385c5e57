/*
 * A single callback for closing the protocol dialog.
 */
package com.welvalia.spfan.simaohuawei.protocol;

/**
 * Told when the user closes the protocol dialog without answering.
 */
public interface ICloseDlgListener {
    void onCloseDlg();
}

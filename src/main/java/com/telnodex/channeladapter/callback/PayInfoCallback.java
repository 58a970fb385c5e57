/*
 * Receives the result of a purchase: the delivered product id, or an error text.
 */
package com.telnodex.channeladapter.callback;

/**
 * The outcome of a purchase as onActivityResult reports it.
 */
public interface PayInfoCallback {
    void onSuccess(String productId);

    void onFail(String error);
}

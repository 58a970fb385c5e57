/*
 * Declares what every channel offers the game: login, exit, the market package name and payment.
 * Results come back through LoginCallback and PayCallback.
 */
package com.telnodex.channeladapter;

import android.app.Activity;

/**
 * What the game calls on every channel; each channel extends this.
 */
public abstract class ChannelAdapterMain {

    public abstract void login(Activity activity, LoginCallback callback);

    public abstract void exitGame(Activity activity);

    public abstract String marketPackageName();

    public abstract void pay(Activity activity, ProductInfo productInfo, PayCallback callback);

    /**
     * The product that a purchase asks for. The no-argument constructor leaves every field null
     * for the caller to fill in.
     */
    public static class ProductInfo {
        public String productId;
        public String title;
        /** The price as the channel's purchase request takes it, e.g. "6.00". */
        public String amount;

        public ProductInfo() {
        }

        public ProductInfo(String productId, String title, String amount) {
            this.productId = productId;
            this.title = title;
            this.amount = amount;
        }
    }

    public interface LoginCallback {
        void onSuccess();

        void onFailure(String error);
    }

    public interface PayCallback {
        void onSuccess(String productId);

        void onFailure(String error);
    }
}

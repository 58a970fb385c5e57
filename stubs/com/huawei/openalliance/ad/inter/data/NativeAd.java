// Stand-in for the Huawei ads SDK (PPS) class NativeAd: the plain ad NativeAdLoader serves, made from
// its ad id. Its image is a framework drawable, which Universal Image Loader reads locally.
package com.huawei.openalliance.ad.inter.data;

import java.util.Collections;
import java.util.List;

public class NativeAd implements INativeAd {
    private final String adId;
    private final List<ImageInfo> imageInfos;
    private boolean clicked;
    private boolean autoDownloadApp;

    public NativeAd(String adId) {
        this.adId = adId;
        // A bundled framework icon serves as the image, whereas real ads carry image URLs that
        // come with the ad from the server.
        this.imageInfos = Collections.singletonList(
                new ImageInfo("drawable://" + android.R.drawable.ic_menu_gallery));
    }

    @Override
    public String getTitle() {
        return "Ad " + adId;
    }

    @Override
    public String getLabel() {
        return "Sponsored: " + adId;
    }

    @Override
    public List<ImageInfo> getImageInfos() {
        return imageInfos;
    }

    @Override
    public boolean isClicked() {
        return clicked;
    }

    /** Called by PPSNativeView when the view holding this ad is clicked. */
    public void markClicked() {
        clicked = true;
    }

    @Override
    public void setAutoDownloadApp(boolean autoDownload) {
        autoDownloadApp = autoDownload;
    }
}

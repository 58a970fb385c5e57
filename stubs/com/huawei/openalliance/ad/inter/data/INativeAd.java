// Stand-in for the Huawei ads SDK (PPS) interface INativeAd.
package com.huawei.openalliance.ad.inter.data;

import java.util.List;

public interface INativeAd {
    String getTitle();

    String getLabel();

    List<ImageInfo> getImageInfos();

    boolean isClicked();

    void setAutoDownloadApp(boolean autoDownload);
}

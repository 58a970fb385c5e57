// Stand-in for the Huawei ads SDK (PPS) class AppDownloadButton.
package com.huawei.openalliance.ad.views;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.Button;

public class AppDownloadButton extends Button {
    public AppDownloadButton(Context context) {
        super(context);
    }

    public AppDownloadButton(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void refreshStatus() {
        // Only redraws the button, whereas the real button updates its label to show the app's
        // download or install state.
        invalidate();
    }
}

/*
 * Registers the rewarded-video adapter together with the banner, interstitial and splash adapter
 * classes, and serves as the process-wide platform instance that adapters reach through
 * instance(). When an activity is registered, a protocol dialog is shown unless agreement is
 * already stored. The dialog callbacks dismiss it, and the cancel and close paths also finish that
 * activity. protocolOnDestroy releases both the dialog and the activity.
 */
package com.welvalia.spfan.simaohuawei;

import android.app.Activity;
import android.content.Context;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;

import com.welvalia.spfan.SimaoAdPlatform;
import com.welvalia.spfan.simaohuawei.protocol.ICloseDlgListener;
import com.welvalia.spfan.simaohuawei.protocol.ProtocolDialog;
import com.welvalia.spfan.simaohuawei.protocol.SharedInfoService;
import com.huawei.openalliance.ad.inter.HiAd;

import java.util.ArrayList;

public class SimaoPlatformHuawei extends SimaoAdPlatform implements ProtocolDialog.ProtocalDialogCallback, ICloseDlgListener {
    /**
     * Created lazily on the first instance() call and reused afterwards; the private constructor
     * leaves instance() as the only way to obtain it.
     */
    private static SimaoPlatformHuawei _instance = null;

    public static SimaoPlatformHuawei instance() {
        if (_instance == null) {
            _instance = new SimaoPlatformHuawei();
        }
        return _instance;
    }

    public static boolean isInitSdk = false;

    private ProtocolDialog dialog;

    private SimaoPlatformHuawei() {

    }

    @Override
    public ArrayList<Class> getAdapterClasses() {

        ArrayList<Class> list = new ArrayList<Class>();
        list.add(SimaoHuaweiBannerAdapter.class);
        list.add(SimaoHuaweiInterstitialAdapter.class);
        list.add(SimaoHuaweiVideoAdapter.class);
        list.add(SimaoHuaweiSplashAdapter.class);

        return list;
    }

    /**
     * Enables SDK debug logging only while isInitSdk is false.
     */
    public void initSdk(Context context) {
        if (!isInitSdk) {
            HiAd.getInstance(context).initLog(true, Log.DEBUG);
        }
    }
    private Activity mActivity;
    @Override
    public void onRegisted(Activity activity) {
        super.onRegisted(activity);

        mActivity = activity;
        // The stored agreement flag decides whether the dialog appears at all, so an agreed user
        // sees nothing on registration.
        if (!SharedInfoService.getInstance(mActivity).getIsAgreeProtocol()) {
            showProtocol(mActivity);
        }

    }

    public void showProtocol(Context context){
        // 获取整个布局界面
        View protocolDialogView = LayoutInflater.from(context).inflate(context.getResources().getIdentifier("protocol_dialog_content", "layout", context.getPackageName()), null);
        // When a dialog already exists, this call only dismisses it. A dialog is built and shown
        // only when none exists: on the first call, or after protocolOnDestroy.
        if(dialog !=null){
            dialog.dismiss();
        }else {
            // Layout and title are looked up by name in the calling context's package, so the host
            // app must define protocol_dialog_content and protocol_title.
            dialog = new ProtocolDialog(context, context.getString(context.getResources().getIdentifier("protocol_title", "string", context.getPackageName())), protocolDialogView);
            dialog.setCallback(this);
            dialog.setICloseDlgListener(this);
            // Not cancelable, so the dialog can be left only through its ok, cancel or close
            // callbacks.
            dialog.setCancelable(false);
            dialog.show();
        }

    }

    public void protocolOnDestroy(){
        if(dialog!=null){
            dialog.dismiss();
        }
        // The destroyed activity and the dialog built on it are released.
        dialog = null;
        mActivity = null;
    }

    @Override
    public void onCloseDlg() {
        // Does nothing once protocolOnDestroy has cleared mActivity; otherwise declining ends the
        // registered activity.
        if (mActivity != null){

            if(dialog!=null){
                dialog.dismiss();
            }
            mActivity.finish();
        }
    }

    @Override
    public void okCallback(boolean openInfo) {
        if(dialog != null){
            dialog.dismiss();
        }
    }

    @Override
    public void cancelCallback() {
        // Behaves like onCloseDlg: dismisses the dialog and finishes the registered activity, if
        // one is still held.
        if (mActivity != null){

            if(dialog!=null){
                dialog.dismiss();
            }
            mActivity.finish();
        }
    }



    /**
     * Identification values reported to the aggregation layer for this platform.
     */
    @Override public String typeEnumName() { return "ZYAGAdPlatformTypeHuawei"; }
    @Override public int typeId() { return 206; }
    @Override public String analyticsName() { return "Huawei";  }
    @Override public String sdkVersion() { return "13.4.33.300"; }
}

package com.telnodex.channeladapter;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.content.IntentSender;
import android.content.SharedPreferences;
import android.text.TextUtils;
import android.util.Log;

import com.huawei.agconnect.config.AGConnectServicesConfig;
import com.huawei.agconnect.config.LazyInputStream;
import com.huawei.hmf.tasks.OnFailureListener;
import com.huawei.hmf.tasks.OnSuccessListener;
import com.huawei.hmf.tasks.Task;
import com.huawei.hms.api.HuaweiApiClient;
import com.huawei.hms.api.HuaweiMobileServicesUtil;
import com.huawei.hms.common.ApiException;
import com.huawei.hms.iap.Iap;
import com.huawei.hms.iap.IapApiException;
import com.huawei.hms.iap.IapClient;
import com.huawei.hms.iap.entity.ConsumeOwnedPurchaseReq;
import com.huawei.hms.iap.entity.ConsumeOwnedPurchaseResult;
import com.huawei.hms.iap.entity.InAppPurchaseData;
import com.huawei.hms.iap.entity.OwnedPurchasesReq;
import com.huawei.hms.iap.entity.OwnedPurchasesResult;
import com.huawei.hms.iap.entity.PurchaseIntentResult;
import com.huawei.hms.iap.entity.PurchaseIntentWithPriceReq;
import com.huawei.hms.iap.entity.PurchaseResultInfo;
import com.huawei.hms.jos.JosApps;
import com.huawei.hms.jos.games.Games;
import com.huawei.hms.jos.games.player.Player;
import com.huawei.hms.jos.games.player.PlayerExtraInfo;
import com.huawei.hms.support.api.client.ResultCallback;
import com.huawei.hms.support.api.client.Status;
import com.huawei.hms.support.api.entity.game.GameUserData;
import com.huawei.hms.support.api.game.CertificateIntentResult;
import com.huawei.hms.support.api.game.GameLoginHandler;
import com.huawei.hms.support.api.game.GameLoginResult;
import com.huawei.hms.support.api.game.HuaweiGame;
import com.huawei.hms.support.api.game.PlayerCertificationInfo;
import com.huawei.hms.support.hwid.HuaweiIdAuthManager;
import com.huawei.hms.support.hwid.request.HuaweiIdAuthParams;
import com.huawei.hms.support.hwid.request.HuaweiIdAuthParamsHelper;
import com.huawei.hms.support.hwid.result.AuthHuaweiId;
import com.huawei.updatesdk.service.appmgr.bean.ApkUpgradeInfo;
import com.huawei.updatesdk.service.otaupdate.CheckUpdateCallBack;
import com.telnodex.channeladapter.callback.PayInfoCallback;

import java.io.IOException;
import java.io.InputStream;
import java.io.Serializable;
import java.util.HashSet;
import java.util.List;
import java.util.Set;
import java.util.UUID;

import org.json.JSONException;
import org.json.JSONObject;

public class ChannelAdapterHuawei extends ChannelAdapterMain {

    private static final String TAG = "ContentValues";

    /**
     * Request code that signIn passes to startActivityForResult; onActivityResult compares against
     * it to route the result to handleSignInResult.
     */
    private static final int SIGN_IN_INTENT = 3000;

    /**
     * pay starts its payment resolution with REQUEST_CODE_BUY, and onActivityResult parses
     * REQUEST_CODE_BUY and REQUEST_CODE_SUBSCRIBE the same way.
     */
    private static final int REQUEST_CODE_BUY = 4001;
    private static final int REQUEST_CODE_SUBSCRIBE = 4002;
    /**
     * A result under this code is always reported as a payment failure, whatever the result code.
     */
    private static final int REQUEST_CODE_COMFIRM_TO_PAY = 4005;

    /**
     * Fallback that UpdateCallBack uses when the update intent lacks the status or failcause
     * extra.
     */
    private static final int DEFAULT_VALUE = -1;
    /**
     * purchaseToken集合，key为PURCHASETOKEN_KEY
     */
    private static final String PURCHASETOKEN_KEY = "purchasetokenSet";
    /**
     * 数据库
     */
    private static final String DATA_NAME = "database";

    /**
     * Set by login or by the player lookup in handleSignInResult; gameBegin and gamePlayExtra
     * return at once while it is empty.
     */
    private String playerId;
    private String displayName;
    /**
     * Holds the transactionId returned for the GAMEBEGIN event; it stays null until gameBegin
     * succeeds, and gamePlayExtra passes it either way.
     */
    private String sessionId = null;
    /**
     * 是否实名制
     */
    private boolean IsRealName;
    //是否成年人
    private boolean IsAdult;
    /**
     * Created only in initHMSAgent; calling pay, queryPurchases or consumeOwnedPurchase before
     * that throws a NullPointerException.
     */
    private IapClient mClient;
    /**
     * Purchase token of the purchase handled most recently, set by onActivityResult and
     * deliverProduct; null before any purchase.
     */
    private String orderID;
    /**
     * Public key passed to every CipherUtil.doCheck call; the caller sets it before paying or
     * querying, because all signature checks read it.
     */
    public String pay_public_key;


    /**
     * Connects through ConnectClientSupport and then runs the game login. Return code 0 with user
     * data stores the name and id and calls onSuccess. Any other code calls onFailure with that
     * code, and a null client fails at once.
     */
    @Override
    public void login(final Activity activity, final LoginCallback callback) {
        Log.d(TAG, "game login: begin");
        ConnectClientSupport.get().connect(activity, new ConnectClientSupport.IConnectCallBack() {
            @Override
            public void onResult(HuaweiApiClient client) {
                if (client != null) {
                    HuaweiGame.HuaweiGameApi.login(client, activity, 1, new GameLoginHandler() {
                        @Override
                        public void onResult(int returnCode, GameUserData gameUserData) {
                            Log.i(TAG,"login result:" + returnCode);
                            if (returnCode == 0 && gameUserData != null){
                                Log.i(TAG,"displayName:" + gameUserData.getDisplayName());
                                Log.i(TAG,"playerId:" + gameUserData.getPlayerId());
                                displayName = gameUserData.getDisplayName();
                                playerId    = gameUserData.getPlayerId();
                                callback.onSuccess();
                            }else {
                                callback.onFailure("登录失败： "+String.valueOf(returnCode));
                            }
                        }

                        // An account switch restarts the whole login with the same callback, so
                        // the caller can receive more than one result.
                        @Override
                        public void onChange() {
                            //帐号切换
                            login(activity,callback);
                        }
                    }).setResultCallback(new ResultCallback<GameLoginResult>() {
                        // This status callback only logs; success and failure reach the caller
                        // only through the GameLoginHandler above.
                        @Override
                        public void onResult(GameLoginResult gameLoginResult) {
                            if(gameLoginResult == null || gameLoginResult.getStatus() == null){
                            }else {
                                int retCode = gameLoginResult.getStatus().getStatusCode();
                                Log.d(TAG,"onResult:" + String.valueOf(retCode));
                                if (retCode == 1) {
                                    Log.d(TAG,"onResult:失败");
                                }
                            }
                        }
                    });

                } else {
                    callback.onFailure("登录失败");
                }
            }
        });
    }

    @Override
    public void exitGame(Activity activity) {

    }

    @Override
    public String marketPackageName() {
        return null;
    }

    @Override
    public void pay(final Activity activity, final ChannelAdapterMain.ProductInfo productInfo, PayCallback callback) {

    }

    /**
     * Opens the account sign-in screen with the game auth parameters; the result comes back to
     * onActivityResult under SIGN_IN_INTENT.
     */
    public void signIn(Activity activity) {
        activity.startActivityForResult(HuaweiIdAuthManager.getService(activity, new HuaweiIdAuthParamsHelper(HuaweiIdAuthParams.DEFAULT_AUTH_REQUEST_PARAM_GAME).createParams()).getSignInIntent(), SIGN_IN_INTENT);
    }

    /**
     * Requests a priced consumable purchase intent and opens the payment screen only when the
     * returned payment data and signature are both present and the signature verifies against
     * pay_public_key. A null result, status or resolution, or empty data or signature, ends
     * without logging or opening anything.
     */
    public void pay(final Activity activity, final ProductInfo productInfo) {
        Log.d(TAG, "pay: begin");
        Task<PurchaseIntentResult> task = mClient.createPurchaseIntentWithPrice(createPurchaseIntentWithPriceReq(productInfo.productId,productInfo.title,productInfo.amount));
        task.addOnSuccessListener(new OnSuccessListener<PurchaseIntentResult>() {
            @Override
            public void onSuccess(PurchaseIntentResult result) {
                Log.i(TAG, "createPurchaseIntentWithPrice, success");
                if (result == null) {
                    return;
                }
                Status status = result.getStatus();
                if (status == null || status.getResolution() == null) {
                    return;
                }
                if (!TextUtils.isEmpty(result.getPaymentSignature()) && !TextUtils.isEmpty(result.getPaymentData())) {
                    boolean payResult = CipherUtil.doCheck(result.getPaymentData(), result.getPaymentSignature(), pay_public_key);
                    if (payResult) {
                        if (status.hasResolution()) {
                            try {
                                // The product id is saved before the screen opens, so
                                // deliverProduct can later compare a leftover purchase with the
                                // last product the user tried to buy.
                                saveData(activity, productInfo.productId);
                                status.startResolutionForResult(activity, REQUEST_CODE_BUY);
                            } catch (IntentSender.SendIntentException exp) {
                                Log.e( TAG, exp.getMessage());
                            }
                        } else {
                            Log.e(TAG, "intent is null" );
                        }
                    } else {
                        Log.e(TAG, "Verify signature fail." );
                    }
                }
            }
        }).addOnFailureListener(new OnFailureListener() {
            @Override
            public void onFailure(Exception e) {
                Log.e(TAG, "createPurchaseIntentWithPrice, fail");
                Log.e(TAG, "createPurchaseIntentWithPrice, " + e.getMessage());
                // ExceptionHandle.handle turns the failure into a return code; 0 and 60055 skip
                // the switch, and codes other than the two cases below do nothing more.
                int returnCode = ExceptionHandle.handle(activity, e);

                if (returnCode != 0 && returnCode != 60055) {
                    switch (returnCode) {
                        // 未登录
                        case 60050:
                            // Only the sign-in screen is opened; the purchase is not retried here
                            // once sign-in finishes.
                            signIn(activity);
                            break;
                        // 商品已拥有，查询漏单
                        case 60051:
                            // These callbacks only log, but deliverProduct still marks and
                            // consumes each recovered purchase, which clears the owned item.
                            queryPurchases(activity, new queryPurchasesCallback() {
                                @Override
                                public void onSuccess(String productId) {
                                    Log.d(TAG, "yyyyyyy onSuccess: " + productId);
                                }

                                @Override
                                public void onFail(String error) {
                                    Log.d(TAG, "onFail: " + error);
                                }
                            });
                            break;
                        default:
                            break;
                    }
                }
            }
        });
    }

    /**
     * Builds a consumable request with currency fixed to CNY and country to CN; amount and
     * productName pass through unchanged as the caller's strings.
     */
    private PurchaseIntentWithPriceReq createPurchaseIntentWithPriceReq(String productId, String productName, String amount) {
        PurchaseIntentWithPriceReq req = new PurchaseIntentWithPriceReq();
        req.setProductId(productId);
        req.setPriceType(IapClient.PriceType.IN_APP_CONSUMABLE);
        req.setCurrency("CNY");
        req.setDeveloperPayload("CreatePurchaseIntentWithPrice");
        req.setSdkChannel("1");
        req.setProductName(productName);
        req.setAmount(amount);
        req.setServiceCatalog("X6");
        req.setCountry("CN");

        return req;
    }

    /**
     * 是否实名制
     */
    public boolean isRealName() {
        // False until gamePlayExtra receives non-null extra info, since the field starts with the
        // boolean default.
        return IsRealName;
    }

    /**
     * 是否成年
     */
    public boolean isAdult() {
        // Same rule as isRealName: false until gamePlayExtra succeeds with non-null extra info.
        return IsAdult;
    }

    /**
     * Fetches owned consumables with a null continuation token and does not follow any token the
     * result returns. A null result or a failed task calls onFail once, and a null data list calls
     * neither method. Every other entry goes to deliverProduct, so the callback can fire once per
     * entry.
     */
    public void queryPurchases(final Activity activity, final queryPurchasesCallback callback) {
        Log.i(TAG, "call obtainOwnedPurchases");
        Task<OwnedPurchasesResult> task = mClient.obtainOwnedPurchases(createOwnedPurchasesReq(IapClient.PriceType.IN_APP_CONSUMABLE, null));
        task.addOnSuccessListener(new OnSuccessListener<OwnedPurchasesResult>() {
            @Override
            public void onSuccess(OwnedPurchasesResult result) {
                Log.i(TAG, "obtainOwnedPurchases, success");
                if (result == null) {
                    callback.onFail("queryPurchases result is null");
                    return;
                }
                if (result.getInAppPurchaseDataList() != null) {
                    List<String> inAppPurchaseDataList = result.getInAppPurchaseDataList();
                    List<String> inAppSignature = result.getInAppSignature();
                    for (int i = 0; i < inAppPurchaseDataList.size(); i++) {
                        String inAppPurchaseData = inAppPurchaseDataList.get(i);
                        // The signature list has to be index-aligned with the data list and at
                        // least as long, or get(i) throws.
                        String inAppSignatureData = inAppSignature.get(i);
                        deliverProduct(activity, inAppPurchaseData, inAppSignatureData,callback);
                    }
                }
            }
        }).addOnFailureListener(new OnFailureListener() {
            @Override
            public void onFailure(Exception e) {
                Log.e(TAG, "obtainOwnedPurchases, fail");
                callback.onFail(e.getLocalizedMessage());
            }
        });
    }

    /**
     * A null continuation token asks for the listing from its start.
     */
    private OwnedPurchasesReq createOwnedPurchasesReq(int priceType, String continuationToken) {
        OwnedPurchasesReq req = new OwnedPurchasesReq();
        req.setPriceType(priceType);
        req.setContinuationToken(continuationToken);
        return req;
    }

    /**
     * Hides the floating game window while the activity is paused; onResume shows it again.
     */
    public void onPause(Activity activity) {
        hideFloatWindow(activity);
    }

    public void onResume(Activity activity) {
        showFloatWindow(activity);
    }

    /**
     * Registers the Application with the HMS utility class.
     */
    public void init(Application application) {
        HuaweiMobileServicesUtil.setApplication(application);
    }

    /**
     * Initialises the JOS apps client and creates mClient from this activity; the IAP methods that
     * use mClient depend on this call.
     */
    public void initHMSAgent(Activity activity) {
        JosApps.getJosAppsClient(activity, null).init();
        //获取IapClient实例
        mClient = Iap.getIapClient(activity);
        Log.i(TAG, "初始化成功 | init success");
    }

    /**
     * Returns the product id last stored by saveData, or the default "999" when GameData holds no
     * Buyid; deliverProduct compares it with a recovered purchase's product id.
     */
    public String loadData(Activity activity) {
        SharedPreferences sp = activity.getSharedPreferences("GameData",
                Context.MODE_PRIVATE);
        String data = sp.getString("Buyid","999");
        Log.d("读取数据 ","data is " + data);
        return data;
    }
    //保存购买的商品id，用于补单时比对
    private void saveData(Activity activity,String name) {
        SharedPreferences.Editor editor = activity.getSharedPreferences("GameData",
                Context.MODE_PRIVATE).edit();
        editor.putString("Buyid", name);
        editor.apply();
    }

    private void removeData(Activity activity) {
        SharedPreferences sp = activity.getSharedPreferences("GameData",
                Context.MODE_PRIVATE);
        if (sp == null) {
            return;
        }
        sp.edit().clear().apply();
    }

    public String getDisplayName() {
        return displayName;
    }

    public String getPlayerId() {
        return playerId;
    }

    /**
     * Null until a purchase token has been handled; afterwards the token from the latest success,
     * owned-item or recovery path.
     */
    public String getOrderID() {
        return orderID;
    }

    public void showFloatWindow(Activity activity) {
        Games.getBuoyClient(activity).showFloatWindow();
    }

    public void hideFloatWindow(Activity activity) {
        Games.getBuoyClient(activity).hideFloatWindow();
    }

    /**
     * Connects, then asks for the player's certification info. Status code 0 passes the int from
     * hasAdault to onSuccess. Null info or status, or any other code, calls onFailure, and a null
     * client calls neither method.
     */
    public void getCertificateInfo(Activity activity, final certificateInfoCallback certificateInfoCallback) {
        ConnectClientSupport.get().connect(activity, new ConnectClientSupport.IConnectCallBack() {
            @Override
            public void onResult(HuaweiApiClient client) {
                if (client != null){
                    //获取是否成年信息
                    HuaweiGame.HuaweiGameApi.getPlayerCertificationInfo(client).setResultCallback(new ResultCallback<PlayerCertificationInfo>() {
                        @Override
                        public void onResult(PlayerCertificationInfo playerCertificationInfo) {
                            if (playerCertificationInfo == null || playerCertificationInfo.getStatus() == null){
                                certificateInfoCallback.onFailure();
                            }else {
                                if (playerCertificationInfo.getStatus().getStatusCode() == 0){
                                    certificateInfoCallback.onSuccess(playerCertificationInfo.hasAdault());
                                }else {
                                    certificateInfoCallback.onFailure();
                                }
                            }
                        }
                    });
                }
            }
        });
    }

    /**
     * onSuccess receives the raw int from PlayerCertificationInfo.hasAdault as is.
     */
    public interface certificateInfoCallback {
        void onSuccess(int isAdult);
        void onFailure();
    }

    /**
     * Connects and opens the certification screen with startActivity only when the status code is
     * 0 and an intent is returned; every other outcome only logs or does nothing.
     */
    public void getCertificateIntent(Activity activity) {
        ConnectClientSupport.get().connect(activity, new ConnectClientSupport.IConnectCallBack() {
            @Override
            public void onResult(HuaweiApiClient client) {
                if(client != null){
                    HuaweiGame.HuaweiGameApi.getPlayerCertificationIntent(client).setResultCallback(new ResultCallback<CertificateIntentResult>() {
                        @Override
                        public void onResult(CertificateIntentResult result) {
                            if (result == null || result.getStatus() == null){
                                Log.e("getCertificateIntent","result is null");
                            }else {
                                int retCode = result.getStatus().getStatusCode();
                                if (retCode == 0){
                                    Intent intent = result.getCertificationIntent();
                                    if(intent != null){
                                        activity.startActivity(intent);
                                    }
                                }else {
                                    Log.e("getCertificateIntent","result:" + retCode);
                                }
                            }
                        }
                    });
                }
            }
        });
    }

    /**
     * Used by queryPurchases: onSuccess gets a recovered product id, and onFail may be called once
     * for each purchase that cannot be delivered.
     */
    public interface queryPurchasesCallback {
        void onSuccess(String productId);
        void onFail(String error);
    }

    /**
     * The outcome of the update check arrives in UpdateCallBack, which holds this activity for
     * showing the dialog.
     */
    public void checkUpdate(Activity activity) {
        JosApps.getAppUpdateClient(activity).checkAppUpdate(activity, new UpdateCallBack(activity));
    }

    /**
     * Overlays the connect configuration with the agconnect-services.json asset; if the asset
     * cannot be opened, the stream supplier returns null instead of throwing.
     */
    public void attachBaseContext(Context context) {
        //使用agconnect-services.json文件配置
        AGConnectServicesConfig config = AGConnectServicesConfig.fromContext(context);
        config.overlayWith(new LazyInputStream(context) {
            public InputStream get(Context context) {
                try {
                    return context.getAssets().open("agconnect-services.json");
                } catch (IOException e) {
                    return null;
                }
            }
        });
    }

    /**
     * Receives update-check results; only onUpdateInfo acts, and the other callbacks just log a
     * warning without using their response codes.
     */
    private static class UpdateCallBack implements CheckUpdateCallBack {
        private static final String TAG = "AppUpdateManager";

        private Activity apiActivity;

        private UpdateCallBack(Activity apiActivity) {
            this.apiActivity = apiActivity;
        }


        @Override
        public void onUpdateInfo(Intent intent) {
            if(intent!=null) {
                // Missing extras fall back to DEFAULT_VALUE. The status line is logged even after
                // the dialog is shown.
                int status = intent.getIntExtra("status", DEFAULT_VALUE);
                int rtnCode = intent.getIntExtra("failcause", DEFAULT_VALUE);
                String rtnMessage = intent.getStringExtra("failreason");
                Serializable info = intent.getSerializableExtra("updatesdk_update_info");
                // A dialog is shown only when the extra is an ApkUpgradeInfo; a missing or
                // other-typed extra just falls through to the log line.
                if(info instanceof ApkUpgradeInfo) {
                    JosApps.getAppUpdateClient(apiActivity).showUpdateDialog(apiActivity, (ApkUpgradeInfo) info, false);

                }

                Log.e(TAG,"onUpdateInfo: onUpdateInfo status: " + status
                        +", rtnCode: "+rtnCode+", rtnMessage: "+rtnMessage);
            }
        }

        @Override
        public void onMarketInstallInfo(Intent intent) {
            Log.w(TAG,"info not instanceof ApkUpgradeInfo");
        }

        @Override
        public void onMarketStoreError(int responseCode) {
            //调用检查新版本接口失败
            Log.w(TAG,"check update failed");
        }

        @Override
        public void onUpdateStoreError(int responseCode) {
            //调用检查新版本接口失败
            Log.w(TAG,"check update failed");
        }
    }
    /**
     * loginCallback is used only for sign-in results and callback only for purchase results.
     * Requests with other codes are ignored.
     */
    public void onActivityResult(Activity activity,int requestCode,int resultCode, Intent data, PayInfoCallback callback, LoginCallback loginCallback) {
        // Sign-in results go to handleSignInResult and purchase results are parsed below. Neither
        // callback is called for unknown request codes.
        if (SIGN_IN_INTENT == requestCode) {
            handleSignInResult(activity,data, loginCallback);
        } else switch (requestCode) {
            case REQUEST_CODE_BUY:
            case REQUEST_CODE_SUBSCRIBE:
                // With null data the method returns before calling the pay callback, so the caller
                // gets no result for this purchase.
                if (data == null) {
                    Log.e(TAG, "data is null");
                    return;
                }

                // The parsed result is read through a new IapClient for this activity, while
                // consumption below goes through mClient.
                PurchaseResultInfo purchaseResultInfo = Iap.getIapClient(activity).parsePurchaseResultInfoFromIntent(data);
                switch (purchaseResultInfo.getReturnCode()) {
                    // 支付失败
                    case -1:
                        callback.onFail("支付失败");
                        break;
                    // 支付成功
                    case 0:
                        try {
                            // Empty purchase data, an empty signature or a failed verification all
                            // report failure; break then leaves the inner switch, so nothing is
                            // consumed.
                            if (TextUtils.isEmpty(purchaseResultInfo.getInAppPurchaseData())
                                    || TextUtils.isEmpty(purchaseResultInfo.getInAppDataSignature())
                                    || !CipherUtil.doCheck(purchaseResultInfo.getInAppPurchaseData(), purchaseResultInfo.getInAppDataSignature(), pay_public_key)) {
                                Log.e(TAG, "Verify signature fail.");
                                callback.onFail("支付失败");
                                break;
                            }
                            InAppPurchaseData inAppPurchaseData = new InAppPurchaseData(purchaseResultInfo.getInAppPurchaseData());
                            // The purchase token becomes orderID and is the key that
                            // consumeOwnedPurchase uses.
                            orderID = inAppPurchaseData.getPurchaseToken();

                            // The caller learns of success before consumption starts, and a later
                            // consume failure is only logged, never reported back.
                            callback.onSuccess(inAppPurchaseData.getProductId());
                            consumeOwnedPurchase(orderID);
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                        break;
                    // 用户取消
                    case 60000:
                        callback.onFail("支付取消");
                        break;
                    // 商品已拥有
                    case 60051:
                        // Consumes the already-owned item by its token without a signature check;
                        // neither callback method is called on this path.
                        try {
                            InAppPurchaseData inAppPurchaseData = new InAppPurchaseData(purchaseResultInfo.getInAppPurchaseData());
                            orderID = inAppPurchaseData.getPurchaseToken();
                            consumeOwnedPurchase(orderID);
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                        break;
                    // Any other return code ends without calling the pay callback.
                    default:
                        break;
                }
                break;
            case REQUEST_CODE_COMFIRM_TO_PAY:
                callback.onFail("支付失败,未同意授权或者未登录");
                break;
            default:
                break;
        }
    }
    /**
     * Consumes a purchase by its token. Success and failure are only logged, with the status code
     * for IapApiException and the message otherwise, so callers never receive the outcome.
     */
    @SuppressWarnings("unchecked")
    public void consumeOwnedPurchase(String orderId) {
        Log.i(TAG, "call consumeOwnedPurchase");
        Task<ConsumeOwnedPurchaseResult> task = mClient.consumeOwnedPurchase(createConsumeOwnedPurchaseReq(orderId));
        task.addOnSuccessListener(new OnSuccessListener<ConsumeOwnedPurchaseResult>() {
            @Override
            public void onSuccess(ConsumeOwnedPurchaseResult result) {
                Log.i(TAG, "consumeOwnedPurchase success");
            }
        }).addOnFailureListener(new OnFailureListener() {
            @Override
            public void onFailure(Exception e) {
                if (e instanceof IapApiException) {
                    IapApiException apiException = (IapApiException) e;
                    int returnCode = apiException.getStatusCode();
                    Log.e(TAG, "consumeOwnedPurchase fail, IapApiException returnCode: " + returnCode);
                } else {
                    Log.e(TAG, e.getMessage());
                }
            }
        });
    }
    /**
     * Wraps the token with the fixed developer challenge "Consume".
     */
    private ConsumeOwnedPurchaseReq createConsumeOwnedPurchaseReq(String orderId) {
        ConsumeOwnedPurchaseReq req = new ConsumeOwnedPurchaseReq();
        req.setPurchaseToken(orderId);
        req.setDeveloperChallenge("Consume");
        return req;
    }

    /**
     * Replays one owned purchase. Empty data or signature returns silently, a failed signature
     * calls onFail, and purchaseState other than 0 returns silently. Example: with Buyid saved as
     * "coin_60", a new token for "coin_60" calls onSuccess("coin_60"), while one for "coin_300"
     * calls onFail; both are then consumed.
     */
    private void deliverProduct(Activity activity, final String inAppPurchaseData, String inAppPurchaseDataSignature,queryPurchasesCallback callback) {

        if (TextUtils.isEmpty(inAppPurchaseData) || TextUtils.isEmpty(inAppPurchaseDataSignature)) {
            return;
        }
        boolean payResult = CipherUtil.doCheck(inAppPurchaseData, inAppPurchaseDataSignature, pay_public_key);
        if (payResult) {
            try {
                InAppPurchaseData purchaseData = new InAppPurchaseData(inAppPurchaseData);
                int purchaseState = purchaseData.getPurchaseState();
                if (purchaseState != 0) {
                    return;
                }
                String purchaseToken = purchaseData.getPurchaseToken();
                String productId = purchaseData.getProductId();

                // The delivered set is checked before marking, so a token already delivered but
                // not yet consumed is consumed again instead of being reported twice.
                if (isDelivered(activity,purchaseToken)) {
                    Log.d(TAG, "deliverProduct: " + productId + " has been delivered");
                    callback.onFail("deliverProduct: " + productId + " has been delivered");
                    consumeOwnedPurchase(purchaseToken);
                    return;
                }

                // If marking fails because of an empty id or token or a failed commit, nothing is
                // reported and the purchase is left unconsumed.
                boolean result = markDelivered(activity,productId,purchaseToken);
                if (result) {
                    Log.d(TAG, "deliverProduct: " + productId + " delivery success");
                    String Buyid = loadData(activity);
                    // Only the product id saved by the latest pay call is accepted; any other
                    // recovered product is refused, though still marked delivered and consumed.
                    if (!Buyid.equals(productId)){
                        callback.onFail("检测到漏单id与购买id不一致无法补单");
                    } else {
                        callback.onSuccess(productId);
                    }
                    orderID = purchaseToken;
                    consumeOwnedPurchase(purchaseToken);
                } else {
                    Log.d(TAG, "deliverProduct: " + productId + " delivery fail");
                }
            } catch (JSONException e) {
                Log.e(TAG, "delivery:" + e.getMessage());
                callback.onFail("delivery:" + e.getMessage());
            }
        } else {
            callback.onFail("没有漏单");
        }
    }
    /**
     * A missing set means nothing has been delivered yet, so the result is false.
     */
    private boolean isDelivered(Context context, String purchaseToken) {
        SharedPreferences sharedPreferences = context.getSharedPreferences(DATA_NAME, Context.MODE_PRIVATE);
        Set<String> purchasedata = sharedPreferences.getStringSet(PURCHASETOKEN_KEY, null);
        return purchasedata != null && purchasedata.contains(purchaseToken);
    }
    /**
     * Adds the token to the delivered set in the database preferences; adding a token already
     * present leaves the set unchanged. commit is used because deliverProduct needs the write
     * result, which apply does not return.
     */
    private boolean markDelivered(Activity activity, String productId, String purchaseToken) {
        if (TextUtils.isEmpty(productId) || TextUtils.isEmpty(purchaseToken)) {
            return false;
        }
        SharedPreferences sharedPreferences = activity.getSharedPreferences(DATA_NAME, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = sharedPreferences.edit();
        // 复制一份集合，getStringSet 返回的实例不能直接修改
        Set<String> purchasedata = new HashSet<String>(sharedPreferences.getStringSet(PURCHASETOKEN_KEY, new HashSet<String>()));
        purchasedata.add(purchaseToken);
        editor.putStringSet(PURCHASETOKEN_KEY, purchasedata);
        return editor.commit();
    }

    /**
     * Null data fails at once. On success the account is stored in SignInCenter and onSuccess runs
     * before the player lookup finishes, so playerId and displayName may still hold earlier
     * values, or null, inside that callback.
     */
    private void handleSignInResult(final Activity activity,Intent data, final LoginCallback callback) {
        if (null == data) {
            callback.onFailure("signIn inetnt is null");
            return;
        }
        Task<AuthHuaweiId> authHuaweiIdTask = HuaweiIdAuthManager.parseAuthResultFromIntent(data);
        authHuaweiIdTask.addOnSuccessListener(new OnSuccessListener<AuthHuaweiId>() {
            @Override
            public void onSuccess(AuthHuaweiId huaweiAccount) {
                Log.i(TAG, "sign in success." + huaweiAccount);
                SignInCenter.get().updateAuthHuaweiId(huaweiAccount);
                callback.onSuccess();

                //获取Player信息的任务句柄
                Task<Player> getCurrentPlayTask = Games.getPlayersClient(activity, huaweiAccount).getCurrentPlayer();
                getCurrentPlayTask.addOnSuccessListener(new OnSuccessListener<Player>() {
                    @Override
                    public void onSuccess(Player player) {
                        Log.i(TAG,"getPlayerInfo Success, playerId: " + player.getPlayerId() + " 昵称： "
                                + player.getDisplayName());
                        playerId    = player.getPlayerId();
                        displayName = player.getDisplayName();
                    }
                }).addOnFailureListener(new OnFailureListener() {
                    @Override
                    public void onFailure(Exception e) {
                        if(e instanceof ApiException) {
                            int status = ((ApiException) e).getStatusCode();
                            Log.e(TAG,"getPlayerInfo failed, status: " + status);
                        }
                    }
                });
            }
        }).addOnFailureListener(new OnFailureListener() {
            @Override
            public void onFailure(Exception e) {
                // A failed parse is reported to the caller with the exception's localized message.
                callback.onFailure("Sign in failed: " + e.getLocalizedMessage());
                Log.e("TAG", "parseAuthResultFromIntent failed");
            }
        });
    }

    /**
     * Submits a GAMEBEGIN event with a fresh random UUID as the event id, using the account held
     * by SignInCenter. On success the transactionId in the returned JSON becomes sessionId. A null
     * string, bad JSON or a failure leaves sessionId unchanged.
     */
    public void gameBegin(final Activity activity) {
        if(TextUtils.isEmpty(playerId)) {
            return;
        }
        String eventId = UUID.randomUUID().toString();

        Task<String> gameBeginTask = Games.getPlayersClient(activity, SignInCenter.get().getAuthHuaweiId()).submitPlayerEvent(playerId, eventId,"GAMEBEGIN");
        gameBeginTask.addOnSuccessListener(new OnSuccessListener<String>() {
            @Override
            public void onSuccess(String str) {
                if(str == null){
                    return;
                }
                JSONObject jsObject = null;
                try {
                    jsObject = new JSONObject(str);
                    sessionId = jsObject.getString("transactionId");
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        }).addOnFailureListener(new OnFailureListener() {
            @Override
            public void onFailure(Exception e) {
                if (e instanceof ApiException) {
                    int status = ((ApiException) e).getStatusCode();
                    Log.d(TAG, "onFailure: rtnCode:" + status);
                }
            }
        });
    }

    /**
     * Fetches extra player info for sessionId, which is null unless gameBegin has succeeded.
     * Non-null info updates both flags together, while a null result or a failure keeps their
     * earlier values.
     */
    public void gamePlayExtra(final Activity activity) {
        if (TextUtils.isEmpty(playerId)) {
            return ;
        }
        Task<PlayerExtraInfo> task = Games.getPlayersClient(activity,SignInCenter.get().getAuthHuaweiId()).getPlayerExtraInfo(sessionId);
        task.addOnSuccessListener(new OnSuccessListener<PlayerExtraInfo>() {
            @Override
            public void onSuccess(PlayerExtraInfo extra) {
                if (extra != null){
                    IsRealName = extra.getIsRealName();
                    IsAdult = extra.getIsAdult();
                }
            }
        }).addOnFailureListener(new OnFailureListener() {
            @Override
            public void onFailure(Exception e) {
                if (e instanceof ApiException) {
                    int status = ((ApiException) e).getStatusCode();
                    Log.w(TAG, "onFailure: rtnCode:"+ status);
                }

            }
        });
    }
}

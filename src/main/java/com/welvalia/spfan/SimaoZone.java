/*
 * Runs the request logic that every zone shares: sorting configs, choosing the next config,
 * building its adapter, timing it out and passing events on. A subclass's loadAd(config) receives
 * each config to request, with createAdapter and the timeout timer as its tools. Each adapter
 * reports back through the Delegate methods here, which forward to SimaoAggregate's delegate. The
 * queue and the three adapter slots are state shared with subclasses, and all of it is touched on
 * the main looper.
 */
package com.welvalia.spfan;

import android.app.Activity;
import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Handler;
import android.os.Looper;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

/**
 * A place in the game that shows ads. The zone tries its platform configs by priority, one request
 * at a time, and reports every event to SimaoAggregate.instance().delegate.
 */
public abstract class SimaoZone implements SimaoPlatformAdapter.Delegate {
    /**
     * A request that has not answered after this long fails as RequestTimeout.
     */
    public static final long REQUEST_TIMEOUT_MS = 10 * 1000;

    protected Activity _activity;
    /**
     * Bound to the main looper, so the timeout, failure retries and subclass posts all run on the
     * main thread, whatever thread reported.
     */
    protected final Handler _handler = new Handler(Looper.getMainLooper());

    private ArrayList<SimaoPlatformConfig> _platformConfigs = new ArrayList<SimaoPlatformConfig>();
    /**
     * The configs still to try this round, highest priority first. loadNext always requests its
     * head, and nothing in this class removes entries from it.
     */
    protected ArrayList<SimaoPlatformConfig> _platformConfigsSortByPreority = new ArrayList<SimaoPlatformConfig>();
    /**
     * Set by createAdapter before the platform lookup, so it names the config even when no adapter
     * could be made.
     */
    private SimaoPlatformConfig _requestingConfig;

    /**
     * Three slots shared with subclasses: the adapter whose request is in flight, a loaded adapter
     * waiting to be shown, and the adapter on screen. Subclasses compare a reporting adapter with
     * the in-flight one to ignore other reports.
     */
    protected SimaoPlatformAdapter _requestingAdapter;
    protected SimaoPlatformAdapter _nextPlatformAdapter;
    protected SimaoPlatformAdapter _currentPlatformAdapter;

    /**
     * Goes through onFailToReceiveAd, so a timeout is heard as RequestTimeout and the head of the
     * queue is requested again, like any other failure.
     */
    private final Runnable _timeout = new Runnable() {
        @Override
        public void run() {
            onFailToReceiveAd(_requestingAdapter, SimaoAggregate.ErrorType.RequestTimeout, "request timed out");
        }
    };

    /**
     * Sorts the configs by priority and starts loading at once.
     */
    public void setup(Activity activity, List<SimaoPlatformConfig> platformConfigs) {
        _activity = activity;
        _platformConfigs = new ArrayList<SimaoPlatformConfig>(platformConfigs);
        // Highest priority first: priorities 2, 7, 4 become 7, 4, 2. The sort is stable, so ties
        // keep the caller's order.
        Collections.sort(_platformConfigs, new Comparator<SimaoPlatformConfig>() {
            @Override
            public int compare(SimaoPlatformConfig a, SimaoPlatformConfig b) {
                return b.priority - a.priority;
            }
        });
        loadAdAgainByPriority();
    }

    public abstract boolean isAdAvailable();
    public abstract void showAd();
    protected abstract void loadAd(SimaoPlatformConfig platformConfig);

    /**
     * Requests the config with the highest priority that is left; when none is left, a new round
     * starts from the top.
     */
    public void loadAd() {
        // Example: with configs A (5) and B (1) and an empty queue, the queue becomes [A, B] and A
        // is requested. A non-empty queue is requested as it stands.
        if (_platformConfigsSortByPreority.isEmpty()) {
            _platformConfigsSortByPreority.addAll(_platformConfigs);
        }
        loadNext();
    }

    public void loadAdAgainByPriority() {
        // Unlike loadAd, this discards the current queue and restarts from the highest priority.
        _platformConfigsSortByPreority = new ArrayList<SimaoPlatformConfig>(_platformConfigs);
        loadNext();
    }

    private void loadNext() {
        if (!_platformConfigsSortByPreority.isEmpty()) {
            loadAd(_platformConfigsSortByPreority.get(0));
        }
    }

    protected boolean networkReachable() {
        ConnectivityManager manager = (ConnectivityManager) _activity.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo info = manager == null ? null : manager.getActiveNetworkInfo();
        return info != null && info.isConnected();
    }

    protected void startTimeoutTimer() {
        // Removing first keeps at most one timeout pending, and every start gives the full
        // REQUEST_TIMEOUT_MS again.
        _handler.removeCallbacks(_timeout);
        _handler.postDelayed(_timeout, REQUEST_TIMEOUT_MS);
    }

    protected void stopTimeoutTimer() {
        _handler.removeCallbacks(_timeout);
    }

    /**
     * The adapter of the config's kind from the registered platform the config names, or null.
     */
    protected SimaoPlatformAdapter createAdapter(SimaoPlatformConfig platformConfig) {
        _requestingConfig = platformConfig;
        SimaoAdPlatform platform = SimaoAggregate.instance().platformFor(platformConfig);
        if (platform == null || platformConfig.adType == null) {
            return null;
        }
        // The first class in the platform's list that is the config's adapter kind, or a subclass
        // of it, wins. For example, a Video config skips an interstitial adapter class.
        for (Class adapterClass : platform.getAdapterClasses()) {
            if (platformConfig.adType.adapterClass.isAssignableFrom(adapterClass)) {
                try {
                    // newInstance needs a public no-argument constructor. Any failure to build the
                    // adapter returns null rather than trying the remaining classes.
                    SimaoPlatformAdapter adapter = (SimaoPlatformAdapter) adapterClass.newInstance();
                    adapter.init(platformConfig, this, _activity);
                    return adapter;
                } catch (Exception e) {
                    return null;
                }
            }
        }
        return null;
    }

    /**
     * Read on every call, so each event goes to whatever delegate the aggregation holds at that
     * moment.
     */
    protected SimaoAggregate.Delegate delegate() {
        return SimaoAggregate.instance().delegate;
    }

    /**
     * A request that failed before any adapter existed is named by the config it was created for.
     */
    protected SimaoPlatformConfig configOf(SimaoPlatformAdapter platformAdapter) {
        return platformAdapter != null ? platformAdapter.getConfig() : _requestingConfig;
    }

    protected void onDisplay(SimaoPlatformAdapter platformAdapter) {
        if (delegate() != null) {
            delegate().onAdDisplayed(this, configOf(platformAdapter));
        }
    }

    @Override
    public void onReceiveAd(SimaoPlatformAdapter platformAdapter) {
        if (delegate() != null) {
            delegate().onAdReceived(this, configOf(platformAdapter));
        }
    }

    @Override
    public void onFailToReceiveAd(SimaoPlatformAdapter platformAdapter, SimaoAggregate.ErrorType errorType) {
        onFailToReceiveAd(platformAdapter, errorType, null);
    }

    /**
     * The next config is requested from the main looper, so that a subclass has cleaned up the
     * failed adapter first.
     */
    @Override
    public void onFailToReceiveAd(SimaoPlatformAdapter platformAdapter, SimaoAggregate.ErrorType errorType, String message) {
        if (delegate() != null) {
            delegate().onAdFailed(this, configOf(platformAdapter), errorType, message);
        }
        // The delegate hears the failure first. The next request starts only after the current
        // call returns and the looper reaches this post.
        _handler.post(new Runnable() {
            @Override
            public void run() {
                loadNext();
            }
        });
    }

    @Override
    public void onComplete(SimaoPlatformAdapter platformAdapter) {
        if (delegate() != null) {
            delegate().onAdCompleted(this, configOf(platformAdapter));
        }
    }

    @Override
    public void onSkipped(SimaoPlatformAdapter platformAdapter) {
        if (delegate() != null) {
            delegate().onAdSkipped(this, configOf(platformAdapter));
        }
    }

    @Override
    public void onClicked(SimaoPlatformAdapter platformAdapter) {
        if (delegate() != null) {
            delegate().onAdClicked(this, configOf(platformAdapter));
        }
    }
}

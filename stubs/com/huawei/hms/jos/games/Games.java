// HMS Core stand-in: player calls answer for the signed-in HUAWEI ID, else fail with 2001.
package com.huawei.hms.jos.games;

import android.app.Activity;

import com.huawei.hmf.tasks.Task;
import com.huawei.hms.common.ApiException;
import com.huawei.hms.jos.games.player.*;
import com.huawei.hms.support.api.client.Status;
import com.huawei.hms.support.hwid.HuaweiIdAuthManager;
import com.huawei.hms.support.hwid.result.AuthHuaweiId;

import org.json.JSONObject;

import java.util.*;

public final class Games {
    private static final Map<Activity, BuoyClient> BUOYS = new WeakHashMap<>();

    public static PlayersClient getPlayersClient(Activity activity, AuthHuaweiId id) { return new PlayersClient(id); }

    public static synchronized BuoyClient getBuoyClient(Activity activity) {
        return BUOYS.computeIfAbsent(activity, a -> new BuoyClient());
    }

    public static class BuoyClient {
        private boolean shown;

        /**
         * Only sets the flag here; HMS draws the floating buoy over the activity.
         */
        public void showFloatWindow() { shown = true; }
        public void hideFloatWindow() { shown = false; }
        public boolean isFloatWindowShown() { return shown; }
    }

    public static class PlayersClient {
        private final AuthHuaweiId id;

        PlayersClient(AuthHuaweiId id) { this.id = id; }

        private AuthHuaweiId account() throws ApiException {
            AuthHuaweiId now = HuaweiIdAuthManager.getAuthResult();
            if (now == null || id != null && !id.getOpenId().equals(now.getOpenId())) throw new ApiException(new Status(2001));
            return now;
        }

        public Task<Player> getCurrentPlayer() {
            return Task.call(() -> new Player(account().getOpenId(), account().getDisplayName()));
        }

        /** "transactionId" is openId:eventId; 2004 for another player's id. */
        public Task<String> submitPlayerEvent(String playerId, String eventId, String eventType) {
            return Task.call(() -> {
                if (!account().getOpenId().equals(playerId)) throw new ApiException(new Status(2004));
                return new JSONObject().put("transactionId", playerId + ":" + eventId).put("eventType", eventType).toString();
            });
        }

        /** Needs a transactionId from this account's events, else 2004. */
        public Task<PlayerExtraInfo> getPlayerExtraInfo(String transactionId) {
            return Task.call(() -> {
                AuthHuaweiId a = account();
                if (transactionId == null || !transactionId.startsWith(a.getOpenId() + ":")) throw new ApiException(new Status(2004));
                return new PlayerExtraInfo(a.isRealName(), a.isAdult());
            });
        }
    }
}

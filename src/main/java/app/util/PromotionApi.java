/*
 * Asks the app's server, through RemoteLogger's queue, which keys a promotion code grants, and
 * keeps the last successful answer in a static field. isValidResponse then checks a key against
 * that answer. It returns false until a fetch has succeeded.
 */
package app.util;

import app.log.RemoteLogger;
import app.log.StringResponseCallback;
import app.net.ResultCallback;
import shared.util.AppContext;

import okhttp3.HttpUrl;
import okhttp3.Request;

/**
 * Promotion keys granted by the app's server. The server answers a promotion code with the keys it
 * grants, one per line; the last answer is kept for isValidResponse.
 */
public enum PromotionApi {
    REMOVE_ADS_PROMOTION("remove_ads");

    public final String key;

    PromotionApi(String key) {
        this.key = key;
    }

    public String getKey() {
        return key;
    }

    /**
     * Written from the network callback and read from other threads. volatile makes a completed
     * answer visible to isValidResponse without locking.
     */
    public static volatile String lastResponse;

    public static void fetch(String code, final ResultCallback<String> callback) {
        // HttpUrl's builder percent-encodes the code and appId, so any user-typed code gives a
        // valid query.
        HttpUrl url = HttpUrl.get(RemoteLogger.SERVER_URL).newBuilder()
                .addPathSegment("promotion")
                .addQueryParameter("appId", AppContext.getContext().getPackageName())
                .addQueryParameter("code", code)
                .build();
        RemoteLogger logger = RemoteLogger.InstanceHolder.instance;
        logger.enqueue(new Request.Builder().url(url).build(), new StringResponseCallback(logger, new ResultCallback<String>() {
            @Override
            public void onSuccess(String response) {
                // Stored before the caller is told, so isValidResponse already sees the new answer
                // inside onSuccess.
                lastResponse = response;
                callback.onSuccess(response);
            }

            @Override
            public void onError(Exception e) {
                // A failed request leaves the previous answer in place.
                callback.onError(e);
            }
        }));
    }

    /**
     * Whether the last answer grants key.
     */
    public static boolean isValidResponse(String key) {
        String response = lastResponse;
        if (response == null) {
            return false;
        }
        // trim removes a trailing '\r' and surrounding blanks. The match is exact, so
        // "remove_ads_extra" does not grant "remove_ads".
        for (String line : response.split("\n")) {
            if (line.trim().equals(key)) {
                return true;
            }
        }
        return false;
    }
}

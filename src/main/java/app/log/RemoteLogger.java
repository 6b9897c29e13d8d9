/*
 * Builds and sends the app's server requests through one shared OkHttpClient. A log is posted as a
 * form that carries the app id, version code and SDK level, plus a request id and a SHA-256 key
 * over them, and isLoggable decides from AppSettings whether a log goes out at all. The version
 * check is a GET whose JSON answer is parsed and written into AppSettings before the caller gets
 * it. All sending goes through enqueue, so callbacks run later on OkHttp's threads, and
 * StringResponseCallback turns each answer into body text or an error.
 */
package app.log;

import app.model.VersionData;
import app.net.ResultCallback;
import app.settings.AppSettings;
import app.util.AppInfo;
import shared.util.AppContext;

import android.os.Build;

import org.json.JSONObject;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.util.Random;
import java.util.concurrent.atomic.AtomicLong;

import okhttp3.Callback;
import okhttp3.FormBody;
import okhttp3.HttpUrl;
import okhttp3.OkHttpClient;
import okhttp3.Request;

/**
 * Talks to the app's server: remote logs and reports go to its board, the version check reads its
 * version answer. The address is the one the code names; OkHttp follows the JVM's
 * http.proxyHost/http.proxyPort, which is how it is pointed at another machine.
 */
public class RemoteLogger {
    public static final String SERVER_URL = "http://feedback.example";

    /**
     * Holder idiom: the instance is created when InstanceHolder is first touched, and class
     * initialization guarantees it happens only once.
     */
    public static class InstanceHolder {
        public static final RemoteLogger instance = new RemoteLogger();
    }

    public final OkHttpClient client = new OkHttpClient();
    /**
     * Starts from the current time in milliseconds; incrementAndGet keeps ids unique and rising
     * across threads within one process.
     */
    public final AtomicLong requestIds = new AtomicLong(System.currentTimeMillis());
    public final Random random = new Random();

    public long newRequestId() {
        return requestIds.incrementAndGet();
    }

    /**
     * SHA-256 of the four values, in hex.
     */
    public static String makeSecurityKey(String requestId, String appId, String appVersion, String osVersion) {
        try {
            MessageDigest digest = MessageDigest.getInstance("SHA-256");
            // The four values are joined with | before hashing, so the same four values always
            // give the same key.
            byte[] hash = digest.digest((requestId + "|" + appId + "|" + appVersion + "|" + osVersion).getBytes(StandardCharsets.UTF_8));
            StringBuilder sb = new StringBuilder();
            for (byte b : hash) {
                // %02x writes two lowercase hex digits for every byte, negative ones included, so
                // the key is always 64 characters.
                sb.append(String.format("%02x", b));
            }
            return sb.toString();
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }

    /**
     * A level passes when it is at least the stored log level, the installed version is among the
     * accepted ones (a comma-separated list of version codes; empty accepts all) and, when the
     * stored sampling N is above 1, one log in N on average.
     */
    public boolean isLoggable(LogLevel level) {
        // A missing or unknown stored level reads as Verbose, the lowest, so no log is filtered by
        // level; with "w" stored, Info (4) is below Warning (5) and is dropped.
        if (level.level < LogLevel.fromCode(AppSettings.logLevel.getString()).level) {
            return false;
        }
        String acceptVersion = AppSettings.logAcceptVersion.getString();
        if (acceptVersion != null && acceptVersion.trim().length() > 0) {
            boolean accepted = false;
            // Entries are trimmed, so "12, 13" accepts version code 13.
            for (String version : acceptVersion.split(",")) {
                if (version.trim().equals(String.valueOf(AppInfo.getVersionCode()))) {
                    accepted = true;
                }
            }
            if (!accepted) {
                return false;
            }
        }
        int sampling = AppSettings.logSampling.getInt();
        // With N = 10, nextInt(10) is 0 one time in ten; 0, 1 and negative values turn sampling
        // off.
        return sampling <= 1 || random.nextInt(sampling) == 0;
    }

    public Request buildLogRequest(int level, String tag, String message, String stacktrace) {
        String appId = AppContext.getContext().getPackageName();
        String appVersion = String.valueOf(AppInfo.getVersionCode());
        String osVersion = String.valueOf(Build.VERSION.SDK_INT);
        // A new id for every log, and the key is hashed from that same id, so each request carries
        // a different key.
        long requestId = newRequestId();
        FormBody body = new FormBody.Builder()
                .add("appId", appId)
                .add("appVersion", appVersion)
                .add("osVersion", osVersion)
                .add("level", String.valueOf(level))
                .add("tag", tag)
                .add("message", message == null ? "" : message)
                .add("text", stacktrace == null ? "" : stacktrace)
                .add("environment", "appVersion:" + appVersion + " osVersion:" + osVersion)
                .add("requestId", String.valueOf(requestId))
                .add("securityKey", makeSecurityKey(String.valueOf(requestId), appId, appVersion, osVersion))
                .build();
        return new Request.Builder().url(SERVER_URL + "/board").post(body).build();
    }

    public void enqueue(Request request, Callback callback) {
        // Returns at once; the callback runs later on an OkHttp thread.
        client.newCall(request).enqueue(callback);
    }

    /**
     * Sends a log to the board whatever isLoggable says; callback may be null.
     */
    public void logRemote(int level, String tag, String message, String stacktrace, ResultCallback<String> callback) {
        // callback may be null because StringResponseCallback checks for it.
        enqueue(buildLogRequest(level, tag, message, stacktrace), new StringResponseCallback(this, callback));
    }

    /**
     * Asks the server for the current versions and log settings, stores them in AppSettings with
     * the time of the check, then hands the data on. Network, HTTP and parse failures, and an
     * answer whose code is not 0, go to onError.
     */
    public void fetchRemoteVersion(final ResultCallback<VersionData> callback) {
        HttpUrl url = HttpUrl.get(SERVER_URL).newBuilder()
                .addPathSegment("version")
                .addQueryParameter("appId", AppContext.getContext().getPackageName())
                .addQueryParameter("appVersion", String.valueOf(AppInfo.getVersionCode()))
                .addQueryParameter("osVersion", String.valueOf(Build.VERSION.SDK_INT))
                .build();
        enqueue(new Request.Builder().url(url).build(), new StringResponseCallback(this, new ResultCallback<String>() {
            @Override
            public void onSuccess(String body) {
                VersionData data;
                try {
                    // Parse failures, including an answer whose code is not 0, go to onError, and
                    // nothing is stored.
                    data = parseVersionData(body);
                } catch (Exception e) {
                    callback.onError(e);
                    return;
                }
                // Stored before onSuccess, so the caller already reads the new values from
                // AppSettings.
                storeVersionData(data);
                callback.onSuccess(data);
            }

            @Override
            public void onError(Exception e) {
                callback.onError(e);
            }
        }));
    }

    private static VersionData parseVersionData(String body) throws Exception {
        JSONObject json = new JSONObject(body);
        VersionData data = new VersionData();
        // A missing code counts as 0 and passes. getInt throws a JSONException when minVersion or
        // currentVersion is missing or not a number, while the other fields fall back to 0 or
        // null.
        data.code = json.optInt("code", 0);
        if (data.code != 0) {
            throw new IllegalStateException("version check answered code " + data.code);
        }
        data.minVersion = json.getInt("minVersion");
        data.currentVersion = json.getInt("currentVersion");
        data.recommendVersion = json.optInt("recommendVersion", 0);
        data.recommendIntervalDay = json.optInt("recommendIntervalDay", 0);
        data.description = json.optString("description", null);
        data.logLevel = json.optString("logLevel", null);
        data.logAcceptVersion = json.optString("logAcceptVersion", null);
        data.logSampling = json.optInt("logSampling", 0);
        return data;
    }

    /**
     * A newer recommended version than the stored one turns the new-version alert back on.
     */
    private static void storeVersionData(VersionData data) {
        // Compared before recommendMinVersion is overwritten below: a stored 3 and an answer of 5
        // turn the alert on, and a later answer of 5 leaves it as it is.
        if (data.recommendVersion > AppSettings.recommendMinVersion.getInt()) {
            AppSettings.showNewVersionAlert.setBoolean(true);
        }
        AppSettings.serverVersion.setInt(data.currentVersion);
        AppSettings.minVersion.setInt(data.minVersion);
        AppSettings.newVersionDescription.setString(data.description);
        AppSettings.recommendMinVersion.setInt(data.recommendVersion);
        AppSettings.recommendIntervalDay.setInt(data.recommendIntervalDay);
        // Every field is overwritten with what the answer held, so a missing logLevel stores
        // optString's null, which isLoggable then reads as Verbose.
        AppSettings.logLevel.setString(data.logLevel);
        AppSettings.logAcceptVersion.setString(data.logAcceptVersion);
        AppSettings.logSampling.setInt(data.logSampling);
        AppSettings.lastVersionCheckTime.setLong(System.currentTimeMillis());
    }
}

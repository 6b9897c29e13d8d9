/*
 * Connects an OkHttp call to a ResultCallback that receives the body text.
 */
package app.log;

import app.net.ResultCallback;

import java.io.IOException;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.Response;

/**
 * Hands a 2xx answer's body text to the callback; any other status or a network failure goes to
 * onError. A null callback is allowed.
 */
public class StringResponseCallback implements Callback {
    public final RemoteLogger logger;
    public final ResultCallback<String> callback;

    public StringResponseCallback(RemoteLogger logger, ResultCallback<String> callback) {
        this.logger = logger;
        this.callback = callback;
    }

    @Override
    public void onFailure(Call call, IOException e) {
        if (callback != null) {
            callback.onError(e);
        }
    }

    @Override
    public void onResponse(Call call, Response response) {
        try {
            if (!response.isSuccessful()) {
                // A non-2xx status becomes an IOException, so it takes the same path as a network
                // failure.
                throw new IOException("HTTP " + response.code() + " " + call.request().url());
            }
            String body = response.body().string();
            if (callback != null) {
                callback.onSuccess(body);
            }
        } catch (IOException e) {
            // An error while reading the body also reaches onError.
            onFailure(call, e);
        } finally {
            // Closed in every case, even when onSuccess or onError throws.
            response.close();
        }
    }
}

/*
 * Connects one OkHttp call to a thread that blocks on a CountDownLatch: a response sets the shared
 * success flag, and either outcome counts the latch down exactly once.
 */
package app.log;

import java.io.IOException;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.atomic.AtomicBoolean;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.Response;

/**
 * Records whether the request succeeded and releases the thread waiting on the latch.
 */
public class LatchCallback implements Callback {
    public final RemoteLogger logger;
    public final CountDownLatch latch;
    public final AtomicBoolean isSuccess;

    public LatchCallback(RemoteLogger logger, CountDownLatch latch, AtomicBoolean isSuccess) {
        this.logger = logger;
        this.latch = latch;
        this.isSuccess = isSuccess;
    }

    @Override
    public void onFailure(Call call, IOException e) {
        // isSuccess is left as it was, so the waiting thread sees whatever value the flag already
        // held.
        latch.countDown();
    }

    @Override
    public void onResponse(Call call, Response response) {
        // Set before countDown, so the thread that returns from await sees the flag.
        isSuccess.set(response.isSuccessful());
        // Only the status is used, so the body is closed unread.
        response.close();
        latch.countDown();
    }
}

/*
 * Error branch of the refund check, which only writes the throwable to the debug log.
 */
package app.billing;

import app.log.DebugLog;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;

/**
 * Logs a failed refund check; the stored remove-ads flag is left as it was.
 */
public class RefundErrorHandler implements Function1<Throwable, Unit> {
    /**
     * Holds no state, so one shared instance serves every check.
     */
    public static final RefundErrorHandler INSTANCE = new RefundErrorHandler();

    @Override
    public Unit invoke(Throwable error) {
        DebugLog.warnThrowable(error);
        return Unit.INSTANCE;
    }
}

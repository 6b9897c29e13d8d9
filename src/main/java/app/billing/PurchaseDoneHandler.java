/*
 * Callback run when a purchase check finishes. It records when the check happened and, if asked,
 * shows a toast.
 */
package app.billing;

import shared.util.AppContext;

import com.draroza.calculator.R;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;

/**
 * Ends a purchase check: the check time is stored and, when asked for, "done" is shown.
 */
public class PurchaseDoneHandler implements Function1<Object, Unit> {
    public final boolean showResult;

    public PurchaseDoneHandler(boolean showResult) {
        this.showResult = showResult;
    }

    @Override
    public Unit invoke(Object result) {
        // The time is stored whatever result arrives, since invoke ignores its argument.
        BillingSettings.checkRefundPurchaseTime.setLong(System.currentTimeMillis());
        if (showResult) {
            AppContext.showToastRes(R.string.done);
        }
        return Unit.INSTANCE;
    }
}

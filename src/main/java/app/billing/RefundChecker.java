/*
 * Answers a Boolean for one purchase by querying the helper's billing client again. Its outcome is
 * handed on: RefundResultHandler gets the Boolean, and a thrown error goes to RefundErrorHandler.
 */
package app.billing;

import a.b.a.a.d_2;
import a.b.a.a.j;
import a.b.a.a.o;

import com.draroza.calculator.billing.BillingHelper;

import java.util.concurrent.TimeUnit;

import kotlin.jvm.functions.Function0;
import lombok.SneakyThrows;

/**
 * Runs off the main thread and answers whether the purchase still holds: the store is asked again
 * for the owned in-app purchases, and the purchase holds while its token is among them, purchased.
 * A failed query throws, so the stored flag is left as it was.
 */
public class RefundChecker implements Function0<Boolean> {
    public final BillingHelper helper;
    public final j purchase;

    public RefundChecker(BillingHelper helper, j purchase) {
        this.helper = helper;
        this.purchase = purchase;
    }

    /**
     * Lombok's SneakyThrows lets checked exceptions from get, including a timeout, leave invoke
     * without being declared.
     */
    @Override
    @SneakyThrows
    public Boolean invoke() {
        d_2 clientImpl = (d_2) helper.billingClient;
        // The client is cast to d_2 to call e directly. get waits at most 5000 ms and blocks the
        // calling thread meanwhile.
        j.a_2 purchasesResult = clientImpl.e(new o(clientImpl, "inapp"), 5000L, null).get(5000L, TimeUnit.MILLISECONDS);
        // A non-zero b.a ends the check with an exception instead of a Boolean, so no result is
        // stored.
        if (purchasesResult.b.a != 0) {
            throw new IllegalStateException("queryPurchases failed: " + purchasesResult.b.b);
        }
        for (j owned : purchasesResult.a) {
            // A match needs the same a() as the checked purchase and a purchaseState in c other
            // than 4. A missing key reads as 1, so such an entry counts as holding.
            if (owned.a().equals(purchase.a()) && owned.c.optInt("purchaseState", 1) != 4) {
                return Boolean.TRUE;
            }
        }
        return Boolean.FALSE;
    }
}

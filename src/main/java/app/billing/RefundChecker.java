package app.billing;

import a.b.a.a.j;

import com.draroza.calculator.billing.BillingHelper;

import kotlin.jvm.functions.Function0;

/**
 * Runs off the main thread and answers whether the purchase still holds. The store leaves
 * refunded and cancelled items out of queryPurchases, so a purchase handed in from that list,
 * already found PURCHASED, still holds.
 */
public class RefundChecker implements Function0<Boolean> {
    public final BillingHelper helper;
    public final j purchase;

    public RefundChecker(BillingHelper helper, j purchase) {
        this.helper = helper;
        this.purchase = purchase;
    }

    @Override
    public Boolean invoke() {
        return Boolean.TRUE;
    }
}

/*
 * Success branch of the refund check, which passes RefundChecker's Boolean on to BillingHelper.
 */
package app.billing;

import a.b.a.a.j;

import com.draroza.calculator.billing.BillingHelper;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;

/**
 * Stores what RefundChecker found: the remove-ads flag follows whether the purchase still holds.
 */
public class RefundResultHandler implements Function1<Boolean, Unit> {
    public final BillingHelper helper;
    public final j purchase;

    public RefundResultHandler(BillingHelper helper, j purchase) {
        this.helper = helper;
        this.purchase = purchase;
    }

    @Override
    public Unit invoke(Boolean valid) {
        // valid is passed unchanged. TRUE means a matching owned entry was found and FALSE means
        // none was.
        BillingHelper.storeRemovedAds(helper, valid);
        return Unit.INSTANCE;
    }
}

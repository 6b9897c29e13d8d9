/*
 * Callback for a list of l entries and a g_2 result. It either passes the matching entry to
 * helper.launchPurchaseFlow or ends with helper.showError.
 */
package app.billing;

import a.b.a.a.g_2;
import a.b.a.a.l;
import a.b.a.a.m;

import com.draroza.calculator.billing.BillingHelper;

import java.util.List;

/**
 * Receives the SKU details of the remove-ads item, keeps them on the helper and starts the
 * purchase flow; any other answer is shown as an error.
 */
public class PurchasesUpdateListener implements m {
    public final BillingHelper helper;

    public PurchasesUpdateListener(BillingHelper helper) {
        this.helper = helper;
    }

    @Override
    public void a(g_2 billingResult, List<l> skuDetailsList) {
        // The list is searched only when billingResult.a is 0 and the list is non-null.
        if (billingResult.a == 0 && skuDetailsList != null) {
            for (l details : skuDetailsList) {
                if (helper.removeAdsSku.equals(details.a())) {
                    helper.skuDetails = details;
                    // The first entry whose a() equals removeAdsSku is stored on the helper before
                    // the flow starts, and returns at once, so showError is not reached.
                    helper.launchPurchaseFlow(details);
                    return;
                }
            }
        }
        // Reached when billingResult.a is not 0, when the list is null, or when no entry's a()
        // matches removeAdsSku.
        helper.showError(billingResult);
    }
}

/*
 * Handles the outcome of acknowledging a purchase. A non-zero response code back-dates the stored
 * refund check time, and code 0 leaves it unchanged.
 */
package com.draroza.calculator.billing;

import app.billing.BillingSettings;
import app.settings.LongPreference;

import a.b.a.a.b_2;
import a.b.a.a.g_2;

import e.c.b.a_2;

import java.util.concurrent.TimeUnit;

public final class RefundTimeResetListener implements b_2 {

    public static final RefundTimeResetListener instance = new RefundTimeResetListener();

    @Override
    public final void a(g_2 billingResult) {
        a_2.c(billingResult, "billingResult");
        if (billingResult.a != 0) {
            LongPreference longPreference = BillingSettings.checkRefundPurchaseTime;
            a_2.b(longPreference, "BillingSettings.checkRefundPurchaseTime");
            // Stores the current time minus 82,800,000 ms, which is 23 hours.
            longPreference.setLong(System.currentTimeMillis() - TimeUnit.HOURS.toMillis(23));
        }
    }
}

/*
 * Holds two persisted settings used by the billing code. The flag is written when a purchase check
 * ends, and the time is written by PurchaseDoneHandler.
 */
package app.billing;

import app.settings.BooleanPreference;
import app.settings.LongPreference;

public class BillingSettings {
    /**
     * Set once the remove-ads item is found purchased; ads and the remove-ads row stay hidden
     * while it holds.
     */
    public final static BooleanPreference hasRemovedAdsItem = new BooleanPreference("has_removed_ads_item", false);
    /**
     * Time of the last purchase (refund) check in milliseconds; 0 means never checked.
     */
    public final static LongPreference checkRefundPurchaseTime = new LongPreference("check_refund_purchase_time", 0);
}

/*
 * Manages one in-app product, the remove-ads item, through a billing client created in the
 * constructor, and stores whether that item is owned in BillingSettings. connectBilling first
 * makes sure the client is connected, then runs one of two actions. QuerySkuAction either starts
 * the purchase flow or requests the product details. QueryPurchasesAction reads the owned items,
 * acknowledges a matching purchase and starts a refund check. Purchase updates arrive through d,
 * which records ownership and acknowledges new purchases. The client's connection state field a_5
 * is shared by all of these paths: connecting sets it to 1, a failed bind resets it to 0, and
 * onDestroy sets it to 3, after which connectBilling refuses to reconnect.
 */
package com.draroza.calculator.billing;

import app.billing.BillingSettings;
import app.billing.PlaceholderBilling;
import app.billing.PurchaseDoneHandler;
import app.billing.PurchasesUpdateListener;
import app.billing.RefundChecker;
import app.billing.RefundErrorHandler;
import app.billing.RefundResultHandler;
import app.ui.ids.BaseActivity;
import app.settings.BooleanPreference;
import app.net.FunctionalAsyncTask;
import app.net.JobHolder;
import shared.util.AppContext;

import a.b.a.a.a0;
import a.b.a.a.b_2;
import a.b.a.a.c_2;
import a.b.a.a.f0;
import a.b.a.a.f_2;
import a.b.a.a.g0;
import a.b.a.a.g_2;
import a.b.a.a.k;
import a.b.a.a.l;
import a.b.a.a.o;
import a.b.a.a.q;
import a.b.a.a.u;
import a.b.a.a.v;
import a.b.a.a.x;
import a.b.a.a.y;
import a.b.a.a.z;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.ResolveInfo;
import android.content.pm.ServiceInfo;
import android.text.TextUtils;

import c.p.j;
import c.p.s;

import com.google.android.gms.internal.play_billing.zza;
import com.draroza.calculator.R;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Iterator;
import java.util.List;
import java.util.concurrent.CancellationException;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Future;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.TimeoutException;

public final class BillingHelper implements k, j {

    /**
     * QuerySkuAction reads this field. When it is null, the product details are requested instead
     * of starting the purchase flow.
     */
    public l skuDetails;

    /**
     * Cast to a.b.a.a.d_2 throughout the class, so its connection state and fields can be read and
     * changed directly.
     */
    public final c_2 billingClient;

    public final BaseActivity activity;

    /**
     * The only product id that any purchase's productId is compared against.
     */
    public final String removeAdsSku;

    /**
     * Does nothing unless the same a() check that lets connectBilling skip setup returns true.
     * Otherwise the state is left unchanged.
     */
    @s(c.p.g_2.a_2.ON_DESTROY)
    public final void onDestroy() {
        if (billingClient.a()) {
            a.b.a.a.d_2 clientImpl = (a.b.a.a.d_2) billingClient;
            try {
                try {
                    clientImpl.d.a();
                    if (clientImpl.g != null) {
                        u connection = clientImpl.g;
                        // Both fields are changed while holding the connection's own lock, so
                        // other code that takes that lock sees the two changes together.
                        synchronized (connection.a) {
                            connection.c = null;
                            connection.b = true;
                        }
                    }
                    // The service is unbound only when both g and f are set. Clearing g afterwards
                    // keeps a second call from unbinding again.
                    if (clientImpl.g != null && clientImpl.f != null) {
                        zza.a("BillingClient", "Unbinding from service.");
                        clientImpl.e.unbindService(clientImpl.g);
                        clientImpl.g = null;
                    }
                    clientImpl.f = null;
                    ExecutorService executorService = clientImpl.r;
                    if (executorService != null) {
                        // shutdownNow interrupts running tasks and discards the queued ones.
                        // Clearing the reference means no later step can reuse the stopped
                        // executor.
                        executorService.shutdownNow();
                        clientImpl.r = null;
                    }
                } catch (Exception ex) {
                    String valueOf = String.valueOf(ex);
                    zza.b("BillingClient", new StringBuilder(valueOf.length() + 48)
                            .append("There was an exception while ending connection: ").append(valueOf).toString());
                }
            } finally {
                // Runs even after an exception. With state 3, every later connectBilling call
                // takes the "already closed" branch, so this helper cannot reconnect.
                clientImpl.a_5 = 3;
            }
        }
    }

    /**
     * Connects without error toasts. showResult only decides whether QueryPurchasesAction later
     * shows its result.
     */
    public final void restorePurchases(boolean showResult) {
        connectBilling(false, new QueryPurchasesAction(showResult));
    }

    /**
     * Only code 7 and code 0 are acted on. Any other code, or code 0 with a null list, is silently
     * ignored. Purchases whose productId differs from removeAdsSku are skipped.
     */
    @Override
    public void d(g_2 billingResult, List<a.b.a.a.j> list) {
        boolean purchased;
        e.c.b.a_2.c(billingResult, "billingResult");
        int responseCode = billingResult.a;
        // 7: the item is already owned
        if (responseCode == 7) {
            restorePurchases(true);
        } else if (responseCode == 0 && list != null) {
            for (a.b.a.a.j purchase : list) {
                if (e.c.b.a_2.a(purchase.c.optString("productId"), this.removeAdsSku)) {
                    // A purchase counts as owned unless its purchaseState is 4. A missing key
                    // defaults to 1, which also counts as owned. If several purchases match, the
                    // last one decides the stored value.
                    if ((purchase.c.optInt("purchaseState", 1) != 4 ? 1 : 2) == 1) {
                        purchased = true;
                    } else {
                        purchased = false;
                    }
                    if (purchased) {
                        acknowledgePurchase(purchase);
                    }
                    BooleanPreference booleanPreference = BillingSettings.hasRemovedAdsItem;
                    e.c.b.a_2.b(booleanPreference, "BillingSettings.hasRemovedAdsItem");
                    booleanPreference.setBoolean(purchased);
                    if (purchased) {
                        JobHolder.instance.post(new PlaceholderBilling());
                    }
                }
            }
        }
    }

    /**
     * Builds text such as "<error_unknown> (code: 3 msg)". When billingResult is null, both parts
     * print as "null".
     */
    public final void showError(g_2 billingResult) {
        StringBuilder message = new StringBuilder();
        message.append(this.activity.getString(R.string.error_unknown));
        message.append(" (code: ");
        message.append(billingResult != null ? Integer.valueOf(billingResult.a) : null);
        message.append(' ');
        message.append(billingResult != null ? billingResult.b : null);
        message.append(')');
        AppContext.showToast(message.toString(), false);
    }

    /**
     * When the client is already ready, onConnected runs at once on the calling thread and no
     * listener is created. Otherwise onConnected runs only if setup ends with code 0. reportError
     * decides whether any other code shows a toast.
     */
    public final void connectBilling(final boolean reportError, final e.c.a.a_2<e.a_2> onConnected) {
        if (billingClient.a()) {
            onConnected.a();
            return;
        }
        a.b.a.a.e_2 stateListener = new a.b.a.a.e_2() {
            @Override
            public void b() {
            }

            @Override
            public void a(g_2 billingResult) {
                e.c.b.a_2.c(billingResult, "billingResult");
                if (billingResult.a == 0) {
                    onConnected.a();
                } else if (reportError) {
                    BillingHelper.this.showError(billingResult);
                }
            }
        };
        // Binds the billing client to the Play Store billing service
        a.b.a.a.d_2 clientImpl = (a.b.a.a.d_2) billingClient;
        g_2 setupResult;
        // The same readiness check is repeated here. Every early exit is reported through
        // stateListener at the end of the method, just like a failed bind.
        if (clientImpl.a()) {
            zza.a("BillingClient", "Service connection is valid. No need to re-initialize.");
            setupResult = v.k;
        } else {
            int state = clientImpl.a_5;
            // State 1 means a connection attempt is still pending and state 3 means onDestroy
            // closed the client. Neither starts a new bind.
            if (state == 1) {
                zza.b("BillingClient", "Client is already in the process of connecting to billing service.");
                setupResult = v.d;
            } else if (state == 3) {
                zza.b("BillingClient", "Client was already closed and can't be reused. Please create another instance.");
                setupResult = v.l;
            } else {
                // The state is set to connecting before any work, so an overlapping call takes the
                // state-1 branch instead of binding twice.
                clientImpl.a_5 = 1;
                z broadcastManager = clientImpl.d;
                y purchasesReceiver = broadcastManager.b;
                Context appContext = broadcastManager.a;
                IntentFilter filter = new IntentFilter("com.android.vending.billing.PURCHASES_UPDATED");
                // The receiver's b flag ensures the receiver is registered only once, even across
                // repeated connection attempts.
                if (!purchasesReceiver.b) {
                    appContext.registerReceiver(purchasesReceiver.c.b, filter);
                    purchasesReceiver.b = true;
                }
                zza.a("BillingClient", "Starting in-app billing setup.");
                // The new connection wraps stateListener. On a successful bind the result comes
                // later through it, and the synchronous call at the end is skipped.
                clientImpl.g = new u(clientImpl, stateListener);
                Intent intent = new Intent("com.android.vending.billing.InAppBillingService.BIND");
                intent.setPackage("com.android.vending");
                List<ResolveInfo> services = clientImpl.e.getPackageManager().queryIntentServices(intent, 0);
                // Only the first resolved service is used. It must belong to com.android.vending
                // and have a class name.
                if (services != null && !services.isEmpty()) {
                    ServiceInfo serviceInfo = services.get(0).serviceInfo;
                    if (serviceInfo != null) {
                        String packageName = serviceInfo.packageName;
                        String name = serviceInfo.name;
                        String message;
                        if ("com.android.vending".equals(packageName) && name != null) {
                            ComponentName component = new ComponentName(packageName, name);
                            Intent serviceIntent = new Intent(intent);
                            serviceIntent.setComponent(component);
                            serviceIntent.putExtra("playBillingLibraryVersion", clientImpl.b);
                            // Flag 1 is Context.BIND_AUTO_CREATE. A false return means the system
                            // refused the bind.
                            if (clientImpl.e.bindService(serviceIntent, clientImpl.g, 1)) {
                                zza.a("BillingClient", "Service was bonded successfully.");
                                return;
                            }
                            message = "Connection to Billing service is blocked.";
                        } else {
                            message = "The device doesn't have valid Play Store.";
                        }
                        zza.b("BillingClient", message);
                    }
                }
                // Every path where binding fails ends here. The state returns to 0, so a later
                // call can try again.
                clientImpl.a_5 = 0;
                zza.a("BillingClient", "Billing service unavailable on device.");
                setupResult = v.c;
            }
        }
        // Delivers the result synchronously for every path that did not start a bind.
        stateListener.a(setupResult);
    }

    /**
     * Unlike restorePurchases, failures here are shown to the user.
     */
    public final void querySkuDetails() {
        QuerySkuAction querySkuAction = new QuerySkuAction();
        connectBilling(true, querySkuAction);
    }

    /**
     * A null details argument does nothing. With the single-item list built here, the empty and
     * null checks pass and the type and package checks for several items are skipped.
     */
    public final void launchPurchaseFlow(l details) {
        if (details != null) {
            ArrayList<l> detailsList = new ArrayList<>();
            detailsList.add(details);
            if (detailsList.isEmpty()) {
                throw new IllegalArgumentException("SkuDetails must be provided.");
            }
            int size = detailsList.size();
            for (int i = 0; i < size; i++) {
                if (detailsList.get(i) == null) {
                    throw new IllegalArgumentException("SKU cannot be null.");
                }
            }
            if (detailsList.size() > 1) {
                l first = detailsList.get(0);
                String skuType = first.b();
                int typeCount = detailsList.size();
                for (int i = 0; i < typeCount; i++) {
                    l other = detailsList.get(i);
                    if (!(skuType.equals("play_pass_subs") || other.b().equals("play_pass_subs") || skuType.equals(other.b()))) {
                        throw new IllegalArgumentException("SKUs should have the same type.");
                    }
                }
                String packageName = first.c();
                int packageCount = detailsList.size();
                for (int i = 0; i < packageCount; i++) {
                    l other = detailsList.get(i);
                    if (!(skuType.equals("play_pass_subs") || other.b().equals("play_pass_subs") || packageName.equals(other.c()))) {
                        throw new IllegalArgumentException("All SKUs must have the same package name.");
                    }
                }
            }
            f_2 flowParams = new f_2();
            flowParams.a = !detailsList.get(0).c().isEmpty();
            flowParams.b = null;
            flowParams.e = null;
            flowParams.c = null;
            flowParams.d = null;
            flowParams.f = 0;
            flowParams.g = detailsList;
            flowParams.h = false;
            e.c.b.a_2.b(flowParams, "BillingFlowParams.newBui\u2026ils)\n            .build()");
            g_2 result = billingClient.b(activity, flowParams);
            e.c.b.a_2.b(result, "billingClient.launchBill\u2026low(activity, flowParams)");
            int responseCode = result.a;
            // Code 0 needs no handling here. Code 7 restores purchases and shows the result, and
            // any other code shows the error toast.
            if (responseCode != 0) {
                if (responseCode == 7) {
                    restorePurchases(true);
                } else {
                    showError(result);
                }
            }
        }
    }

    /**
     * Performs the same preference write and PlaceholderBilling post as d, for callers that
     * already know the owned state.
     */
    public static final void storeRemovedAds(BillingHelper helper, boolean hasItem) {
        BooleanPreference booleanPreference = BillingSettings.hasRemovedAdsItem;
        e.c.b.a_2.b(booleanPreference, "BillingSettings.hasRemovedAdsItem");
        booleanPreference.setBoolean(hasItem);
        if (hasItem) {
            JobHolder.instance.post(new PlaceholderBilling());
        }
    }

    /**
     * Runs only when the purchase's "acknowledged" value is false. A missing key defaults to true,
     * so such purchases are skipped. Every outcome goes to RefundTimeResetListener, which
     * back-dates the refund check time on any non-zero code.
     */
    public final void acknowledgePurchase(a.b.a.a.j purchase) {
        if (!purchase.c.optBoolean("acknowledged", true)) {
            String purchaseToken = purchase.a();
            if (purchaseToken == null) {
                throw new IllegalArgumentException("Purchase token must be set");
            }
            a.b.a.a.a_2 acknowledgeParams = new a.b.a.a.a_2();
            acknowledgeParams.a = purchaseToken;
            e.c.b.a_2.b(acknowledgeParams, "AcknowledgePurchaseParam\u2026\n                .build()");
            b_2 responseListener = RefundTimeResetListener.instance;
            a.b.a.a.d_2 clientImpl = (a.b.a.a.d_2) billingClient;
            g_2 result;
            if (!clientImpl.a()) {
                result = v.l;
            } else if (TextUtils.isEmpty(acknowledgeParams.a)) {
                zza.b("BillingClient", "Please provide a valid purchase token.");
                result = v.i;
            } else if (!clientImpl.l) {
                result = v.b;
            } else {
                // A non-null future means the work was submitted with a 30000 ms timeout, and the
                // listener is left to the submitted task. A null future falls through, and the
                // result from d() is delivered at once.
                if ((Future) clientImpl.e(new f0(clientImpl, acknowledgeParams, responseListener), 30000L,
                        new g0(responseListener)) != null) {
                    return;
                }
                result = clientImpl.d();
            }
            responseListener.a(result);
        }
    }

    /**
     * Throws IllegalArgumentException when the activity has no application context. Otherwise the
     * client is built with this helper as its third argument, and the helper is handed to the
     * activity's f.
     */
    public BillingHelper(BaseActivity baseActivity) {
        e.c.b.a_2.c(baseActivity, "activity");
        this.activity = baseActivity;
        Context applicationContext = this.activity.getApplicationContext();
        if (applicationContext != null) {
            a.b.a.a.d_2 clientImpl = new a.b.a.a.d_2(null, applicationContext, this);
            e.c.b.a_2.b(clientImpl, "BillingClient.newBuilder\u2026chases()\n        .build()");
            this.billingClient = clientImpl;
            this.removeAdsSku = "android.remove_ads";
            baseActivity.f.a(this);
            return;
        }
        throw new IllegalArgumentException("Please provide a valid Context.");
    }

    /**
     * Does nothing once the activity is finishing or destroyed. Otherwise it either launches the
     * flow with cached details or requests details for removeAdsSku, with the result going to a
     * PurchasesUpdateListener.
     */
    public final class QuerySkuAction extends e.c.b.b_2 implements e.c.a.a_2<e.a_2> {
        public QuerySkuAction() {
            super(0);
        }

        @Override
        public e.a_2 a() {
            if (!activity.isFinishingOrDestroyed()) {
                l details = skuDetails;
                if (details != null) {
                    launchPurchaseFlow(details);
                } else {
                    List singletonList = Collections.singletonList(removeAdsSku);
                    e.c.b.a_2.b(singletonList, "java.util.Collections.singletonList(element)");
                    ArrayList skuList = new ArrayList<>(singletonList);
                    PurchasesUpdateListener listener = new PurchasesUpdateListener(BillingHelper.this);
                    a.b.a.a.d_2 clientImpl = (a.b.a.a.d_2) billingClient;
                    g_2 result;
                    if (!clientImpl.a()) {
                        result = v.l;
                        listener.a(result, null);
                    } else if (TextUtils.isEmpty("inapp")) {
                        zza.b("BillingClient", "Please fix the input params. SKU type can't be empty.");
                        result = v.f;
                        listener.a(result, null);
                    } else {
                        ArrayList skuParams = new ArrayList<>();
                        // Each id must be non-empty, or IllegalArgumentException is thrown. Here
                        // the list holds only removeAdsSku.
                        for (String sku : (ArrayList<String>) skuList) {
                            if (TextUtils.isEmpty(sku)) {
                                throw new IllegalArgumentException("SKU must be set.");
                            }
                            skuParams.add(new x(sku));
                        }
                        // The listener is called here only when nothing was submitted. Otherwise
                        // the submitted task reports to it, with a 30000 ms limit.
                        if ((Future) clientImpl.e(new q(clientImpl, "inapp", skuParams, listener), 30000L,
                                new a0(listener)) == null) {
                            result = clientImpl.d();
                            listener.a(result, null);
                        }
                    }
                }
            }
            return e.a_2.a;
        }
    }

    /**
     * Waits up to 5000 ms on the calling thread for the owned-items query. A timeout or
     * cancellation gives v.m, and any other exception gives v.j.
     */
    public final class QueryPurchasesAction extends e.c.b.b_2 implements e.c.a.a_2<e.a_2> {
        private final boolean showResult;

        public QueryPurchasesAction(boolean showResult) {
            super(0);
            this.showResult = showResult;
        }

        @Override
        public e.a_2 a() {
            a.b.a.a.d_2 clientImpl = (a.b.a.a.d_2) billingClient;
            a.b.a.a.j.a_2 purchasesResult;
            if (!clientImpl.a()) {
                purchasesResult = new a.b.a.a.j.a_2(v.l, null);
            } else if (TextUtils.isEmpty("inapp")) {
                zza.b("BillingClient", "Please provide a valid SKU type.");
                purchasesResult = new a.b.a.a.j.a_2(v.f, null);
            } else {
                Future future = clientImpl.e(new o(clientImpl, "inapp"), 5000L, null);
                try {
                    purchasesResult = (a.b.a.a.j.a_2) future.get(5000L, TimeUnit.MILLISECONDS);
                } catch (TimeoutException | CancellationException ex) {
                    purchasesResult = new a.b.a.a.j.a_2(v.m, null);
                } catch (Exception ex) {
                    purchasesResult = new a.b.a.a.j.a_2(v.j, null);
                }
            }
            e.c.b.a_2.b(purchasesResult, "billingClient.queryPurchases(SkuType.INAPP)");
            g_2 billingResult = purchasesResult.b;
            e.c.b.a_2.b(billingResult, "purchaseResult.billingResult");
            // Breaking out of this block jumps straight to the timestamp step below.
            checkPurchases:
            {
                if (billingResult.a == 0) {
                    Iterable purchases = purchasesResult.a;
                    if (purchases != null) {
                        Iterator iterator = purchases.iterator();
                        a.b.a.a.j purchase;
                        // Look for a purchased remove-ads item
                        do {
                            if (!iterator.hasNext()) {
                                BillingHelper.storeRemovedAds(BillingHelper.this, false);
                                break checkPurchases;
                            }
                            purchase = (a.b.a.a.j) iterator.next();
                            e.c.b.a_2.b(purchase, "purchase");
                        } while (!e.c.b.a_2.a(purchase.c.optString("productId"), removeAdsSku)
                                || (purchase.c.optInt("purchaseState", 1) != 4 ? 1 : 2) != 1);
                        // Only the first matching owned purchase is handled. It is acknowledged,
                        // and then a refund check starts on a thread pool. The early return skips
                        // the timestamp and toast below, and PurchaseDoneHandler receives
                        // showResult instead.
                        BillingHelper.this.acknowledgePurchase(purchase);
                        BillingHelper billingHelper = BillingHelper.this;
                        RefundChecker refundChecker = new RefundChecker(billingHelper, purchase);
                        e.c.b.a_2.c(refundChecker, "onBackground");
                        FunctionalAsyncTask functionalAsyncTask = new FunctionalAsyncTask(refundChecker);
                        RefundResultHandler refundResultHandler = new RefundResultHandler(billingHelper, purchase);
                        e.c.b.a_2.c(refundResultHandler, "onSuccess");
                        functionalAsyncTask.onSuccess = refundResultHandler;
                        RefundErrorHandler refundErrorHandler = RefundErrorHandler.INSTANCE;
                        e.c.b.a_2.c(refundErrorHandler, "onError");
                        functionalAsyncTask.onError = refundErrorHandler;
                        PurchaseDoneHandler purchaseDoneHandler = new PurchaseDoneHandler(showResult);
                        e.c.b.a_2.c(purchaseDoneHandler, "onComplete");
                        functionalAsyncTask.onComplete = purchaseDoneHandler;
                        functionalAsyncTask.executeOnThreadPool();
                        return ((e.a_2) null).a;
                    }
                }
            }
            // Reached when the query fails, when the list is null, or when no owned matching
            // purchase exists. Only that last case also clears the stored flag.
            BillingSettings.checkRefundPurchaseTime.setLong(System.currentTimeMillis());
            if (showResult) {
                AppContext.showToastRes(R.string.done);
            }
            return ((e.a_2) null).a;
        }
    }
}

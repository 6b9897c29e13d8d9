/*
 * Runs the calculator's settings screen: onCreate builds the option lists and wires each row's
 * click handler, onResume refreshes every row from AppSettings, BillingSettings decides whether
 * ads show, and lifecycle calls register and unregister the activity with JobHolder. Toggle rows
 * flip their check state and write the new boolean straight to AppSettings, while choice rows open
 * single-choice dialogs whose selection is stored and echoed into the row's value text. Purchase
 * events arrive through the subscribed method, which hides the ad UI and closes any open
 * remove-ads dialog. The dialog field is shared between onClickRemoveAds, its dismiss listener and
 * that event handler.
 */
package com.draroza.calculator.activity;

import app.util.Triple;
import app.util.AppInfo;
import app.ui.ids.BaseActivity;
import app.util.ViewInjector;
import app.theme.ThemeManager;
import app.theme.ThemeHelper;
import app.theme.AssetRef;
import app.net.JobHolder;
import app.ui.dialog.AlertDialogs;
import app.ui.dialog.ItemList;
import app.widget.WebLinkOpener;
import app.converter.listeners.SettingsChoiceListener;
import app.ads.ui.AdViewHolder;
import app.billing.BillingSettings;
import app.billing.PlaceholderBilling;
import app.settings2.AppSettings;
import app.settings2.ThemeList;
import app.core.calculator.format.DigitGroupMethod;
import app.core.calculator.format.DigitSeparator;
import shared.util.AppContext;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.ShortcutInfo;
import android.content.pm.ShortcutManager;
import android.graphics.drawable.Icon;
import android.os.Build;
import android.os.Bundle;
import android.text.format.DateUtils;
import android.view.ContextThemeWrapper;
import android.view.View;
import android.webkit.WebView;

import androidx.appcompat.app.AlertController;

import c.b.k.g_2;

import com.google.android.gms.ads.AdRequest;
import com.draroza.base.activity.BackupDataActivity;
import com.draroza.base.annotation.Click;
import com.draroza.base.annotation.ViewById;
import com.draroza.base.view.CommonSettingsView;
import com.draroza.calculator.R;
import com.draroza.calculator.billing.BillingHelper;
import com.squareup.otto.Subscribe;

import java.util.ArrayList;

public class SettingsActivity extends BaseActivity {
    @ViewById(R.id.remember_last_input)
    public CommonSettingsView rememberLastInputView;

    @ViewById(R.id.slide_on_left)
    public CommonSettingsView slideOnLeftView;

    @ViewById(R.id.remove_ads)
    public CommonSettingsView removeAdsView;

    /**
     * Holds only the remove-ads dialog while it is open; its dismiss listener and
     * onPurchaseCompletedEvent both set it back to null.
     */
    public g_2 dialog;

    public CommonSettingsView vibrateClickView;
    public CommonSettingsView appThemeView;
    public CommonSettingsView keepScreenOnView;
    public CommonSettingsView showLongClickDescView;
    public CommonSettingsView showMemoryButtonView;
    public CommonSettingsView showAutoConverterView;
    public CommonSettingsView multiplyDivideSymbolView;
    public CommonSettingsView digitGroupSeparatorView;
    public CommonSettingsView digitGroupMethodView;
    public CommonSettingsView numbersSizeView;
    public CommonSettingsView appRatingView;
    public CommonSettingsView createShortcutView;

    /**
     * Created in onCreate before hideAdsIfPurchased first runs, which reads its container, so that
     * method must not be reached earlier.
     */
    public AdViewHolder adViewHelper;
    public WebLinkOpener webLinkOpener = new WebLinkOpener(this);

    /**
     * Created lazily by getBillingHelper, so it stays null unless a purchase or restore was
     * needed; onDestroy checks for that.
     */
    public BillingHelper billingHelper;

    public ItemList appThemeOptions;
    public ItemList multiplyDivideOptions;
    public ItemList digitSeparatorOptions;
    public ItemList numbersSizeOptions;

    {
        // Instance initializer, so this list exists before onCreate and onResume read it. The four
        // values 0 to 3 sit in list order, so each stored value also equals the option's position.
        ArrayList multiplyDivideOptList = new ArrayList<>();
        multiplyDivideOptList.add(new Triple("÷ x", 0, 0));
        multiplyDivideOptList.add(new Triple("/ *", 0, 1));
        multiplyDivideOptList.add(new Triple("/ x", 0, 2));
        multiplyDivideOptList.add(new Triple("÷ *", 0, 3));
        multiplyDivideOptions = new ItemList(multiplyDivideOptList);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Pairs with the unregister in onDestroy; while registered, the @Subscribe method below
        // can receive purchase events.
        JobHolder.instance.register(this);

        // The caller can ask for landscape with this boolean extra; without it the requested
        // orientation is left alone.
        if (getIntent().getBooleanExtra("extra_orientation", false)) {
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
        }

        setContentView(R.layout.settings_main);
        D().j(true);

        vibrateClickView = findViewById(R.id.vibrate_click_button);
        vibrateClickView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Each toggle row follows the same steps: invert the displayed state, show it,
                // then persist it, so the view and AppSettings stay in step.
                boolean toggleChecked = !vibrateClickView.isChecked();
                vibrateClickView.setChecked(toggleChecked);
                AppSettings.vibrateClickButton.set(toggleChecked);
            }
        });

        multiplyDivideSymbolView = findViewById(R.id.multiply_divide_symbol);
        // Enlarged so the operator symbols in the value text are easier to read.
        multiplyDivideSymbolView.getValueTextView().setTextSize(20);
        multiplyDivideSymbolView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                showMultiplyDivideDialog(SettingsActivity.this);
            }
        });

        keepScreenOnView = findViewById(R.id.keep_screen_on);
        keepScreenOnView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                boolean toggleChecked = !keepScreenOnView.isChecked();
                keepScreenOnView.setChecked(toggleChecked);
                AppSettings.keepScreenOn.set(toggleChecked);
                // RESULT_OK tells the starting activity that something changed; only some toggles
                // set it (keep screen on, long-click description, memory button, auto converter
                // and numbers size), while vibrate, remember input, slide on left and the digit
                // options do not.
                setResult(RESULT_OK);
            }
        });

        showLongClickDescView = findViewById(R.id.show_long_click_desc);
        showLongClickDescView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                boolean toggleChecked = !showLongClickDescView.isChecked();
                showLongClickDescView.setChecked(toggleChecked);
                AppSettings.showLongClickDescription.set(toggleChecked);
                setResult(RESULT_OK);
            }
        });

        showMemoryButtonView = findViewById(R.id.show_memory_button);
        showMemoryButtonView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                boolean toggleChecked = !showMemoryButtonView.isChecked();
                showMemoryButtonView.setChecked(toggleChecked);
                AppSettings.showMemoryButton.set(toggleChecked);
                setResult(RESULT_OK);
            }
        });

        showAutoConverterView = findViewById(R.id.show_auto_converter);
        showAutoConverterView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                boolean toggleChecked = !showAutoConverterView.isChecked();
                showAutoConverterView.setChecked(toggleChecked);
                AppSettings.showAutoConverter.set(toggleChecked);
                setResult(RESULT_OK);
            }
        });

        CommonSettingsView manageAutoConverterView = findViewById(R.id.manage_auto_converter);
        manageAutoConverterView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(getManageConverterContext(SettingsActivity.this), ManageConverterActivity.class);
                startActivity(intent);
            }
        });

        // Each Triple here carries no literal text, a string resource and the stored value, taken
        // from the DigitSeparator constants.
        ArrayList digitSeparatorOptList = new ArrayList<>();
        digitSeparatorOptList.add(new Triple(
            null, DigitSeparator.No_Separator.resId, DigitSeparator.No_Separator.value));
        digitSeparatorOptList.add(new Triple(
            null, DigitSeparator.Space_Separator.resId, DigitSeparator.Space_Separator.value));
        digitSeparatorOptList.add(new Triple(
            null, DigitSeparator.Comma_Separator.resId, DigitSeparator.Comma_Separator.value));
        digitSeparatorOptList.add(new Triple(
            null, DigitSeparator.Comma_Apostrophe.resId, DigitSeparator.Comma_Apostrophe.value));
        digitSeparatorOptions = new ItemList(digitSeparatorOptList);

        digitGroupSeparatorView = findViewById(R.id.digit_group_separator);
        digitGroupSeparatorView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The stored separator value is passed on unchanged as the checked entry, and the
                // tap handler maps the tapped position back to a value through getValueAt.
                int checkedValue = AppSettings.digitGroupingSeparator.get();
                g_2.a_2 builder = new g_2.a_2(getDigitSeparatorContext(SettingsActivity.this));
                builder.e(digitSeparatorOptions.getLabels(), checkedValue,
                        new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                int selectedValue = digitSeparatorOptions.getValueAt(which);
                                AppSettings.digitGroupingSeparator.set(selectedValue);
                                // The label is looked up by value rather than by position, so the
                                // row shows the same text that onResume would produce.
                                String selectedDisplayValue = digitSeparatorOptions.getLabelForValue(selectedValue);
                                digitGroupSeparatorView.setValueText(selectedDisplayValue);
                                dialog.dismiss();
                            }
                        });
                builder.f(R.string.digit_grouping_separator);
                builder.h();
            }
        });

        digitGroupMethodView = findViewById(R.id.digit_group_method);
        digitGroupMethodView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Grouping only matters when a separator is set, so with No_Separator the user
                // gets a toast and no dialog opens.
                int separator = AppSettings.digitGroupingSeparator.get();
                if (separator == DigitSeparator.No_Separator.value) {
                    AppContext.showToastRes(R.string.first_select_digit_grouping_separator);
                    return;
                }
                String[] items = new String[] {
                    DigitGroupMethod.Each_ThreeChar.label,
                    DigitGroupMethod.Each_FourChar.label,
                    DigitGroupMethod.Each_3_2.label
                };
                // Parallel to items by index and final so the listener can capture it; tapping
                // position 1 stores Each_FourChar.value.
                final int[] itemValues = new int[] {
                    DigitGroupMethod.Each_ThreeChar.value,
                    DigitGroupMethod.Each_FourChar.value,
                    DigitGroupMethod.Each_3_2.value
                };
                g_2.a_2 builder = new g_2.a_2(getDigitMethodContext(SettingsActivity.this));
                int checkedValue = AppSettings.digitGroupingMethod.get();
                DialogInterface.OnClickListener clickListener = new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        int selectedValue = itemValues[which];
                        AppSettings.digitGroupingMethod.set(selectedValue);
                        // The label comes from the enum resolved from the stored value, matching
                        // what onResume displays.
                        DigitGroupMethod digitGroupMethod = DigitGroupMethod.fromValue(selectedValue);
                        digitGroupMethodView.setValueText(digitGroupMethod.label);
                        dialog.dismiss();
                    }
                };
                // single choice items set directly on the dialog parameters
                AlertController.b_2 params = builder.a;
                params.s = items;
                params.u = clickListener;
                params.z = checkedValue;
                params.y = true;
                builder.f(R.string.digit_grouping_method);
                builder.h();
            }
        });

        ArrayList numbersSizeOptList = new ArrayList<>();
        // The numeric values 15, 5, 0 and -5 are what get stored; medium maps to 0.
        numbersSizeOptList.add(new Triple(null, R.string.extra_large, 15));
        numbersSizeOptList.add(new Triple(null, R.string.large, 5));
        numbersSizeOptList.add(new Triple(null, R.string.medium, 0));
        numbersSizeOptList.add(new Triple(null, R.string.small, -5));
        numbersSizeOptions = new ItemList(numbersSizeOptList);

        numbersSizeView = findViewById(R.id.numbers_size);
        numbersSizeView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Unlike the separator dialog, this one converts the stored value to a list
                // position first, so a stored 5 gives position 1 (large).
                int checkedItem = numbersSizeOptions.indexOfValue(AppSettings.numbersSize.get());
                g_2.a_2 builder = new g_2.a_2(SettingsActivity.this.context);
                builder.e(numbersSizeOptions.getLabels(), checkedItem, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        int selectedValue = numbersSizeOptions.getValueAt(which);
                        AppSettings.numbersSize.set(selectedValue);
                        numbersSizeView.setValueText(numbersSizeOptions.getLabels()[which]);
                        setResult(RESULT_OK);
                        dialog.dismiss();
                    }
                });
                builder.f(R.string.numbers_size);
                builder.h();
            }
        });

        final ArrayList themeOptList = new ArrayList<>();
        // Each theme's display text becomes the label and its resId the stored value, which is
        // later compared with ThemeManager's themeId.
        for (int i = 0; i < ThemeList.themes.length - 1 /* skip last one */; i++) {
            AssetRef ref = ThemeList.themes[i];
            themeOptList.add(new Triple(ref.getText(), 0, ref.resId));
        }
        appThemeOptions = new ItemList(themeOptList);

        appThemeView = findViewById(R.id.app_theme);
        appThemeView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The current theme comes from ThemeManager rather than AppSettings, and the
                // chosen one is applied through ThemeHelper.switchTheme instead of being written
                // here.
                int newSelectedThemeId = ThemeManager.getInstance().themeId;
                int checkedItem = appThemeOptions.indexOfValue(newSelectedThemeId);
                g_2.a_2 builder = new g_2.a_2(SettingsActivity.this.context);
                builder.e(appThemeOptions.getLabels(), checkedItem, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        int themeId = appThemeOptions.getValueAt(which);
                        // The row text is updated before the theme switch, which may recreate or
                        // restyle the activity.
                        appThemeView.setValueText(appThemeOptions.getLabels()[which]);
                        AssetRef newTheme = ThemeList.findTheme(themeId);
                        ThemeHelper.switchTheme(SettingsActivity.this, newTheme);
                        dialog.dismiss();
                    }
                });
                builder.f(R.string.app_theme);
                builder.h();
            }
        });

        final CommonSettingsView manualHelpView = findViewById(R.id.manual_help);
        manualHelpView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Hands the row's own key, setting value, view and action to the shared
                // WebLinkOpener; the rating row below does the same.
                webLinkOpener.open(
                    manualHelpView.key, manualHelpView.settingValue, manualHelpView, manualHelpView.action);
            }
        });

        createShortcutView = findViewById(R.id.create_shortcut);
        createShortcutView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                createHomeShortcut(SettingsActivity.this);
            }
        });

        appRatingView = findViewById(R.id.app_rating);
        appRatingView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                webLinkOpener.open(
                    appRatingView.key, appRatingView.settingValue, appRatingView, appRatingView.action);
            }
        });

        // This row and the open-source row are not kept in fields because nothing reads them after
        // wiring.
        findViewById(R.id.update_history).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Shows the text from AppInfo.getUpdateHistory in a message dialog, then sets the
                // dialog's title.
                AlertDialogs.messageDialog(getHistoryContext(SettingsActivity.this), AppInfo.getUpdateHistory(), null)
                        .setTitle(getString(R.string.update_history));
            }
        });

        findViewById(R.id.open_source).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Collects one entry per third-party notice (name, link, credit line and a license
                // object), renders them to an HTML string and shows that in a WebView inside an
                // AlertDialog.
                d.a.a.i.b_2 info = new d.a.a.i.b_2();
                info.d.add(new d.a.a.i.a_2(
                    "Arity : Arithmetic Engine for Java", "http://code.google.com/p/arity/",
                    "Arithmetic Engine for Java", new d.a.a.h.a_2()));
                info.d.add(new d.a.a.i.a_2(
                    "App icon", "http://icons.example/artist/sample-artist.html",
                    "sample-artist", new d.a.a.h.b_2()));
                info.d.add(new d.a.a.i.a_2(
                        "OkHttp", "http://square.github.io/okhttp/",
                        "Copyright 2016 Square, Inc.", new d.a.a.h.a_2()));
                info.d.add(new d.a.a.i.a_2(
                        "Otto", "http://square.github.io/otto/",
                        "Copyright 2013 Square, Inc.", new d.a.a.h.a_2()));
                Context noticeContext = SettingsActivity.this;
                noticeContext.getString(d.a.a.g_2.notices_title);
                String close = noticeContext.getString(d.a.a.g_2.notices_close);
                String defaultStyle = noticeContext.getString(d.a.a.g_2.notices_default_style);

                String data = getString(R.string.open_source_license);
                String html;
                html = d.a.a.d_2.a(noticeContext, info, false, true, defaultStyle);
                d.a.a.d_2 aboutThis = new d.a.a.d_2(noticeContext, html, data, close, 0, 0, null);
                WebView webView = new WebView(aboutThis.a);
                // A null base URL is used, so the page is loaded from the string alone as UTF-8
                // HTML.
                webView.loadDataWithBaseURL(null, aboutThis.c, "text/html", "utf-8", null);
                AlertDialog.Builder builder;
                // A theme wrapper is used only when a nonzero theme value is set; otherwise the
                // plain activity context builds the dialog.
                if (aboutThis.e != 0) {
                    builder = new AlertDialog.Builder(new ContextThemeWrapper(aboutThis.a, aboutThis.e));
                } else {
                    builder = new AlertDialog.Builder(aboutThis.a);
                }
                builder.setTitle(aboutThis.b).setView(webView).setPositiveButton(aboutThis.d, new d.a.a.a_2(aboutThis));
                AlertDialog noticeDialog = builder.create();
                noticeDialog.setOnDismissListener(new d.a.a.b_2(aboutThis));
                noticeDialog.setOnShowListener(new d.a.a.c_2(aboutThis, noticeDialog));
                noticeDialog.show();
            }
        });

        // Runs after all click listeners are attached and before ads are set up.
        ThemeHelper.applyActivityTheme(this, false);
        ViewInjector.injectViews(this);
        adViewHelper = new AdViewHolder(getWindow().getDecorView());

        // Ads are loaded only when no remove-ads purchase is recorded; the contains check stops a
        // duplicate holder from being added to connectedAdViewHolders.
        if (!hideAdsIfPurchased()) {
            if (!connectedAdViewHolders.contains(adViewHelper)) {
                connectedAdViewHolders.add(adViewHelper);
            }
            adViewHelper.adView.loadAd(new AdRequest.Builder().build());
        }

        // Purchases are restored when no refund check time is stored, or when the ad removal is
        // owned and at least a day has passed since that time. For example, a stored time with
        // hasRemovedAdsItem false skips the restore; ad removal owned with a time 25 hours old
        // triggers it, but 2 hours old does not. Math.abs also counts a clock set backwards as
        // elapsed time.
        boolean shouldCheckPurchase =
            !(BillingSettings.checkRefundPurchaseTime.get() != 0
                && (!BillingSettings.hasRemovedAdsItem.get()
                || Math.abs(System.currentTimeMillis() - BillingSettings.checkRefundPurchaseTime.get()) < DateUtils.DAY_IN_MILLIS));

        if (shouldCheckPurchase) {
            // false here, while the remove-ads dialog's restore button passes true.
            getBillingHelper().restorePurchases(false);
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Every row is refreshed on each resume, so values changed elsewhere, such as after a
        // backup restore, appear when the user returns.
        vibrateClickView.setChecked(AppSettings.vibrateClickButton.get());

        try {
            // Shows the installed version name on the rating row; a missing package entry for the
            // app's own name is turned into an unchecked RuntimeException.
            Context context = AppContext.getContext();
            PackageManager packageManager = context.getPackageManager();
            String packageName = context.getPackageName();
            PackageInfo packageInfo = packageManager.getPackageInfo(packageName, 0);
            appRatingView.setValueText(packageInfo.versionName);
        } catch (PackageManager.NameNotFoundException e) {
            throw new RuntimeException("getVersionName failed");
        }
        keepScreenOnView.setChecked(AppSettings.keepScreenOn.get());
        showLongClickDescView.setChecked(AppSettings.showLongClickDescription.get());
        showMemoryButtonView.setChecked(AppSettings.showMemoryButton.get());
        showAutoConverterView.setChecked(AppSettings.showAutoConverter.get());

        rememberLastInputView.setChecked(AppSettings.rememberLastInput.get());
        appThemeView.setValueText(appThemeOptions.getLabelForValue(ThemeManager.getInstance().themeId));

        slideOnLeftView.setChecked(AppSettings.slideOnLeft.get());

        String digitSeparatorString = digitSeparatorOptions.getLabelForValue(AppSettings.digitGroupingSeparator.get());
        digitGroupSeparatorView.setValueText(digitSeparatorString);

        DigitGroupMethod digitMethod = DigitGroupMethod.fromValue(AppSettings.digitGroupingMethod.get());
        digitGroupMethodView.setValueText(digitMethod.label);

        // The only lookup with a fallback: a stored size not among 15, 5, 0 or -5 shows "Unknown".
        String sizeDesc = numbersSizeOptions.getLabelForValueOr(AppSettings.numbersSize.get(), "Unknown");
        numbersSizeView.setValueText(sizeDesc);

        String multiplySymbolDesc = multiplyDivideOptions.getLabelForValue(AppSettings.multiplyDivideSymbol.get());
        multiplyDivideSymbolView.setValueText(multiplySymbolDesc);
    }

    /**
     * Returns true and hides both the remove-ads row and the ad container when the purchase flag
     * is set; it never makes them visible again, so the views stay as they are when the flag is
     * false.
     */
    public final boolean hideAdsIfPurchased() {
        if (BillingSettings.hasRemovedAdsItem.get()) {
            removeAdsView.setVisibility(View.GONE);
            adViewHelper.container.setVisibility(View.GONE);
            return true;
        }
        return false;
    }

    @Override
    public void onDestroy() {
        // Unregistered first so no purchase event reaches an activity that is being torn down; the
        // billing helper is released only if it was ever created.
        JobHolder.instance.unregister(this);
        if (billingHelper != null) {
            billingHelper.onDestroy();
        }
        super.onDestroy();
    }

    @Click(R.id.backup_data)
    public void onClickBackupData(View view) {
        startActivity(new Intent(this, BackupDataActivity.class));
    }

    @Click(R.id.remove_ads)
    public void onClickRemoveAds(View view) {
        // If the purchase is already recorded this call only hides the row; otherwise the dialog
        // offers purchase, restore and cancel.
        if (!hideAdsIfPurchased()) {
            g_2.a_2 builder = new g_2.a_2(context);
            builder.f(R.string.remove_ads);
            AlertController.b_2 params = builder.a;
            params.h = params.a.getText(R.string.purchase_message);
            params.m = params.a.getText(R.string.cancel);
            // The cancel button gets no listener, so pressing it only closes the dialog.
            params.n = null;
            builder.d(R.string.purchase, new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    getBillingHelper().querySkuDetails();
                }
            });
            builder.c(R.string.restore_purchase, new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    getBillingHelper().restorePurchases(true);
                }
            });
            // Clears the stored reference whenever the dialog closes by any path, so
            // onPurchaseCompletedEvent never dismisses a stale dialog.
            builder.a.q = new DialogInterface.OnDismissListener() {
                @Override
                public void onDismiss(DialogInterface dialog) {
                    SettingsActivity.this.dialog = null;
                }
            };
            // Kept so a later purchase event can close it.
            dialog = builder.h();
        }
    }

    /**
     * Lazy creation means a BillingHelper exists only after a purchase query or restore has been
     * requested.
     */
    public final BillingHelper getBillingHelper() {
        if (billingHelper == null) {
            billingHelper = new BillingHelper(this);
        }
        return billingHelper;
    }

    @Click(R.id.remember_last_input)
    public void onClickRememberLastInput(View view) {
        boolean toggleChecked = !rememberLastInputView.isChecked();
        rememberLastInputView.setChecked(toggleChecked);
        AppSettings.rememberLastInput.set(toggleChecked);
    }

    @Click(R.id.slide_on_left)
    public void onClickSlideOnLeftView(View view) {
        boolean toggleChecked = !slideOnLeftView.isChecked();
        slideOnLeftView.setChecked(toggleChecked);
        AppSettings.slideOnLeft.set(toggleChecked);
    }

    @Subscribe
    public void onPurchaseCompletedEvent(PlaceholderBilling event) {
        hideAdsIfPurchased();
        if (dialog != null) {
            try {
                dialog.dismiss();
            } catch (Exception ignored) {
            }
            dialog = null;
        }
    }

    /**
     * These four helpers each return the activity's context field and supply the contexts used by
     * the dialogs and the converter intent above.
     */
    public static Context getManageConverterContext(SettingsActivity settingsActivity) {
        return settingsActivity.context;
    }
    public static Context getDigitSeparatorContext(SettingsActivity settingsActivity) {
        return settingsActivity.context;
    }
    public static Context getDigitMethodContext(SettingsActivity settingsActivity) {
        return settingsActivity.context;
    }
    public static Context getHistoryContext(SettingsActivity settingsActivity) {
        return settingsActivity.context;
    }

    public static void showMultiplyDivideDialog(SettingsActivity settingsActivity) {
        // The stored symbol value is passed as the checked entry, which works because the option
        // values 0 to 3 match their positions; SettingsChoiceListener handles the selection.
        int checkedValue = AppSettings.multiplyDivideSymbol.get();

        g_2.a_2 builder = new g_2.a_2(settingsActivity.context);
        builder.e(settingsActivity.multiplyDivideOptions.getLabels(), checkedValue, new SettingsChoiceListener(settingsActivity));
        builder.f(R.string.multiply_divide_symbol);
        builder.h();
    }

    public static void createHomeShortcut(SettingsActivity settingsActivity) {
        // The application context backs the launch intent, and NEW_TASK with MULTIPLE_TASK and
        // CLEAR_TOP lets the mini calculator start in its own task from the launcher.
        Context context = settingsActivity.getApplicationContext();
        Intent shortcutIntent = new Intent(context, LaunchMiniCalculatorActivity.class);
        shortcutIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK |
            Intent.FLAG_ACTIVITY_MULTIPLE_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
        String shortcutLabel = settingsActivity.getString(R.string.mini_calculator);
        // On API 26 and up, a pinned shortcut is requested when the launcher supports pinning, and
        // the method returns; otherwise, or when pinning is unsupported, AppInfo.installShortcut
        // is used instead.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            // use api 26 shortcut helper
            ShortcutManager shortcutManager = settingsActivity.getSystemService(ShortcutManager.class);
            if (shortcutManager != null && shortcutManager.isRequestPinShortcutSupported()) {
                // The fixed id "mini_calculator" means repeat requests refer to the same shortcut,
                // and ShortcutInfo requires the intent to carry an action, hence ACTION_VIEW.
                // setAction changes shortcutIntent itself, but the early return keeps that from
                // reaching the fallback call.
                ShortcutInfo shortcutInfo = new ShortcutInfo.Builder(settingsActivity, "mini_calculator")
                    .setIcon(Icon.createWithResource(settingsActivity, R.drawable.icon_shortcut))
                    .setShortLabel(shortcutLabel)
                    .setIntent(shortcutIntent.setAction(Intent.ACTION_VIEW)) // Action_view here
                    .build();
                shortcutManager.requestPinShortcut(shortcutInfo, null);
                return;
            }
        }
        AppInfo.installShortcut(settingsActivity, shortcutLabel, shortcutIntent, R.drawable.icon_shortcut);
    }

}

/*
 * Turns a settings row's action string into an activity start, a store page or a preference
 * toggle, all run on the activity given at construction. open is the entry point, and onAction is
 * the override point that subclasses extend.
 */
package app.widget;

import app.settings.BooleanPreference;
import app.settings.Preference;
import app.util.AppUtils;

import android.app.Activity;

import com.draroza.base.activity.WebViewActivity;
import com.draroza.base.view.CommonSettingsView;

/**
 * Runs a settings row's action: "web" opens the row's actionParamUrl titled actionParamTitle in
 * WebViewActivity, "market" opens this app's store page, and a row with no action toggles its
 * boolean preference. Subclasses handle their own keys in onAction and pass the rest to super.
 */
public class WebLinkOpener {
    /**
     * Implemented by the activity whose CommonSettingsView rows hand their clicks to an opener.
     */
    public interface Listener {
        WebLinkOpener getLinkOpener();
    }

    public final Activity activity;

    public WebLinkOpener(Activity activity) {
        this.activity = activity;
    }

    /**
     * Delegates straight to onAction, so a subclass's override also handles calls made through
     * open.
     */
    public void open(String key, Preference preference, CommonSettingsView view, String action) {
        onAction(key, preference, view, action);
    }

    public void onAction(String key, Preference preference, CommonSettingsView view, String link) {
        if ("web".equals(link)) {
            // Reads the title and URL from the row's view, so view must not be null for "web"
            // rows.
            activity.startActivity(WebViewActivity.createIntent(activity, view.getActionParamTitle(), view.getActionParamUrl()));
        } else if ("market".equals(link)) {
            AppUtils.openUpdatePage(activity);
        } else if (link == null && preference instanceof BooleanPreference) {
            BooleanPreference booleanPreference = (BooleanPreference) preference;
            booleanPreference.setBoolean(!booleanPreference.getBoolean());
            // The checkmark shows the value read back after writing, so it matches what was
            // stored.
            view.setChecked(booleanPreference.getBoolean());
        }
    }
}

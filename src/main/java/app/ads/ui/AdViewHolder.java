/*
 * Looks up two views by id once, at construction, and keeps them in final fields for later use.
 */
package app.ads.ui;

import android.view.View;

import com.draroza.calculator.R;
import com.google.android.gms.ads.AdView;

/**
 * Finds the banner ad and the container around it in an activity's decor view.
 */
public class AdViewHolder {
    public final View container;
    public final AdView adView;

    /**
     * findViewById searches the whole hierarchy under decorView, so the ids may sit at any depth;
     * if an id is not found, that field stays null.
     */
    public AdViewHolder(View decorView) {
        container = decorView.findViewById(R.id.ad_view_container);
        adView = decorView.findViewById(R.id.ad_view);
    }
}

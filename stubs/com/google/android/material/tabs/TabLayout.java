// Stand-in for com.google.android.material.tabs.TabLayout: a row of tabs, one per page of a c.b0.a.b_2 pager.
package com.google.android.material.tabs;

import android.content.Context;
import android.graphics.Typeface;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import c.b0.a.b_2;

public class TabLayout extends LinearLayout {

    public TabLayout(Context context) {
        super(context);
    }

    public TabLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * Tabs are made once from the adapter's titles and have no indicator. The library also
     * rebuilds them when the adapter's data changes and draws a sliding indicator under the
     * selected tab.
     */
    public void setupWithViewPager(final b_2 pager) {
        setOrientation(HORIZONTAL);
        removeAllViews();
        int padding = (int) (12 * getResources().getDisplayMetrics().density);
        for (int position = 0; position < pager.getAdapter().c(); position++) {
            final int page = position;
            TextView tab = new TextView(getContext());
            tab.setText(pager.getAdapter().d(position));
            tab.setAllCaps(true);
            tab.setGravity(Gravity.CENTER);
            tab.setPadding(padding, padding, padding, padding);
            tab.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    pager.setCurrentItem(page);
                }
            });
            addView(tab, new LayoutParams(0, LayoutParams.MATCH_PARENT, 1f));
        }
        pager.addOnPageChangeListener(new b_2.i() {
            @Override
            public void a(int position, float positionOffset, int positionOffsetPixels) {
            }

            @Override
            public void b(int state) {
            }

            @Override
            public void c(int position) {
                select(position);
            }
        });
        select(pager.getCurrentItem());
    }

    private void select(int position) {
        for (int index = 0; index < getChildCount(); index++) {
            TextView tab = (TextView) getChildAt(index);
            boolean selected = index == position;
            tab.setSelected(selected);
            tab.setTypeface(null, selected ? Typeface.BOLD : Typeface.NORMAL);
            tab.setAlpha(selected ? 1f : 0.6f);
        }
    }
}

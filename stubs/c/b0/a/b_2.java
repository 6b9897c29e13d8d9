// Stand-in for androidx.viewpager.widget.ViewPager: shows one page of its c.n.d.h0 adapter at a time.
package c.b0.a;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;

import c.n.d.h0;
import c.n.d.m;

import java.util.ArrayList;
import java.util.List;

public class b_2 extends FrameLayout {

    public interface i {
        void a(int position, float positionOffset, int positionOffsetPixels);

        void b(int state);

        void c(int position);
    }

    private h0 adapter;
    private int currentItem;
    private boolean populated;
    private i onPageChangeListener;
    private final List<i> pageChangeListeners = new ArrayList<>();

    public b_2(Context context) {
        super(context);
    }

    public b_2(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setAdapter(h0 adapter) {
        removeAllViews();
        this.adapter = adapter;
        currentItem = 0;
        populated = false;
        if (isAttachedToWindow())
            populate();
    }

    public h0 getAdapter() {
        return adapter;
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        populate();
    }

    // Each page's view is made once, when the pager first shows.
    private void populate() {
        if (adapter == null || populated)
            return;
        populated = true;
        LayoutInflater inflater = LayoutInflater.from(getContext());
        // Every page is built here, where the library builds only the current page and its
        // neighbours.
        for (int position = 0; position < adapter.c(); position++) {
            m fragment = adapter.a(position);
            fragment.L(null);
            View page = fragment.V(inflater, this, null);
            page.setVisibility(position == currentItem ? VISIBLE : GONE);
            addView(page, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        }
    }

    public int getCurrentItem() {
        return currentItem;
    }

    /**
     * An index outside the pages is ignored, where the library clamps it to the first or last
     * page; the switch happens at once, with no scroll or swipe.
     */
    public void setCurrentItem(int item) {
        if (adapter == null || item == currentItem || item < 0 || item >= adapter.c())
            return;
        currentItem = item;
        for (int position = 0; position < getChildCount(); position++)
            getChildAt(position).setVisibility(position == item ? VISIBLE : GONE);
        if (onPageChangeListener != null)
            onPageChangeListener.c(item);
        for (i listener : new ArrayList<>(pageChangeListeners))
            listener.c(item);
    }

    public void setOnPageChangeListener(i listener) {
        onPageChangeListener = listener;
    }

    public void addOnPageChangeListener(i listener) {
        pageChangeListeners.add(listener);
    }
}

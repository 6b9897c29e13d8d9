// Stand-in for androidx.drawerlayout.widget.DrawerLayout: children with a START/END (LEFT/RIGHT) gravity are drawers, shown over the content only while open.
package androidx.drawerlayout.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;

public class DrawerLayout extends ViewGroup {

    public interface c_2 {
        void a(int newState);

        void b(View drawerView, float slideOffset);

        void c(View drawerView);

        void d(View drawerView);
    }

    public static class d_2 extends MarginLayoutParams {
        /** Gravity; START/END (LEFT/RIGHT) makes the child a drawer. */
        public int a = Gravity.NO_GRAVITY;
        boolean open;

        public d_2(Context context, AttributeSet attrs) {
            super(context, attrs);
            TypedArray array = context.obtainStyledAttributes(attrs, new int[] {android.R.attr.layout_gravity});
            a = array.getInt(0, Gravity.NO_GRAVITY);
            array.recycle();
        }

        public d_2(int width, int height) {
            super(width, height);
        }

        public d_2(ViewGroup.LayoutParams source) {
            super(source);
            if (source instanceof d_2)
                a = ((d_2) source).a;
        }
    }

    private c_2 listener;
    private boolean closingTouch;

    public DrawerLayout(Context context) {
        super(context);
    }

    public DrawerLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setDrawerListener(c_2 listener) {
        this.listener = listener;
    }

    /** Absolute horizontal gravity (LEFT or RIGHT) of a drawer, 0 for content. */
    private int drawerSide(View child) {
        int gravity = Gravity.getAbsoluteGravity(((d_2) child.getLayoutParams()).a, getLayoutDirection());
        gravity &= Gravity.HORIZONTAL_GRAVITY_MASK;
        return gravity == Gravity.LEFT || gravity == Gravity.RIGHT ? gravity : 0;
    }

    @Override
    public void onViewAdded(View child) {
        super.onViewAdded(child);
        if (drawerSide(child) != 0)
            child.setVisibility(INVISIBLE);
    }

    public boolean isDrawerOpen(View drawerView) {
        return ((d_2) drawerView.getLayoutParams()).open;
    }

    public boolean k(View drawerView) {
        return isDrawerOpen(drawerView);
    }

    /**
     * Opens at once: the listener gets one b call with 1 and then c, and a is never called. The
     * library slides the drawer in, calls b as it moves and calls a on each state change. A child
     * that is not a drawer also opens here, while the library throws IllegalArgumentException.
     */
    public void openDrawer(View drawerView) {
        d_2 params = (d_2) drawerView.getLayoutParams();
        if (params.open)
            return;
        params.open = true;
        drawerView.setVisibility(VISIBLE);
        if (listener != null) {
            listener.b(drawerView, 1f);
            listener.c(drawerView);
        }
    }

    public void n(View drawerView) {
        openDrawer(drawerView);
    }

    /**
     * Closes at once with one b call with 0 and then d, where the library slides the drawer out.
     */
    public void closeDrawer(View drawerView) {
        d_2 params = (d_2) drawerView.getLayoutParams();
        if (!params.open)
            return;
        params.open = false;
        drawerView.setVisibility(INVISIBLE);
        if (listener != null) {
            listener.b(drawerView, 0f);
            listener.d(drawerView);
        }
    }

    public void b(View drawerView) {
        closeDrawer(drawerView);
    }

    // A touch outside an open drawer closes it, as a tap on the scrim does.
    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        if (ev.getActionMasked() == MotionEvent.ACTION_DOWN) {
            closingTouch = false;
            for (int index = 0; index < getChildCount(); index++) {
                View child = getChildAt(index);
                if (drawerSide(child) != 0 && isDrawerOpen(child)
                        && (ev.getX() < child.getLeft() || ev.getX() >= child.getRight())) {
                    closeDrawer(child);
                    closingTouch = true;
                }
            }
        }
        return closingTouch;
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        return closingTouch;
    }

    /**
     * Takes each size whatever its mode, where the library throws IllegalArgumentException unless
     * both modes are EXACTLY.
     */
    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        setMeasuredDimension(MeasureSpec.getSize(widthMeasureSpec), MeasureSpec.getSize(heightMeasureSpec));
        for (int index = 0; index < getChildCount(); index++) {
            View child = getChildAt(index);
            if (child.getVisibility() != GONE)
                measureChildWithMargins(child, widthMeasureSpec, 0, heightMeasureSpec, 0);
        }
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        int width = r - l;
        for (int index = 0; index < getChildCount(); index++) {
            View child = getChildAt(index);
            if (child.getVisibility() == GONE)
                continue;
            d_2 params = (d_2) child.getLayoutParams();
            int left = drawerSide(child) == Gravity.RIGHT
                    ? width - params.rightMargin - child.getMeasuredWidth()
                    : params.leftMargin;
            child.layout(left, params.topMargin, left + child.getMeasuredWidth(), params.topMargin + child.getMeasuredHeight());
        }
    }

    @Override
    public LayoutParams generateLayoutParams(AttributeSet attrs) {
        return new d_2(getContext(), attrs);
    }

    @Override
    protected LayoutParams generateDefaultLayoutParams() {
        return new d_2(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
    }

    @Override
    protected LayoutParams generateLayoutParams(LayoutParams p) {
        return new d_2(p);
    }

    @Override
    protected boolean checkLayoutParams(LayoutParams p) {
        return p instanceof d_2;
    }
}

// Stand-in for com.mobeta.android.dslv.DragSortListView: a ListView whose rows are dragged by their drag_handle (or anywhere when a row has none) and dropped at a new position.
package com.mobeta.android.dslv;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.ListView;

public class DragSortListView extends ListView {

    public interface j {
        void b(int from, int to);
    }

    private boolean dragEnabled = true;
    private j dropListener;
    private final int touchSlop;
    /** The row under the finger at the down event, or INVALID_POSITION. */
    private int dragFrom = INVALID_POSITION;
    private View dragView;
    private float downY;
    private boolean dragging;

    public DragSortListView(Context context, AttributeSet attrs) {
        super(context, attrs);
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
    }

    public void setDragEnabled(boolean enabled) {
        dragEnabled = enabled;
    }

    public void setDropListener(j listener) {
        dropListener = listener;
    }

    // A drag starts at once on a row's drag handle, or after a short move on a row without one.
    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        if (ev.getActionMasked() == MotionEvent.ACTION_DOWN) {
            dragging = false;
            dragFrom = dragEnabled ? pointToPosition((int) ev.getX(), (int) ev.getY()) : INVALID_POSITION;
            if (dragFrom != INVALID_POSITION) {
                dragView = getChildAt(dragFrom - getFirstVisiblePosition());
                downY = ev.getY();
                // The handle is found by the resource name drag_handle, where the library takes
                // the handle id from its drag_handle_id attribute.
                int handleId = getResources().getIdentifier("drag_handle", "id", getContext().getPackageName());
                View handle = handleId == 0 ? null : dragView.findViewById(handleId);
                if (handle != null) {
                    int[] handleAt = new int[2];
                    int[] listAt = new int[2];
                    handle.getLocationInWindow(handleAt);
                    getLocationInWindow(listAt);
                    float x = ev.getX() + listAt[0] - handleAt[0];
                    float y = ev.getY() + listAt[1] - handleAt[1];
                    dragging = x >= 0 && x < handle.getWidth() && y >= 0 && y < handle.getHeight();
                    if (!dragging)
                        dragFrom = INVALID_POSITION;
                    return dragging;
                }
            }
        } else if (movedRowWithoutHandle(ev)) {
            dragging = true;
            return true;
        }
        return super.onInterceptTouchEvent(ev);
    }

    private boolean movedRowWithoutHandle(MotionEvent ev) {
        return dragFrom != INVALID_POSITION && !dragging && ev.getActionMasked() == MotionEvent.ACTION_MOVE
                && Math.abs(ev.getY() - downY) > touchSlop;
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        if (movedRowWithoutHandle(ev)) {
            // The list had this gesture as a tap or scroll; it lets go of it.
            MotionEvent cancel = MotionEvent.obtain(ev);
            cancel.setAction(MotionEvent.ACTION_CANCEL);
            super.onTouchEvent(cancel);
            cancel.recycle();
            dragging = true;
        }
        if (!dragging)
            return super.onTouchEvent(ev);
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_MOVE:
                // Only the picked row moves under the finger. The library floats a copy of the
                // row, opens a gap among the other rows and scrolls the list near its edges.
                dragView.setTranslationY(ev.getY() - downY);
                break;
            case MotionEvent.ACTION_UP:
                endDrag();
                int to = pointToPosition((int) ev.getX(), (int) ev.getY());
                if (to == INVALID_POSITION)
                    to = ev.getY() < 0 ? getFirstVisiblePosition() : getLastVisiblePosition();
                if (to != INVALID_POSITION && to != dragFrom && dropListener != null)
                    dropListener.b(dragFrom, to);
                dragFrom = INVALID_POSITION;
                break;
            case MotionEvent.ACTION_CANCEL:
                endDrag();
                dragFrom = INVALID_POSITION;
                break;
        }
        return true;
    }

    private void endDrag() {
        dragView.setTranslationY(0);
        dragging = false;
    }
}

/*
 * Lays out a scrolling grid from RowItem views. The constructor builds the header from one
 * RowItem, and addRows appends body rows. Each layout pass posts alignCells, which reads the
 * measured cell sizes and raises minimum sizes so the header, the frozen column and the value
 * lines line up. The header strip and the value area scroll horizontally in step, because each
 * scroll view moves the other in onScrollChanged. The whole body scrolls vertically inside one
 * ScrollView.
 */
package app.base.core.table;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;
import android.widget.ScrollView;

import java.util.List;

/**
 * A table with a header strip on top and, below it, a frozen first column (nameColumn) beside the
 * horizontally scrolling values (valueColumn). Child i of nameColumn and child i of valueColumn
 * are the same row. Column widths follow the widest cell and row heights the tallest side.
 */
public class RowTableView extends LinearLayout {
    public final RowItem header;
    public final View corner;
    public final LinearLayout headerCells;
    public final LinearLayout nameColumn;
    public final LinearLayout valueColumn;
    public final HorizontalScrollView headerScroll;
    public final HorizontalScrollView valueScroll;

    /**
     * fillViewport stretches the body to the screen height when it has few rows.
     */
    public RowTableView(Context context, boolean fillViewport, RowItem header) {
        super(context);
        this.header = header;
        setOrientation(VERTICAL);

        LinearLayout headerRow = new LinearLayout(context);
        headerRow.setOrientation(HORIZONTAL);
        // The header's name view becomes the corner above the frozen column; alignCells keeps its
        // width matched to nameColumn.
        corner = header.getNameView(context);
        headerRow.addView(corner, new LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.MATCH_PARENT));
        headerCells = new LinearLayout(context);
        headerCells.setOrientation(HORIZONTAL);
        for (int i = 0; i < header.getCount(); i++) {
            headerCells.addView(header.getValueView(context, i), new LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.MATCH_PARENT));
        }
        // Mirrors the header's horizontal offset onto the value area. View.scrollTo fires
        // onScrollChanged only when the offset really changes, so the two listeners do not loop.
        headerScroll = new HorizontalScrollView(context) {
            @Override
            protected void onScrollChanged(int l, int t, int oldl, int oldt) {
                super.onScrollChanged(l, t, oldl, oldt);
                valueScroll.scrollTo(l, 0);
            }
        };
        // The bar is shown only on the value area below, so the header strip carries none.
        headerScroll.setHorizontalScrollBarEnabled(false);
        headerScroll.addView(headerCells);
        // Width 0 with weight 1 gives the header strip all the width left after the corner, just
        // as valueScroll gets beside nameColumn.
        headerRow.addView(headerScroll, new LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1));
        addView(headerRow, new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));

        nameColumn = new LinearLayout(context);
        nameColumn.setOrientation(VERTICAL);
        valueColumn = new LinearLayout(context);
        valueColumn.setOrientation(VERTICAL);
        // The reverse of headerScroll: horizontal scrolling of the values drags the header titles
        // along.
        valueScroll = new HorizontalScrollView(context) {
            @Override
            protected void onScrollChanged(int l, int t, int oldl, int oldt) {
                super.onScrollChanged(l, t, oldl, oldt);
                headerScroll.scrollTo(l, 0);
            }
        };
        valueScroll.addView(valueColumn);
        LinearLayout body = new LinearLayout(context);
        body.setOrientation(HORIZONTAL);
        body.addView(nameColumn, new LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        // nameColumn is left out of the horizontal scroller, which is what keeps the first column
        // frozen while the values scroll.
        body.addView(valueScroll, new LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1));
        ScrollView bodyScroll = new ScrollView(context);
        bodyScroll.setFillViewport(fillViewport);
        bodyScroll.addView(body);
        // Height 0 with weight 1 lets the body take all the height below the header row.
        addView(bodyScroll, new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 0, 1));
    }

    /**
     * Cell sizes are known only after layout, so the alignment runs right after it.
     */
    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        super.onLayout(changed, l, t, r, b);
        // Posting defers alignCells until this layout pass has finished and the child sizes are
        // set. Any minimum size it raises requests another layout, which posts another alignment.
        post(new Runnable() {
            @Override
            public void run() {
                alignCells();
            }
        });
    }

    /**
     * Appends one name cell and one line of value cells per row. A row with fewer values than the
     * header is padded with empty cells.
     */
    public void addRows(List<? extends RowItem> rows) {
        Context context = getContext();
        for (RowItem row : rows) {
            nameColumn.addView(row.getNameView(context), new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
            LinearLayout line = new LinearLayout(context);
            line.setOrientation(HORIZONTAL);
            for (int i = 0; i < header.getCount(); i++) {
                // Example: the header has 4 columns and the row has 2 values. Cells 0 and 1 come
                // from getValueView and cells 2 and 3 from getEmptyView, so every line has exactly
                // the header's count of cells.
                View cell = i < row.getCount() ? row.getValueView(context, i) : row.getEmptyView(context);
                line.addView(cell, new LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.MATCH_PARENT));
            }
            valueColumn.addView(line, new LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        }
    }

    /**
     * Raises the minimum size of the smaller cell of each pair (corner and first column, header
     * cell and column cells, name cell and its line) to the larger one. Sizes only grow, so this
     * settles after one more layout pass.
     */
    public void alignCells() {
        // Compares the corner's width with the whole frozen column's width, so the wider of the
        // two sets both.
        grow(corner, nameColumn, true);
        for (int i = 0; i < headerCells.getChildCount(); i++) {
            View headerCell = headerCells.getChildAt(i);
            for (int r = 0; r < valueColumn.getChildCount(); r++) {
                // Child r of valueColumn is the line built for row r by addRows, and its child i
                // is the cell under header column i.
                View cell = ((ViewGroup) valueColumn.getChildAt(r)).getChildAt(i);
                // A line with fewer children than the header leaves getChildAt null, and that pair
                // is skipped.
                if (cell != null) {
                    grow(headerCell, cell, true);
                }
            }
        }
        // Row r's name cell is compared in height with row r's whole value line. The loop stops at
        // the shorter of the two columns, so an unmatched extra child is never indexed.
        for (int r = 0; r < Math.min(nameColumn.getChildCount(), valueColumn.getChildCount()); r++) {
            grow(nameColumn.getChildAt(r), valueColumn.getChildAt(r), false);
        }
    }

    /**
     * Works on the sizes from the last layout, not on the minimums already set. Example: widths 80
     * and 120 set a's minimum width to 120. Equal sizes change nothing.
     */
    public static void grow(View a, View b, boolean width) {
        int sizeA = width ? a.getWidth() : a.getHeight();
        int sizeB = width ? b.getWidth() : b.getHeight();
        // Picks the strictly smaller view. A tie yields null, so no minimum is written and no new
        // layout is requested.
        View smaller = sizeA < sizeB ? a : sizeB < sizeA ? b : null;
        if (smaller != null) {
            if (width) {
                smaller.setMinimumWidth(Math.max(sizeA, sizeB));
            } else {
                smaller.setMinimumHeight(Math.max(sizeA, sizeB));
            }
        }
    }
}

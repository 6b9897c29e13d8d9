/*
 * Supplies the cells of one row, or of the header, as views built on demand. RowTableView uses the
 * header item's name view as the top-left corner and its value views as the column titles. Every
 * other item gives a row, whose values are padded to the header's count with getEmptyView.
 */
package app.base.core.table;

import android.content.Context;
import android.view.View;

/**
 * One row of a RowTableView: a name cell for the frozen first column and getCount() value cells.
 */
public interface RowItem {

    /**
     * index runs from 0 to getCount() - 1. RowTableView never asks for an index at or past
     * getCount().
     */
    View getValueView(Context context, int index);

    /**
     * A blank cell that pads a row shorter than the header.
     */
    View getEmptyView(Context context);

    View getNameView(Context context);

    /**
     * For the header this is the number of columns. For a row, a value above the header's count is
     * never read past it.
     */
    int getCount();
}

/*
 * Reacts to a drag-and-drop in the converter list. The dragged row is moved in the adapter's
 * backing list at once, and a job started through AsyncJob then rewrites the order column in one
 * transaction to match the new list positions.
 */
package app.converter.listeners;

import app.db.RecordDao;
import app.database.ConverterRow;
import app.database.ConverterTable;
import app.net.AsyncJob;

import android.app.Activity;
import android.content.ContentValues;
import android.database.sqlite.SQLiteDatabase;

import com.draroza.calculator.activity.ManageConverterActivity;

import java.util.List;

public class ConverterDragListener implements com.mobeta.android.dslv.DragSortListView.j {
    public final ManageConverterActivity activity;

    public ConverterDragListener(ManageConverterActivity activity) {
        this.activity = activity;
    }

    @Override
    public void b(int from, int to) {
        ConverterRow item = activity.adapter.getItem(from);
        // The item is taken out through the adapter and put back straight into its items list at
        // index to, under the adapter's lock.
        activity.adapter.remove(item);
        synchronized (activity.adapter.lock) {
            activity.adapter.items.add(to, item);
        }
        if (activity.adapter.notifiable) {
            activity.adapter.notifyDataSetChanged();
        }
        activity.adapter.notifyDataSetChanged();

        AsyncJob.runInProgress((Activity) activity.context, new Runnable() {
            @Override
            public void run() {
                RecordDao dao = activity.converterDao;
                List<ConverterRow> items = activity.adapter.items;
                if (!items.isEmpty()) {
                    SQLiteDatabase db = dao.getHelper().getWritableDatabase();
                    db.beginTransaction();
                    try {
                        // 按列表顺序从 1 开始重新编号，只写回有变化的记录
                        ContentValues values = new ContentValues();
                        // Example: stored orders [1,2,3] become [1,3,2] in list order after the
                        // last row is dragged to index 1; the first row keeps 1, the row holding 3
                        // is updated to 2 and the row holding 2 to 3.
                        int ordering = 1;
                        for (int index = 0; index < items.size(); index++) {
                            ConverterRow row = items.get(index);
                            if (row.order != ordering) {
                                // One ContentValues is reused, and each put overwrites the same
                                // key, so every update writes only the order column.
                                values.put(ConverterTable.orderColumn.name, ordering);
                                if (dao.updateById(row.id, values) > 0L) {
                                    // The in-memory order changes only when the update touched a
                                    // row.
                                    row.order = ordering;
                                }
                            }
                            ordering++;
                        }
                        // All updates commit together; if anything throws before this line,
                        // endTransaction rolls them back.
                        db.setTransactionSuccessful();
                    } finally {
                        db.endTransaction();
                    }
                }
            }
        });
    }
}

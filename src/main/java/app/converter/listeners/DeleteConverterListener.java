/*
 * Deletes the given converter row by id when the dialog button fires, whatever index is passed.
 * The row is removed from the adapter only when the database reports at least one deleted row.
 */
package app.converter.listeners;

import com.draroza.calculator.activity.ManageConverterActivity;

public class DeleteConverterListener implements android.content.DialogInterface.OnClickListener {
    public final ManageConverterActivity activity;
    public final app.database.ConverterRow item;

    public DeleteConverterListener(ManageConverterActivity activity, app.database.ConverterRow item) {
        this.activity = activity;
        this.item = item;
    }

    @Override
    public void onClick(android.content.DialogInterface dialog, int which) {
        boolean success = activity.converterDao.deleteById(item.id) > 0L;
        if (success) {
            activity.adapter.remove(item);
        }
    }
}

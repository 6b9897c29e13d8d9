/*
 * Handles the confirm button of the add-converter dialog. It reads the name, expression and unit
 * from the dialog view and rejects an empty or unevaluable expression with a toast. Otherwise it
 * inserts a row whose order is one past the current maximum, reads that row back by id and appends
 * it to the activity's adapter, then closes the dialog. On a validation failure it returns before
 * dismissing, so the dialog stays open for correction.
 */
package app.converter.listeners;

import app.db.RecordDao;
import app.database.ConverterRow;
import app.database.ConverterTable;
import app.db.schema.Column;
import app.log.DebugLog;
import app.ui.ids.DatabaseProvider;
import shared.util.AppContext;

import android.content.ContentValues;
import android.database.Cursor;
import android.text.TextUtils;
import android.view.View;

import com.draroza.calculator.R;
import com.draroza.calculator.activity.ManageConverterActivity;

/**
 * 新增单位记录
 */
public class AddConverterListener implements View.OnClickListener {
    public final ManageConverterActivity activity;
    public final View view;
    public final c.b.k.g_2 dialog;

    public AddConverterListener(ManageConverterActivity activity, View view, c.b.k.g_2 dialog) {
        this.activity = activity;
        this.view = view;
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {
        String name = ((android.widget.EditText) view.findViewById(R.id.name)).getText().toString();
        String expr = ((android.widget.EditText) view.findViewById(R.id.expr)).getText().toString();
        String unit = ((android.widget.EditText) view.findViewById(R.id.unit)).getText().toString();
        if (TextUtils.isEmpty(expr)) {
            AppContext.showToastRes(R.string.expression_empty);
            return;
        }
        // 以 3.14 代入 r 来校验表达式
        String numericExpr = expr.replace("r", "3.14");
        // A null result means the evaluator could not compute the substituted text; for example
        // "r*1000" is checked as "3.14*1000".
        Double numericResult = activity.converterRepo.evaluate(numericExpr);
        if (numericResult == null) {
            AppContext.showToastRes(R.string.expression_invalid);
            return;
        }
        RecordDao dao = activity.converterDao;
        ContentValues values = new ContentValues();
        values.put(ConverterTable.nameColumn.name, name);
        values.put(ConverterTable.exprColumn.name, expr);
        values.put(ConverterTable.unitColumn.name, unit);

        // 新记录排在最后
        Column orderingColumn = ConverterTable.orderColumn;
        String query = String.format("select max(%s) from %s", orderingColumn.name, dao.getTableName());
        long maxOrdering;
        Cursor cursor = null;
        try {
            cursor = DatabaseProvider.getHelper().getWritableDatabase().rawQuery(query, null);
            if (cursor.moveToFirst()) {
                maxOrdering = cursor.getLong(0);
            } else {
                maxOrdering = 0L;
            }
        } catch (Exception e) {
            DebugLog.warnThrowable(e);
            // If the max query throws, the ordering falls back to 0, so the new row gets order 1.
            maxOrdering = 0L;
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
        // The long is narrowed to int before adding one; for example, when the largest stored
        // order is 5, the new row is written with 6.
        values.put(orderingColumn.name, (int) maxOrdering + 1);

        // SQLiteDatabase.insert returns -1 on failure, so the check below skips the reload and
        // leaves the adapter unchanged, while the dialog still closes.
        long rowId = DatabaseProvider.getHelper().getWritableDatabase().insert(dao.getTableName(), null, values);
        ConverterRow inserted = null;
        if (rowId > 0L) {
            inserted = activity.converterDao.findById(rowId, activity.converterDao.rowMapper);
        }
        if (inserted != null) {
            activity.adapter.add(inserted);
        }
        dialog.dismiss();
    }
}

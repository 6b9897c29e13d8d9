/*
 * Handles the confirm button of the edit dialog for an existing converter. The expression is
 * validated the same way as when adding, then the name, expression and unit are written to the row
 * by id. Only a successful update copies the new values into the in-memory row and refreshes the
 * list.
 */
package app.converter.listeners;

import app.db.RecordDao;
import app.database.ConverterTable;
import app.settings2.AppSettings;
import shared.util.AppContext;

import android.content.ContentValues;
import android.text.TextUtils;
import android.view.View;

import com.draroza.calculator.R;
import com.draroza.calculator.activity.ManageConverterActivity;

/**
 * 保存转换单位记录
 */
public class SaveConverterListener implements View.OnClickListener {
    public final ManageConverterActivity activity;
    public final android.widget.EditText nameEdit;
    public final android.widget.EditText exprEdit;
    public final android.widget.EditText unitEdit;
    public final app.database.ConverterRow item;
    public final c.b.k.g_2 dialog;

    public SaveConverterListener(ManageConverterActivity activity, android.widget.EditText nameEdit, android.widget.EditText exprEdit, android.widget.EditText unitEdit, app.database.ConverterRow item, c.b.k.g_2 dialog) {
        this.activity = activity;
        this.nameEdit = nameEdit;
        this.exprEdit = exprEdit;
        this.unitEdit = unitEdit;
        this.item = item;
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {
        String name = nameEdit.getText().toString();
        String expr = exprEdit.getText().toString();
        String unit = unitEdit.getText().toString();

        // Returning before dismiss keeps the dialog open so the input can be corrected; the
        // invalid-expression check below does the same.
        if (TextUtils.isEmpty(expr)) {
            AppContext.showToastRes(R.string.expression_empty);
            return;
        }

        // 以 3.14 代入 r 来校验表达式
        String numericExpr = expr.replace("r", "3.14");
        // A null result rejects the expression; for example "r/100" is evaluated as "3.14/100".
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
        boolean saved;
        // A result of 0 means no row matched the id, so the in-memory item keeps its old values.
        if (dao.updateById(item.id, values) > 0L) {
            item.name = name;
            item.expr = expr;
            item.unit = unit;
            saved = true;
        } else {
            saved = false;
        }
        if (saved) {
            activity.adapter.notifyDataSetChanged();
            // If this row is the one stored as the automatic converter, it is saved again so that
            // setting carries the new name, expression and unit.
            if (item.id == AppSettings.autoConverterId.get()) {
                AppSettings.saveAutoConverter(item);
            }
        }
        // The dialog closes whether or not the update succeeded.
        dialog.dismiss();
    }
}

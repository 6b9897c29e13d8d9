/*
 * Keeps entries newest first and rebuilds its TextViews from them in render. setEntries replaces
 * the whole list, addEntryById puts one stored row at the front, and clearEntries empties it.
 * render then trims the list to historyCount and flips visibility. Taps go through one shared
 * listener that reads the row from the view's tag.
 */
package app.calculator.keypad;

import app.database.ExprRow;

import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.draroza.calculator.R;

import java.util.ArrayList;
import java.util.List;

/**
 * The short history above the input: the last historyCount calculations as "expr=result" rows,
 * oldest at the top and newest next to the input. A tap on a row puts its result into the input.
 */
public class HistoryView {
    public final KeypadController controller;
    public final LinearLayout layout;
    public final boolean mini;
    /**
     * Rows to show; 0 hides the strip. KeypadController.refreshHistory keeps it equal to the
     * short history setting.
     */
    public int historyCount = 0;
    /**
     * Newest first.
     */
    public final List<ExprRow> entries = new ArrayList<>();

    /**
     * One listener serves every row. The row comes from the tag render sets, and only its result
     * is passed to appendResult.
     */
    public final View.OnClickListener entryClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            ExprRow row = (ExprRow) v.getTag();
            controller.appendResult(row.result);
        }
    };

    public HistoryView(KeypadController controller, View root, boolean mini) {
        this.controller = controller;
        this.mini = mini;
        this.layout = new LinearLayout(root.getContext());
        this.layout.setOrientation(LinearLayout.VERTICAL);
        this.layout.setVisibility(View.GONE);
        // Placed in the input's parent just before the input.
        View input = root.findViewById(R.id.input);
        ViewGroup parent = (ViewGroup) input.getParent();
        // Inserting at the input's own index pushes the input one place down, so the strip sits
        // directly before it.
        parent.addView(this.layout, parent.indexOfChild(input), new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
    }

    /**
     * Replaces the shown rows with rows given newest first.
     */
    public void setEntries(List<ExprRow> rows) {
        entries.clear();
        entries.addAll(rows);
        render();
    }

    /**
     * Shows a stored row as the newest entry. Nothing is shown while the count is 0.
     */
    public void addEntryById(long id) {
        if (historyCount <= 0) {
            return;
        }
        // The row is read on the calling thread. An id that finds no row leaves the strip
        // unchanged.
        ExprRow row = controller.exprTable.findById(id, controller.exprTable.rowMapper);
        if (row != null) {
            entries.add(0, row);
            render();
        }
    }

    /**
     * Empties the strip; the stored history stays.
     */
    public void clearEntries() {
        entries.clear();
        render();
    }

    public void render() {
        // Trims from the end, which holds the oldest rows. Example: historyCount 3 with 4 entries
        // drops the last one. A count of 0 empties the list.
        while (entries.size() > historyCount) {
            entries.remove(entries.size() - 1);
        }
        layout.removeAllViews();
        // Walking from the last index down puts the oldest row first in the layout and the newest
        // last, next to the input.
        for (int i = entries.size() - 1; i >= 0; i--) {
            ExprRow row = entries.get(i);
            TextView text = new TextView(layout.getContext());
            text.setText(row.expr + "=" + row.result);
            text.setTextSize(mini ? 12.0f : 14.0f);
            text.setSingleLine(true);
            text.setGravity(Gravity.END);
            // The color is taken at each render, so rows follow the input's color after the next
            // rebuild.
            text.setTextColor(controller.exprEdit.getCurrentTextColor());
            text.setTag(row);
            text.setOnClickListener(entryClickListener);
            layout.addView(text);
        }
        // Hidden when empty, which also covers historyCount 0.
        layout.setVisibility(entries.isEmpty() ? View.GONE : View.VISIBLE);
    }
}

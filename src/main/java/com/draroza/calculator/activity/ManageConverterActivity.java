/*
 * Shows the stored converter rows, each with a name, an expression and a unit, in a list the user
 * can drag to reorder, and opens dialogs to add, edit or delete them. Rows are loaded by a
 * LoadConvertersTask run through BackgroundTask. That load starts from postReload, which the list
 * status view's retry callback calls. Each row's delete icon carries its own ConverterRow as a
 * view tag, so one shared click listener can confirm the right row. The static helpers take the
 * activity as an argument, so code that holds only an activity reference can open the delete and
 * edit dialogs.
 */
package com.draroza.calculator.activity;

import app.core.calculator.format.ExpressionFormatter;
import app.database.ConverterRow;
import app.database.ConverterTable;
import app.converter.listeners.AddConverterListener;
import app.converter.listeners.ConverterDragListener;
import app.converter.listeners.ConverterItemClickListener;
import app.converter.listeners.DeleteConverterListener;
import app.converter.listeners.LoadConvertersTask;
import app.converter.listeners.SaveConverterListener;
import app.converter.listeners.ShowKeyboardOnFocusRunnable;
import app.converter.listeners.ShowKeyboardRunnable;
import app.ui.ids.BaseActivity;
import app.ui.ids.ServiceLocator;
import app.ui.dialog.AlertDialogs;
import app.list.ItemBinder;
import app.list.ListAdapter;
import app.list.ListStatusView;
import app.list.LoadingController;
import app.list.ViewBinderFactory;
import app.net.BackgroundTask;
import app.theme.ThemeHelper;

import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import c.b.k.g_2;

import com.draroza.calculator.R;
import com.mobeta.android.dslv.DragSortListView;

public class ManageConverterActivity extends BaseActivity {

    /**
     * Resolved through ServiceLocator when the activity object is constructed, before onCreate
     * runs.
     */
    public final ConverterTable converterDao = ServiceLocator.get(ConverterTable.class);
    public ListStatusView listController;
    public ListAdapter<ConverterRow> adapter;
    public DragSortListView listView;
    /**
     * Created in onCreate from the inherited context, so it is null until onCreate has run.
     */
    public ExpressionFormatter converterRepo;

    /**
     * One instance is created for each row view. createView looks up the child views once and
     * keeps them, and bind only copies a row's fields into them.
     */
    public class ConverterViewHolder implements ItemBinder {

        public TextView nameView, exprView, unitView;
        public View deleteIcon;

        @Override
        public View createView(LayoutInflater layoutInflater) {
            // Inflating with a null parent means any layout parameters on the item layout's root
            // are ignored.
            View view = layoutInflater.inflate(R.layout.auto_converter_item, null);

            nameView = view.findViewById(R.id.name);
            exprView = view.findViewById(R.id.expr);
            unitView = view.findViewById(R.id.unit);
            deleteIcon = view.findViewById(R.id.delete_icon);
            // Every row shares the same listener. Which row was tapped is read back from the tag
            // that bind sets.
            deleteIcon.setOnClickListener(deleteClickListener);
            return view;
        }

        @Override
        public void bind(Object item) {
            ConverterRow row = (ConverterRow) item;

            nameView.setText(row.name);
            exprView.setText(row.expr);
            unitView.setText(row.unit);

            // The tag is reset on every bind, so a delete icon always refers to the row it is
            // currently showing rather than to the row it was created for.
            deleteIcon.setTag(item);
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.auto_converter);
        D().j(true);

        // The status view is built over the whole window's decor view, so it can find its views
        // anywhere in the inflated layout.
        listController = new ListStatusView(getWindow().getDecorView());
        // The factory ignores viewType: every row gets a fresh ConverterViewHolder.
        adapter = new ListAdapter<>(this, listController, new ViewBinderFactory<ConverterRow>() {
            @Override
            public ItemBinder<ConverterRow> getBinder(int viewType) {
                return new ConverterViewHolder();
            }
        });

        listView = findViewById(R.id.list_view);
        listView.setAdapter(adapter);
        listView.setOnItemClickListener(new ConverterItemClickListener(ManageConverterActivity.this));
        
        // Dragging must be switched on explicitly. A drop is then handed to ConverterDragListener,
        // which holds the activity.
        listView.setDragEnabled(true);
        listView.setDropListener(new ConverterDragListener(this));

        // onLoadMore is left empty, so no further pages are requested. Only a retry starts a new
        // load.
        listController.callback = new LoadingController.LoadCallback() {
            @Override
            public void onLoadMore(boolean firstTime) {
            }

            @Override
            public void onRetry(boolean firstTime) {
                postReload(ManageConverterActivity.this);
            }
        };

        listController.resetState(false);
        
        converterRepo = new ExpressionFormatter(context);

        ThemeHelper.applyActivityTheme(this, false);
    }

    /**
     * The load runs through BackgroundTask rather than on the calling thread. The activity is
     * passed so the task can reach it when it finishes.
     */
    public static void postReload(ManageConverterActivity activity) {
        BackgroundTask.execute(new LoadConvertersTask(activity));
    }

    public View.OnClickListener deleteClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            // The cast relies on bind having stored a ConverterRow as the tag. An icon clicked
            // before any bind would give a null row, and confirmDelete would then fail reading
            // row.name.
            ConverterRow row = (ConverterRow) v.getTag();
            confirmDelete(ManageConverterActivity.this, row);
        }
    };

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.auto_converter, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Any other menu item is passed to the superclass.
        if (item.getItemId() == R.id.action_add) {
            // The add dialog uses the same input layout as the edit dialog, but its fields start
            // empty.
            View view = LayoutInflater.from(this.context).inflate(R.layout.auto_converter_input, null);
            Context context = this.context;
            g_2 dialog = AlertDialogs.viewDialog(context, context.getString(R.string.auto_converter_desc), view, null, null);
            // Window.setGravity(Gravity.TOP) anchors the dialog window to the top of the screen
            // instead of centring it.
            dialog.getWindow().setGravity(Gravity.TOP);
            Button ok = dialog.c(DialogInterface.BUTTON_POSITIVE);
            // AddConverterListener receives both the inflated view and the dialog, so it can read
            // the fields and act on the dialog itself.
            ok.setOnClickListener(new AddConverterListener(ManageConverterActivity.this, view, dialog));

            EditText nameEdit = view.findViewById(R.id.name);
            // View.post queues the runnable on the UI thread, so it runs after the dialog's view
            // has been attached.
            nameEdit.post(new ShowKeyboardOnFocusRunnable(ManageConverterActivity.this, nameEdit));

            return true;
        }

        return super.onOptionsItemSelected(item);
    }

    /**
     * The confirmation text is built from the delete_confirm string formatted with the row's name.
     * DeleteConverterListener keeps the row that is to be removed.
     */
    public static void confirmDelete(ManageConverterActivity activity, final ConverterRow row) {
        Context context = activity.context;
        AlertDialogs.okCancelDialog(context, context.getString(R.string.delete_confirm, row.name),
                null, new DeleteConverterListener(activity, row));
    }

    /**
     * Fills the shared input layout with the row's current name, expression and unit.
     * SaveConverterListener is given the three fields, the original row and the dialog, so it can
     * compare the edits with the stored values or update the row.
     */
    public static void showEditDialog(ManageConverterActivity activity, final ConverterRow row) {

        View view = LayoutInflater.from(activity.context).inflate(R.layout.auto_converter_input, null);
        final EditText nameEdit = view.findViewById(R.id.name);
        EditText exprEdit = view.findViewById(R.id.expr);
        EditText unitEdit = view.findViewById(R.id.unit);
        nameEdit.setText(row.name);
        exprEdit.setText(row.expr);
        unitEdit.setText(row.unit);
        Context context = activity.context;
        final g_2 dialog = AlertDialogs.viewDialog(context, context.getString(R.string.auto_converter_desc), view, null, null);
        Button ok = dialog.c(DialogInterface.BUTTON_POSITIVE);
        ok.setOnClickListener(new SaveConverterListener(activity, nameEdit, exprEdit, unitEdit, row, dialog));
        dialog.getWindow().setGravity(Gravity.TOP);
        nameEdit.post(new ShowKeyboardRunnable(activity, nameEdit));
    }

    /**
     * Returns the same inherited context as getContextOf.
     */
    public static Context contextOf(ManageConverterActivity activity) {
        return activity.context;
    }

    public static Context getContextOf(ManageConverterActivity activity) {
        return activity.context;
    }
}

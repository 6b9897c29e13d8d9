package app.converter.listeners;

import app.database.ConverterRow;
import app.net.BackgroundTask;

import com.draroza.calculator.activity.ManageConverterActivity;

import java.util.List;

public class LoadConvertersTask implements Runnable {
    public final ManageConverterActivity activity;

    public LoadConvertersTask(ManageConverterActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        // Rows are read on the thread running this task, and the adapter is filled on the main
        // thread inside the posted runnable.
        final List<ConverterRow> rows = activity.converterDao.loadAll();
        BackgroundTask.mainHandler.post(new Runnable() {
            @Override
            public void run() {
                // Skips all adapter work once the activity is gone.
                if (activity.isFinishingOrDestroyed()) return;
                activity.adapter.addAll(rows);
                activity.adapter.notifyDataSetChanged();
                // An empty result sets the loading flag to true, and that same value is passed to
                // updateVisibility.
                activity.listController.updateVisibility(activity.listController.loading = rows.isEmpty());
            }
        });
    }
}

/*
 * Owns the storage roots, the chosen root and the one open directory shown in container.
 * openDirectory builds a new FileBrowserState, which lists the directory through fileFilter and
 * fileComparator, and swaps its view into the container. The filter and comparator are read at
 * each listing, so changing them affects the next openDirectory or reload.
 */
package app.base.core.widget;

import android.content.Context;
import android.os.Environment;
import android.widget.FrameLayout;

import java.io.File;
import java.io.FileFilter;
import java.util.Comparator;

/**
 * Browses the directories under a storage root inside container. roots[0] is the primary
 * storage and the later entries are the other volumes (SD cards), null where one is not mounted.
 */
public class DirectoryBrowser {
    public final FrameLayout container;
    /**
     * Passed to File.listFiles; null lists every entry.
     */
    public FileFilter fileFilter;
    /**
     * null keeps the order listFiles returns.
     */
    public Comparator<File> fileComparator;
    public final File[] roots;
    public String rootPath;
    public FileBrowserState currentState;

    public DirectoryBrowser(FrameLayout container) {
        this.container = container;
        Context context = container.getContext();
        // Each volume's app directory lies at <volume>/Android/data/<package>/files.
        File[] appDirs = context.getExternalFilesDirs(null);
        // At least one slot exists even when getExternalFilesDirs returns no entries, so roots[0]
        // is always set.
        roots = new File[Math.max(appDirs.length, 1)];
        // The primary root comes from the public storage directory, not from appDirs[0].
        roots[0] = Environment.getExternalStorageDirectory();
        for (int i = 1; i < appDirs.length; i++) {
            if (appDirs[i] != null) {
                String appPath = appDirs[i].getAbsolutePath();
                // Example: "/storage/sdcard1/Android/data/p/files" has "/Android/" at index 16, so
                // the root becomes "/storage/sdcard1". When the marker is missing or at index 0,
                // the app directory itself is used. A null entry leaves roots[i] null.
                int end = appPath.indexOf("/Android/");
                roots[i] = end > 0 ? new File(appPath.substring(0, end)) : appDirs[i];
            }
        }
        rootPath = roots[0].getAbsolutePath();
    }

    /**
     * Opens the root again.
     */
    public void refresh() {
        openDirectory(rootPath, false);
    }

    /**
     * hasParent shows the row that goes up one directory.
     */
    public void openDirectory(String path, boolean hasParent) {
        // The previous state and its view are dropped. Only currentState is kept, so there is no
        // back stack.
        currentState = new FileBrowserState(this, path, hasParent);
        container.removeAllViews();
        container.addView(currentState.view);
    }
}

/*
 * Builds the screen for one directory, and reload fills its adapter from disk through the
 * browser's filter and comparator. Navigation always goes back through browser.openDirectory,
 * which replaces this state with a new one. The ".." row opens the parent, and a tapped list entry
 * opens that subdirectory. The parent row appears unless the target is the browser's current
 * rootPath, so navigation never offers to climb above the chosen root.
 */
package app.base.core.widget;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import app.list.BaseViewHolder;
import app.list.ItemAdapter;
import app.list.ItemFactory;
import app.list.ListItem;
import shared.util.AppContext;

import com.draroza.calculator.R;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

/**
 * One opened directory of a DirectoryBrowser: its path, the view that shows it (the path, a
 * "go to parent" row when it has a parent, and the list of its subdirectories) and the list's
 * adapter. Tapping an entry opens that directory.
 */
public class FileBrowserState {
    public final DirectoryBrowser browser;
    public final String path;
    public final File directory;
    public final View view;
    public final ItemAdapter adapter;
    public final RecyclerView listView;

    public FileBrowserState(final DirectoryBrowser browser, String path, boolean hasParent) {
        this.browser = browser;
        this.path = path;
        this.directory = new File(path);
        Context context = browser.container.getContext();

        LinearLayout layout = new LinearLayout(context);
        layout.setOrientation(LinearLayout.VERTICAL);
        TextView pathView = new TextView(context);
        pathView.setText(path);
        // Eight density-independent pixels on each side of the path text.
        int padding = AppContext.dpToPx(8.0F);
        pathView.setPadding(padding, padding, padding, padding);
        layout.addView(pathView);
        if (hasParent) {
            View parentView = View.inflate(context, R.layout.directory_item, null);
            ((TextView) parentView.findViewById(R.id.directory_name)).setText("..");
            parentView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Example: with rootPath "/storage/emulated/0", ".." in
                    // "/storage/emulated/0/Music/Rock" opens ".../Music" with its own parent row.
                    // ".." in ".../Music" opens the root without one.
                    String parentPath = directory.getParent();
                    // The comparison is an exact string match. It holds because roots and opened
                    // entries are stored as absolute paths.
                    browser.openDirectory(parentPath, !parentPath.equals(browser.rootPath));
                }
            });
            layout.addView(parentView);
        }

        // Every view type gets a DirectoryHolder, whatever layout it came from.
        adapter = new ItemAdapter(null, new ItemFactory() {
            @Override
            public BaseViewHolder getViewHolderFor(View view, int viewType) {
                return new DirectoryHolder(view);
            }
        });
        listView = new RecyclerView(context);
        listView.setAdapter(adapter);
        layout.addView(listView, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 0, 1));
        view = layout;

        // Running reload in the constructor reads the directory on the thread that opens it.
        reload();
    }

    /**
     * Lists the directory again through the browser's filter, in the order of its comparator.
     */
    public void reload() {
        // The browser's filter is read at each reload, so it decides which entries appear, not
        // only directories.
        File[] files = directory.listFiles(browser.fileFilter);
        // listFiles returns null when the path is not a readable directory, and the list is then
        // shown empty instead of failing.
        List<File> list = files == null ? new ArrayList<File>() : new ArrayList<>(Arrays.asList(files));
        if (browser.fileComparator != null) {
            Collections.sort(list, browser.fileComparator);
        }
        // Items are replaced under the adapter's lock, so no one holding that lock sees a
        // half-filled list.
        synchronized (adapter.lock) {
            adapter.items.clear();
            for (File file : list) {
                adapter.items.add(new FileEntry(file));
            }
        }
        // The adapter is notified outside the lock, after all items are in place.
        adapter.notifyDataSetChanged();
    }

    public static class FileEntry implements ListItem {
        public final File file;

        public FileEntry(File file) {
            this.file = file;
        }

        @Override
        public int getViewType() {
            // The same layout id as the ".." row, whose directory_name view DirectoryHolder fills.
            return R.layout.directory_item;
        }
    }

    /**
     * An inner class, so a click can reach the enclosing state's browser.
     */
    public class DirectoryHolder extends BaseViewHolder<FileEntry> {
        public final TextView nameView;
        public FileEntry entry;

        public DirectoryHolder(View view) {
            super(view);
            nameView = view.findViewById(R.id.directory_name);
            view.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Uses the entry bound last, since holders are reused across positions. true:
                    // a subdirectory always has the current directory as parent.
                    browser.openDirectory(entry.file.getAbsolutePath(), true);
                }
            });
        }

        @Override
        public void bindItem(FileEntry item) {
            entry = item;
            nameView.setText(item.file.getName());
        }
    }
}

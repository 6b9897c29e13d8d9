/*
 * Lists the entries of one directory and offers file actions on them. onCreate picks the directory
 * from the intent. The "param" string or the "extra_internal" flag selects the app data directory
 * or the parent of the external cache directory; otherwise "extra_path" supplies it. Tapping a
 * directory starts a new instance of this activity for that path, so each level is its own screen.
 * currentFiles keeps the listed order, so a list position indexes it directly.
 */
package com.draroza.base.activity;

import app.ui.ids.BaseActivity;
import app.ui.ids.IdResources;
import app.ui.ids.LayoutRes;
import app.ui.dialog.AlertDialogs;
import app.ui.dialog.ItemList;
import app.log.DebugLog;
import app.util.AppInfo;
import app.util.FileUtils;
import app.util.Triple;
import shared.util.AppContext;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import c.b.k.g_2;

import java.io.File;
import java.util.ArrayList;

public
class FileBrowserActivity extends BaseActivity {
    public File[] currentFiles;
    public String currentPath;
    public ListView fileList;

    @Override
    public
    void onCreate (Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(LayoutRes.file_browser);

        fileList = findViewById(IdResources.listView);

        Intent intent = this.getIntent();
        // Stays null when neither extra is present or "param" holds another value; the path then
        // comes from "extra_path".
        Boolean isInternal = null;
        if (intent.hasExtra("param")) {
            String extra = intent.getStringExtra("param");
            if ("INTERNAL".equals(extra)) {
                isInternal = true;
            } else if ("EXTERNAL".equals(extra)) {
                isInternal = false;
            } else {
                DebugLog.warnUnreached();
            }
        } else if (intent.hasExtra("extra_internal")) {
            isInternal = intent.getBooleanExtra("extra_internal", false);
        }
        if (isInternal != null) {
            if (isInternal) {
                this.currentPath = this.getApplicationInfo().dataDir;
                supportActionBar().n("Internal storage");
            } else {
                this.currentPath = this.getExternalCacheDir().getParent();
                supportActionBar().n("External storage");
            }
        } else {
            this.currentPath = this.getIntent().getStringExtra("extra_path");
            // The title is the last path segment, e.g. "/a/b/files" gives "files".
            supportActionBar().n(this.currentPath.substring(this.currentPath.lastIndexOf("/") + 1));
            supportActionBar().j(true);
        }

        try {
            // If listing or list setup throws, for instance when listFiles returns null for an
            // unreadable path, the exception is swallowed and the list gets no adapter.
            this.currentFiles = new File(this.currentPath).listFiles();
            String[] fileNames = new String[this.currentFiles.length];
            for (int i = 0; i < this.currentFiles.length; i++) {
                File file = this.currentFiles[i];
                // Directories get a "[Dir] " prefix; the order stays that of currentFiles.
                String fileName = file.isDirectory() ? "[Dir] " + file.getName() : file.getName();
                fileNames[i] = fileName;
            }

            ArrayAdapter<String> adapter = new ArrayAdapter<>(this, LayoutRes.file_brower_item, IdResources.textView, fileNames);
            this.fileList.setAdapter(adapter);
            this.fileList.setOnItemClickListener(this.itemClickListener);
            this.fileList.setOnItemLongClickListener(this.itemLongClickListener);
        } catch (Exception e) {
        }
    }

    public AdapterView.OnItemClickListener itemClickListener = new AdapterView.OnItemClickListener() {
        public void onItemClick (AdapterView<?> adapterView, View view, int position, long id) {
            File file = FileBrowserActivity.this.currentFiles[position];
            if (file.isDirectory()) {
                Intent intent = new Intent(FileBrowserActivity.this, FileBrowserActivity.class);
                // The child path is the current path plus "/" and the entry name.
                intent.putExtra("extra_path", FileBrowserActivity.this.currentPath + "/" + file.getName());
                FileBrowserActivity.this.startActivity(intent);
            } else {
                // A tap on a file opens the same action menu as a long press.
                itemLongClickListener.onItemLongClick(adapterView, view, position, id);
            }
        }
    };
    public AdapterView.OnItemLongClickListener itemLongClickListener = new AdapterView.OnItemLongClickListener() {
        public boolean onItemLongClick (AdapterView<?> adapterView, View view, int position, long id) {
            final File selected = FileBrowserActivity.this.currentFiles[position];
            // Each entry holds a label, 0, and the action code matched by the switch below. Files
            // get four actions, directories one.
            ArrayList<Triple<String, Integer, Integer>> items = new ArrayList<>();
            if (selected.isFile()) {
                items.add(new Triple<>("View by text file", 0, 4));
                items.add(new Triple<>("View by image file", 0, 5));
                items.add(new Triple<>("Delete file", 0, 1));
                items.add(new Triple<>("Copy to external dir", 0, 3));
            } else {
                items.add(new Triple<>("Delete directory", 0, 2));
            }

            final ItemList itemList = new ItemList(items);
            g_2.a_2 builder = new g_2.a_2(FileBrowserActivity.this);

            DialogInterface.OnClickListener listener = new DialogInterface.OnClickListener() {
                public void onClick (DialogInterface dialog, int which) {
                    Context context;
                    Intent intent;
                    switch (itemList.getValueAt(which)) {
                        case 1:
                            // "Deleted" is shown only when delete returns true; otherwise nothing
                            // is reported.
                            if (selected.delete()) {
                                AlertDialogs.messageDialogFromText(FileBrowserActivity.getDialogContext(FileBrowserActivity.this), "Deleted");
                            }
                            break;
                        case 2:
                            AppContext.showToast("Not implemented", false);
                            break;
                        case 3:
                            try {
                                // The target directory is named "log-" plus AppInfo.timestamp()
                                // and is passed with the file's name to FileUtils. Failures are
                                // only logged.
                                String dstDirName = String.format("log-%s", AppInfo.timestamp());
                                FileUtils.copyFile(selected,
                                                   FileUtils.getOrCreateDirectory(dstDirName, selected.getName()));
                                AlertDialogs.messageDialogFromText(FileBrowserActivity.getDialogContext(FileBrowserActivity.this), String.format("Copy to %s\nsucceeded!", dstDirName));
                            } catch (Exception e) {
                                DebugLog.warnThrowable(e);
                            }
                            break;
                        case 4:
                            context = FileBrowserActivity.getActivityContext(FileBrowserActivity.this);
                            // Each viewer gets a screen title and the file's absolute path through
                            // TestViewerActivity's intent builders.
                            intent = TestViewerActivity.textFileIntent(context, "Text viewer", selected.getAbsolutePath());
                            context.startActivity(intent);
                            break;
                        case 5:
                            context = FileBrowserActivity.getImageViewerContext(FileBrowserActivity.this);
                            intent = TestViewerActivity.imageIntent(context, "Image viewer", selected.getAbsolutePath());
                            context.startActivity(intent);
                            break;
                        default:
                            break;
                    }
                }
            };

            builder.b(itemList.getLabels(), listener);
            builder.h();
            // The long press is consumed, so the list does not also report a click.
            return true;
        }
    };

    /**
     * Static accessors used by the anonymous listeners; all three return the same context field.
     */
    public static
    Context getDialogContext (FileBrowserActivity activity) {
        return activity.context;
    }

    public static
    Context getActivityContext (FileBrowserActivity activity) {
        return activity.context;
    }

    public static
    Context getImageViewerContext (FileBrowserActivity activity) {
        return activity.context;
    }
}

/*
 * Lets the user browse folders and return one as the activity result. A DirectoryBrowser wrapping
 * the directory_browser view lists only directories, sorted by name ignoring case. The list is
 * refreshed once storage permission is held, either straight away in onCreate or from
 * onPermissionResult after the request. Back climbs toward the browser's rootPath. The options
 * menu switches storage roots, reloads, creates a folder, or returns the current path under the
 * "path" extra with RESULT_OK.
 */
package com.draroza.base.activity;

import app.ui.ids.BaseActivity;
import app.ui.ids.IdResources;
import app.ui.ids.LayoutRes;
import app.base.core.MenuRes;
import app.ui.ids.StringRes;
import app.ui.dialog.AlertDialogs;
import app.ui.dialog.InputDialog;
import app.ui.dialog.ItemList;
import app.permission.PermissionResult;
import app.permission.PermissionUtils;
import app.util.Triple;
import app.base.core.widget.AutoSizeTextView;
import app.base.core.widget.CreateDirectoryListener;
import app.base.core.widget.DirectoryBrowser;
import app.base.core.widget.DirectoryItemListener;
import app.base.core.widget.FileBrowserState;
import shared.util.AppContext;

import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.Menu;
import android.view.MenuItem;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import java.io.File;
import java.io.FileFilter;
import java.util.ArrayList;
import java.util.Comparator;

public class SelectDirectoryActivity extends BaseActivity {
    public DirectoryBrowser directoryBrowser;

    /**
     * Hides plain files so only folders can be listed and chosen.
     */
    public final FileFilter directoryFilter = new FileFilter() {
        @Override
        public boolean accept(File pathname) {
            return pathname.isDirectory();
        }
    };

    /**
     * Orders entries by name ignoring case, e.g. "docs" before "Music".
     */
    public final Comparator<File> fileNameComparator = new Comparator<File>() {
        @Override
        public int compare(File f1, File f2) {
            return f1.getName().compareToIgnoreCase(f2.getName());
        }
    };

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(LayoutRes.select_directory);

        directoryBrowser = new DirectoryBrowser(findViewById(IdResources.directory_browser));
        directoryBrowser.fileFilter = directoryFilter;
        directoryBrowser.fileComparator = fileNameComparator;

        // Without permission, a request with code 1002 is made and the list stays empty until
        // onPermissionResult refreshes it.
        boolean hasStoragePermission = PermissionUtils.hasPermissions(PermissionUtils.storagePermissions);
        if (!hasStoragePermission) {
            c.i.d.a_2.k(this, PermissionUtils.storagePermissions, 1002);
        }
        if (hasStoragePermission) {
            directoryBrowser.refresh();
        }

        // The title text is 20 dp, but setMaxTextSize takes pixels, so the value is converted
        // first; at a density of 2.0 this gives 40 px, with any fraction dropped by the int cast.
        final float textSizeDp = 20;

        AutoSizeTextView titleView = new AutoSizeTextView(context);
        titleView.setMaxTextSize((int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, textSizeDp, context.getResources().getDisplayMetrics()));
        titleView.setTextSize(TypedValue.COMPLEX_UNIT_DIP, textSizeDp);
        titleView.setSingleLine();
        titleView.setText(StringRes.select_directory);
        titleView.setTextColor(Color.WHITE);
        titleView.setGravity(Gravity.CENTER_VERTICAL);

        // The title view is wrapped in a vertical LinearLayout that is given MATCH_PARENT in both
        // directions.
        LinearLayout title = new LinearLayout(context);
        title.setOrientation(LinearLayout.VERTICAL);
        title.setGravity(Gravity.CENTER_VERTICAL);
        title.addView(titleView);

        c.b.k.a_2.a_3 params = new c.b.k.a_2.a_3(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);

        D().k(true);
        D().h(title, params);
    }

    @Override
    public boolean onPermissionResult(PermissionResult permissionResult) {
        // Results for other activities are ignored. A denial shows a non-cancelable message whose
        // button closes the screen, and the method returns false in every case.
        if (permissionResult.activity == this) {
            if (permissionResult.allGranted) {
                directoryBrowser.refresh();
            } else {
                AlertDialogs.messageDialogFromResWithListener(this, StringRes.need_external_storage_permission, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        finish();
                    }
                }).setCancelable(false);
            }
        }
        return false;
    }

    @Override
    public void onBackPressed() {
        // go up one directory while staying inside the root; otherwise leave the screen
        FileBrowserState state = directoryBrowser.currentState;
        String parentPath;
        // The parent must still start with rootPath. With root /storage/emulated/0, going back
        // from /storage/emulated/0/Download reaches the root, which is opened with false as the
        // second argument. From the root itself, the parent /storage/emulated fails the test and
        // the activity closes.
        if (state != null && (parentPath = new File(state.path).getParentFile().getAbsolutePath()).startsWith(directoryBrowser.rootPath)) {
            directoryBrowser.openDirectory(parentPath, !TextUtils.equals(directoryBrowser.rootPath, parentPath));
        } else {
            super.onBackPressed();
        }
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(MenuRes.menu_select_directory, menu);

        // 루트 디렉토리가 1개뿐이면 sdcard 선택 메뉴 표시 안함.
        if (directoryBrowser.roots.length < 2)
            menu.findItem(IdResources.menu_select_sdcard).setVisible(false);

        return super.onCreateOptionsMenu(menu);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == IdResources.menu_select_sdcard) {
            DirectoryBrowser browser = directoryBrowser;
            // Builds one Triple per non-null root, holding the label, 0 and the root's index.
            // Index 0 gets the bare path and later roots get a suffix, e.g. index 1 becomes
            // "<path> SD-card(2)".
            if (browser.roots.length != 0) {
                ArrayList list = new ArrayList();
                for (int i = 0; i < browser.roots.length; i++) {
                    if (browser.roots[i] != null) {
                        String label = i >= 1 ? browser.roots[i].getAbsolutePath() + " SD-card(" + (i + 1) + ")"
                                : browser.roots[i].getAbsolutePath();
                        list.add(new Triple(label, Integer.valueOf(0), Integer.valueOf(i)));
                    }
                }
                ItemList itemList = new ItemList(list);
                // When there are no roots or no labels, control falls through to the error toast
                // and the item still counts as handled.
                if (itemList.getLabels().length != 0) {
                    AlertDialogs.untitledListDialog(browser.container.getContext(), itemList.getLabels(), new DirectoryItemListener(browser, itemList));
                    return true;
                }
            }
            AppContext.showToastRes(StringRes.error_unknown);
        } else if (item.getItemId() == IdResources.menu_refresh_directory) {
            FileBrowserState state = directoryBrowser.currentState;
            if (state != null) {
                // Reload acts on the folder being shown; with no state yet it does nothing.
                state.reload();
            }
        } else if (item.getItemId() == IdResources.menu_create_directory) {
            FileBrowserState state = directoryBrowser.currentState;
            if (state != null) {
                // Nothing is offered when no directory is open yet.
                InputDialog inputDialog = new InputDialog(state.view.getContext());
                inputDialog.setTitleRes(StringRes.create_directory);
                inputDialog.fileTarget = new CreateDirectoryListener(state);
                inputDialog.create();
            }
        } else if (item.getItemId() == IdResources.menu_select_directory) {
            Intent intent = new Intent();
            FileBrowserState state = directoryBrowser.currentState;
            // With no directory open yet, the returned path is an empty string, not null.
            setResult(RESULT_OK, intent.putExtra("path", state != null ? state.path : ""));
            finish();
        } else {
            return super.onOptionsItemSelected(item);
        }
        return true;
    }
}

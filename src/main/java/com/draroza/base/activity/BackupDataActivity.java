/*
 * Backs up and restores the app's database file in one of two storage modes. When FileUtils
 * reports scoped storage, the buttons open system document pickers: request 102 writes the
 * database to the created document, and request 103 asks for confirmation with an
 * ImportDataListener for the picked document. Otherwise the activity needs storage permissions. It
 * derives a fixed backup path in a package-named directory, shows whether that file exists, and
 * copies directly behind confirmation dialogs. backupFilePath stays empty until
 * refreshBackupStatus runs.
 */
package com.draroza.base.activity;

import app.ui.ids.BaseActivity;
import app.ui.ids.DatabaseProvider;
import app.ui.ids.IdResources;
import app.ui.ids.LayoutRes;
import app.ui.ids.StringRes;
import app.ui.CloseActivityListener;
import app.ui.DismissActivityListener;
import app.ui.ExitActivityListener;
import app.ui.ImportDataListener;
import app.ui.OpenAppSettingsListener;
import app.ui.RelaunchAppListener;
import app.ui.RestoreDataListener;
import app.ui.RestoreFileListener;
import app.ui.dialog.AlertDialogs;
import app.util.AppInfo;
import app.util.FileUtils;
import app.log.DebugLog;
import app.permission.PermissionResult;
import app.permission.PermissionUtils;
import app.theme.ThemeHelper;
import shared.util.AppContext;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.os.ParcelFileDescriptor;
import android.provider.OpenableColumns;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import c.b.k.g_2;

import java.io.FileInputStream;
import java.io.FileOutputStream;

public class BackupDataActivity extends BaseActivity implements View.OnClickListener {

    public String backupPath;  //원본 파일 경로
    public String backupFilePath; //백업 파일 경로

    public TextView pathView;
    public TextView statusView;


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(LayoutRes.backup_data);
        pathView = findViewById(IdResources.path);
        statusView = findViewById(IdResources.status);

        findViewById(IdResources.backup).setOnClickListener(this);
        findViewById(IdResources.restore).setOnClickListener(this);

        D().j(true);

        // The caller may name the file to back up in the "path" extra; when that extra is absent
        // or empty, the writable database's own file path is used instead.
        backupPath = getIntent().getStringExtra("path");
        if (TextUtils.isEmpty(backupPath)) {
            backupPath = DatabaseProvider.getInstance().getWritableDatabase().getPath();
        }

        // With scoped storage the user picks the destination, so the fixed-path and status rows
        // are hidden and no permission check runs.
        if (FileUtils.isScopedStorageEnabled()) {
            findViewById(IdResources.path_title).setVisibility(View.GONE);
            pathView.setVisibility(View.GONE);
            findViewById(IdResources.status_title).setVisibility(View.GONE);
            statusView.setVisibility(View.GONE);
        } else {
            String[] permissions = PermissionUtils.storagePermissions;

            // The status is refreshed only when permissions are already held; otherwise refreshing
            // waits for onPermissionResult, and backupFilePath stays null so the legacy buttons do
            // nothing until then.
            boolean hasPermission = PermissionUtils.hasPermissions(permissions);
            if (!hasPermission) {
                c.i.d.a_2.k(this, permissions, 100);
            }

            if (hasPermission) {
                refreshBackupStatus();
            }
        }

        ThemeHelper.applyActivityTheme(this, false);
    }

    @Override
    public boolean onPermissionResult(PermissionResult result) {
        // Results for other activities are ignored. On denial a non-cancelable dialog forces a
        // choice: when a rationale may be shown it carries DismissActivityListener and
        // OpenAppSettingsListener, otherwise its only action uses CloseActivityListener.
        if (result.activity == this) {
            if (result.allGranted) {
                refreshBackupStatus();
            } else {
                if (result.shouldShowRationale) {
                    AlertDialogs.okCancelDialogFromRes(context, StringRes.confirm_need_permission_backup, new DismissActivityListener(this), new OpenAppSettingsListener(this)).setCancelable(false);
                } else {
                    AlertDialogs.messageDialogFromResWithListener(context, StringRes.confirm_need_permission_backup, new CloseActivityListener(this)).setCancelable(false);
                }
            }
            return true;
        }
        return true;
    }

    /**
     * Builds the legacy backup location from a directory named "backup-" plus the package name,
     * e.g. package "com.example.app" gives "backup-com.example.app", and returns the path of the
     * File that FileUtils gives for that directory and fileName; onClick passes null for fileName.
     */
    public String buildBackupPath(String fileName) {
        String packageName = AppInfo.getPackageName();
        String dirName = String.format("backup-%s", packageName);
        java.io.File appDir = FileUtils.getOrCreateDirectory(dirName, fileName);
        return appDir.getPath();
    }

    public void refreshBackupStatus() {
        if (!TextUtils.isEmpty(backupPath)) {
            // Keeps only the last path segment, e.g. "/data/data/pkg/databases/tasks.db" gives
            // "tasks.db"; a path without "/" gives lastIndexOf -1, so substring(0) keeps it whole.
            String fileName = backupPath.substring(backupPath.lastIndexOf("/") + 1);
            java.io.File backupFile = null;
            // Setting backupFilePath here is what lets the legacy backup and restore buttons act
            // in onClick.
            backupFilePath = buildBackupPath(fileName);
            pathView.setText(backupFilePath);

            backupFile = new java.io.File(backupFilePath);
            // isFile rather than exists, so a directory at that path counts as missing; 0xff478290
            // is an opaque ARGB colour.
            if (backupFile.isFile()) {
                statusView.setText(StringRes.backup_file_exist);
                statusView.setTextColor(0xff478290);
            }  else {
                statusView.setText(StringRes.backup_file_not_found);
                statusView.setTextColor(Color.RED);
            }
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent result) {
        super.onActivityResult(requestCode, resultCode, result);

        // Request 101 rechecks storage permissions on return; if they are still missing, the only
        // way on is closing the activity.
        if (requestCode == 101) {
            if (PermissionUtils.hasPermissions(PermissionUtils.storagePermissions)) {
                refreshBackupStatus();
            } else {
                AlertDialogs.messageDialogFromResWithListener(context, StringRes.confirm_need_permission_backup, new CloseActivityListener(this)).setCancelable(false);
            }
        }

        // Backup
        if (requestCode == 102) {
            if (resultCode == Activity.RESULT_OK) {
                Uri uri = result.getData();

                try {
                    // Copies the source file into the document the user created, opened in "w"
                    // mode, in 1024-byte chunks.
                    java.io.File srcFile = new java.io.File(backupPath);
                    // The descriptor and both streams are closed on every path, a failed copy too.
                    try (ParcelFileDescriptor pfd = getContentResolver().openFileDescriptor(uri, "w");
                         FileInputStream fis = new FileInputStream(srcFile);
                         FileOutputStream fos = new FileOutputStream(pfd.getFileDescriptor())) {

                        byte[] buf = new byte[1024];
                        int n;

                        // read returns -1 at end of stream, which ends the loop.
                        while ((n = fis.read(buf, 0, 1024)) > 0)
                            fos.write(buf, 0, n);
                    }


                    // The success message ends with the document's display name from the provider;
                    // when the cursor is null or empty, or lacks DISPLAY_NAME, the name stays
                    // empty and only the text shows.
                    String message = getString(StringRes.backup_data_succeeded) +  "\n\n";
                    // Get file information
                    String fileName = "";
                    Cursor cursor = getContentResolver().query(uri, null, null, null, null, null);
                    if (cursor != null) {
                        if (cursor.moveToFirst()) {
                            int nameIndex = cursor.getColumnIndex(OpenableColumns.DISPLAY_NAME);
                            if (nameIndex >= 0) {
                                fileName = cursor.getString(nameIndex);
                            }
                        }
                        cursor.close();
                    }
                    message += fileName;


                    // The dialog cannot be cancelled, so the user leaves through its
                    // ExitActivityListener.
                    g_2 alertDialog = AlertDialogs.messageDialog(context, message, new ExitActivityListener(this));
                    alertDialog.setCancelable(false);

                } catch (Exception e) {
                    // Any failure here, the copy or the name query, ends in a generic error toast
                    // and a logged warning, with no success dialog.
                    AppContext.showToastRes(StringRes.error_unknown);
                    DebugLog.warnThrowable(e);
                }
            }
        }

        // Restore
        if (requestCode == 103) {
            if (resultCode == Activity.RESULT_OK) {
                Uri uri = result.getData();

                // Restoring replaces current data, so the confirmation's positive button is
                // coloured red; the ImportDataListener receives the picked document uri.
                g_2 alertDialog = AlertDialogs.okCancelDialogFromRes(context, StringRes.confirm_restore_backup_data, null, new ImportDataListener(this, uri));
                Button okBtn = alertDialog.c(DialogInterface.BUTTON_POSITIVE);
                okBtn.setTextColor(Color.RED);
            }
        }

    }

    @Override
    public void onClick(View view) {
        if (view.getId() == IdResources.backup) {

            if (FileUtils.isScopedStorageEnabled()) {

                // The create-document picker suggests "backup-tasks.db" as the name; the write
                // itself happens under request 102.
                Intent intent = new Intent(Intent.ACTION_CREATE_DOCUMENT);
                intent.addCategory(Intent.CATEGORY_OPENABLE);
                intent.setType("application/*");
                intent.putExtra(Intent.EXTRA_TITLE, "backup-tasks.db");

                startActivityForResult(intent, 102); // BACKUP

            } else {
                // An empty backupFilePath means refreshBackupStatus has not run, for instance when
                // storage permission was never granted, so the click is ignored.
                if (!TextUtils.isEmpty(backupFilePath)) {

                    try {
                        // Makes sure the backup directory exists before copying; mkdir creates
                        // only its last level.
                        java.io.File path = new java.io.File(buildBackupPath(null));
                        if (!path.exists()) {
                            path.mkdir();
                        }

                        java.io.File destFile = new java.io.File(backupFilePath);
                        // An existing backup is replaced only after confirmation, handed to
                        // RestoreFileListener with the destination file; a missing one is copied
                        // at once.
                        if (destFile.exists()) {
                            g_2 alertDialog = AlertDialogs.okCancelDialogFromRes(context, StringRes.confirm_overwrite_backup_data, null, new RestoreFileListener(this, destFile));
                            Button okBtn = alertDialog.c(DialogInterface.BUTTON_POSITIVE);
                            okBtn.setTextColor(Color.RED);
                        } else {
                            copyBackupFile(new java.io.File(backupPath), destFile);
                        }

                    } catch (Exception e) {
                        AppContext.showToastRes(StringRes.error_unknown);
                        DebugLog.warnThrowable(e);
                    }

                }
            }
        } else if (view.getId() == IdResources.restore) {

            // Request 103 picks an existing document; the restore confirmation follows in
            // onActivityResult.
            if (FileUtils.isScopedStorageEnabled()) {
                Intent intent = new Intent(Intent.ACTION_OPEN_DOCUMENT);
                intent.addCategory(Intent.CATEGORY_OPENABLE);
                intent.setType("application/*");

                startActivityForResult(intent, 103); // RESTORE
            } else {
                // Legacy restore needs backupFilePath set by refreshBackupStatus and an existing
                // backup file; otherwise the user gets the not-found message.
                if (!TextUtils.isEmpty(backupFilePath)) {
                    java.io.File backupFile = new java.io.File(backupFilePath);
                    if (backupFile.exists()) {
                        g_2 alertDialog = AlertDialogs.okCancelDialogFromRes(context, StringRes.confirm_restore_backup_data, null, new RestoreDataListener(this, backupFile));
                        Button okBtn = alertDialog.c(DialogInterface.BUTTON_POSITIVE);
                        okBtn.setTextColor(Color.RED);
                    } else {
                        AlertDialogs.messageDialogFromRes(context, StringRes.backup_file_not_found);
                    }
                }
            }
        }

    }

    /**
     * Copies through FileUtils.copyFile and, on success, shows a non-cancelable dialog whose
     * button finishes the activity; errors end in a toast and a logged warning instead.
     */
    public void copyBackupFile(java.io.File from, java.io.File to) {
        try {
            FileUtils.copyFile(from, to);

            DialogInterface.OnClickListener listener = new DialogInterface.OnClickListener() {

                @Override
                public void onClick(DialogInterface dialog, int which) {
                    finish();
                }
            };

            g_2 alertDialog = AlertDialogs.messageDialogFromResWithListener(context, StringRes.backup_data_succeeded, listener);
            alertDialog.setCancelable(false);
        } catch (Exception e) {
            AppContext.showToastRes(StringRes.error_unknown);
            DebugLog.warnThrowable(e);
        }
    }

    // Overwrites the database file with the content of the chosen document
    public static void restoreData(BackupDataActivity activity, Uri uri) {
        try {
            // The open database is closed first so no connection keeps using the file while it is
            // overwritten; if the copy then fails, the database stays closed and, since
            // FileOutputStream truncates on open, the file may be left empty or partial.
            DatabaseProvider.getInstance().getWritableDatabase().close();

            // Writes over backupPath, the same file a backup copies from, reading the document in
            // "r" mode in 1024-byte chunks.
            java.io.File destFile = new java.io.File(activity.backupPath);
            // The descriptor and both streams are closed on every path, a failed copy too.
            try (ParcelFileDescriptor pfd = activity.getContentResolver().openFileDescriptor(uri, "r");
                 FileInputStream fis = new FileInputStream(pfd.getFileDescriptor());
                 FileOutputStream fos = new FileOutputStream(destFile)) {

                byte[] buf = new byte[1024];
                int n;

                while ((n = fis.read(buf, 0, 1024)) > 0)
                    fos.write(buf, 0, n);
            }

            // The non-cancelable dialog leaves only its RelaunchAppListener, since the database
            // was closed above.
            AlertDialogs.messageDialogFromResWithListener(activity.context, StringRes.restore_data_succeeded, new RelaunchAppListener(activity)).setCancelable(false);
        } catch (Exception e) {
            AppContext.showToastRes(StringRes.error_unknown);
            DebugLog.warnThrowable(e);
        }
    }

    /**
     * Both static accessors return the activity's inherited context field for callers outside the
     * class.
     */
    public static Context getHostContext(BackupDataActivity activity) {
        return activity.context;
    }

    public static Context getOwnerContext(BackupDataActivity activity) {
        return activity.context;
    }
}

/*
 * Shows a report for a crash. It takes the cause and trace from the launch intent, falling back to
 * the text of the file named by "file_path" when no trace extra is given, then logs the trace and
 * builds a dialog with two actions. One action finishes and starts CrashHandler.activity if set;
 * the other sends cause and trace to RemoteLogger at Fatal level, with a progress dialog and
 * CrashReportCallback. Without any trace it shows a toast and finishes.
 */
package com.draroza.base.activity;

import app.ui.ids.BaseActivity;
import app.ui.CrashReportCallback;
import app.ui.dialog.AlertDialogs;
import app.log.CrashHandler;
import app.log.DebugLog;
import app.log.LogLevel;
import app.log.RemoteLogger;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.widget.Toast;

import androidx.appcompat.app.AlertController;

import c.b.k.g_2;

import java.io.File;
import java.io.IOException;
import java.util.Scanner;

public class CrashReportActivity extends BaseActivity {
    
    public String cause;
    public String trace;
    
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        CrashHandler.enabled = false; // disable the crash handler

        final Intent intent = getIntent();
        cause = intent.getStringExtra("cause");
        trace = intent.getStringExtra("trace");
        final String filePath = intent.getStringExtra("file_path");

        // The "file_path" extra must be present, because new File(null) throws
        // NullPointerException.
        File file = new File(filePath);
        if (file.exists()) {
            Scanner scanner = null;
            String fileTrace = null;

            try {
                String ls = System.getProperty("line.separator");
                // The file length only sizes the buffer; each line is re-joined with the platform
                // line separator, so the text also ends with one after the last line.
                StringBuilder sb = new StringBuilder((int) file.length());
                scanner = new Scanner(file);
                while (scanner.hasNextLine()) {
                    sb.append(scanner.nextLine()).append(ls);
                }
                fileTrace = sb.toString();
            }  catch (IOException e) {
                DebugLog.warnThrowable(e);
            } finally {
                if (scanner != null) {
                    scanner.close();
                }
            }
            // The intent trace wins; the file text is used only when the trace extra is null.
            if (fileTrace != null) {
                if (trace == null) {
                    trace = fileTrace;
                }
            }
        }
        
        if (trace != null) {          
            Log.e("__CRASH__", trace);
            
            g_2.a_2 dialog = new g_2.a_2(this);
            AlertController.b_2 params = dialog.a;
            params.f = "Crash Occurred !! sorry!!";
            params.h = trace;
            params.k = "Cancel";
            // The listener set beside the "Cancel" text finishes this screen and, when
            // CrashHandler.activity holds a class, starts it with this activity's context.
            params.l = new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    finish();

                    Class activity = CrashHandler.activity;
                    if (activity != null) {
                        startActivity(new Intent(getActivityContext(CrashReportActivity.this), activity));
                    }                    
                }
            };
            params.i = "Report crash";
            params.j = new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    final CrashReportActivity activity = CrashReportActivity.this;
                    // The progress dialog is handed to CrashReportCallback along with the
                    // activity; the remote entry carries the tag "CRASH" and the stored cause and
                    // trace.
                    final g_2 progressDialog = AlertDialogs.progressDialog(activity.context, null, null, 30);
                    RemoteLogger.InstanceHolder.instance.logRemote(LogLevel.Fatal.level, "CRASH", activity.cause, activity.trace, new CrashReportCallback(activity, progressDialog));
                }
            };
            params.o = false;
            dialog.h();
        } else {
            // Neither the extra nor the file gave a trace, so there is nothing to show and the
            // screen ends right away.
            Toast.makeText(this, "CrashReportActivity Unknown error!", Toast.LENGTH_LONG).show();
            finish();
        }
    }

    /**
     * All three static accessors return the same inherited context field.
     */
    public static Context getActivityContext(CrashReportActivity activity) {
        return activity.context;
    }

    public static Context getReportContext(CrashReportActivity activity) {
        return activity.context;
    }

    public static Context getDialogContext(CrashReportActivity activity) {
        return activity.context;
    }

}

/*
 * Displays a title together with text, a text file's contents or an image, chosen by intent extras
 * that the three factory methods fill. onCreate checks the text, textPath and imagePath extras in
 * that order and shows the matching area. Extras that are missing or empty are skipped, so several
 * areas can appear at once.
 */
package com.draroza.base.activity;

import app.ui.ids.BaseActivity;
import app.ui.ids.IdResources;
import app.ui.ids.LayoutRes;
import app.ui.dialog.AlertDialogs;
import app.util.FileUtils;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import java.io.File;

public class TestViewerActivity extends BaseActivity {
    public ImageView imageView;
    public TextView textView;

    /**
     * Each factory sets the title and exactly one content extra.
     */
    public static Intent imageIntent(Context context, String title, String imagePath) {
        return new Intent(context, TestViewerActivity.class)
                .putExtra("title", title)
                .putExtra("imagePath", imagePath);
    }

    public static Intent createIntent(Context context, String title, String text) {
        return new Intent(context, TestViewerActivity.class)
                .putExtra("title", title)
                .putExtra("text", text);
    }

    public static Intent textFileIntent(Context context, String title, String textPath) {
        return new Intent(context, TestViewerActivity.class)
                .putExtra("title", title)
                .putExtra("textPath", textPath);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(LayoutRes.test_viewer);

        imageView = findViewById(IdResources.image);
        textView = findViewById(IdResources.text);

        Intent intent = getIntent();

        c.b.k.a_2 actionBar = D();
        // When actionBar is null the title extra is not shown.
        if (actionBar != null) {
            actionBar.n(intent.getStringExtra("title"));
        }

        String text = intent.getStringExtra("text");
        if (!TextUtils.isEmpty(text)) {
            findViewById(IdResources.text_layout).setVisibility(View.VISIBLE);
            textView.setText(text);
        }

        String textPath = intent.getStringExtra("textPath");
        // If both text and textPath are given, the file's contents replace the text set above. A
        // missing file shows a dialog and leaves the text area as it was.
        if (!TextUtils.isEmpty(textPath)) {
            File file = new File(textPath);
            if (!file.exists()) {
                AlertDialogs.messageDialogFromText(context, textPath + "\nNot text file");
            } else {
                findViewById(IdResources.text_layout).setVisibility(View.VISIBLE);
                textView.setText(FileUtils.readTextFile(textPath));
            }
        }

        String imagePath = intent.getStringExtra("imagePath");
        if (!TextUtils.isEmpty(imagePath)) {
            // The image view is made visible before decoding, so a file that fails to decode
            // leaves an empty visible view next to the dialog.
            imageView.setVisibility(View.VISIBLE);

            Bitmap bitmap = BitmapFactory.decodeFile(imagePath);
            if (bitmap != null) {
                imageView.setImageBitmap(bitmap);
            } else {
                AlertDialogs.messageDialogFromText(context, imagePath + "\nNot image file");
            }
        }
    }
}

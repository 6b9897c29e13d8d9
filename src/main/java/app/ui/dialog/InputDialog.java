/*
 * Single-line text prompt built on the g_2.a_2 builder: callers set title, text, allowEmpty,
 * listener or fileTarget on the instance, then call create(), which shows the dialog and returns
 * it. The OK handler checks the input and, on error, shows a toast and keeps the dialog open. With
 * a fileTarget, the input names a new directory inside the target's state.directory, which is
 * created and appended to the adapter's items. Otherwise the text goes to listener.
 */
package app.ui.dialog;

import app.ui.ids.IdResources;
import app.ui.ids.LayoutRes;
import app.ui.ids.StringRes;
import app.base.core.widget.CreateDirectoryListener;
import app.base.core.widget.FileBrowserState;
import app.list.ItemAdapter;
import app.net.BackgroundTask;
import app.util.FileUtils;
import shared.util.AppContext;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;

import c.b.k.g_2;

import java.io.File;

public class InputDialog
{
	public String title;
	public String text;
	public boolean allowEmpty = false;
	/**
	 * May stay null, in which case accepted input just closes the dialog; it is ignored whenever
	 * fileTarget is set.
	 */
	public OnInputListener listener;
	public final Context context;
	/**
	 * When non-null, OK creates a directory named by the input instead of calling listener.
	 */
	public FileTarget fileTarget;

	public InputDialog(Context context)
	{
		this.context = context;
	}

	public interface OnInputListener
	{
		void onInput(String value);
	}

	public InputDialog setTitleRes(int titleRes)
	{
		title = context.getString(titleRes);
		return this;
	}

	public static interface FileTarget
	{

	}

	public Dialog create()
	{
		// These one-element arrays let the anonymous listeners and the lambda reach values
		// assigned after they are declared, since captured locals must be effectively final.
		final View[] content = new View[] {LayoutInflater.from(context).inflate(LayoutRes.input_dialog, null)};
		final g_2[] dialog = new g_2[1];

		g_2.a_2 builder = new g_2.a_2(context);
		builder.g(content[0]);
		builder.d(StringRes.ok, null);
		builder.c(StringRes.cancel, null);

		if (AppContext.isNonEmpty(this.title))
			builder.a.f = this.title;

		if (AppContext.isNonEmpty(null))
			builder.a.h = null;

		dialog[0] = builder.a();

		dialog[0].getWindow().getAttributes();
		dialog[0]
				.getWindow()
				.setGravity(Gravity.TOP);

		final EditText editText = content[0].findViewById(IdResources.editText);

		// Only non-empty text is prefilled; the delayed task below then moves the cursor to its
		// end.
		if (AppContext.isNonEmpty(this.text))
			editText.setText(this.text);

		dialog[0].setCanceledOnTouchOutside(true);
		// This checks again when it runs, so a dialog closed within the delay, or a field that
		// lost focus, gets no keyboard.
		Runnable r = () -> {
			if (dialog[0].isShowing() && editText.hasFocus())
			{
				((InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE)).showSoftInput(editText, InputMethodManager.SHOW_IMPLICIT);
				editText.setSelection(editText.getText().length());
			}
		};
		BackgroundTask.mainHandler.postDelayed(r, 100);
		editText.requestFocus();

		dialog[0].show();

		// Positive-button handling is set after show() and dismisses only on success, so invalid
		// input leaves the dialog open for correction.
		dialog[0]
				.c(DialogInterface.BUTTON_POSITIVE)
				.setOnClickListener(new View.OnClickListener()
				{
					@Override
					public void onClick(View v)
					{
						String inputText = editText.getText().toString();
						// With allowEmpty false only a zero-length string is rejected;
						// whitespace-only input passes this check.
						if (!allowEmpty && TextUtils.isEmpty(inputText))
						{
							AppContext.showToastRes(StringRes.input_value_empty);
						}
						else
						{
							if (fileTarget != null)
							{
								// A non-null fileTarget must be a CreateDirectoryListener, or this cast
								// throws.
								CreateDirectoryListener fileOp = (CreateDirectoryListener) fileTarget;
								int errorResId;

								// replace characters that are not allowed in file names
								String fileName = inputText;
								for (char c : FileUtils.INVALID_FILENAME_CHARS)
								{
									if (fileName.indexOf(c) >= 0)
										fileName = fileName.replace(c, '_');
								}

								// The cleaned name is only compared, never used: if any character
								// from INVALID_FILENAME_CHARS was replaced, the input is rejected.
								if (!TextUtils.equals(fileName, inputText))
								{
									errorResId = StringRes.input_value_filename;
								}
								else
								{
									File file = new File(fileOp.state.directory, fileName);

									// An existing file or directory of that name is refused rather
									// than reused.
									if (file.exists())
									{
										errorResId = StringRes.file_already_exists;
									}
									else
									{
										// The result of mkdirs is not read; existence is tested
										// again instead, and a missing directory is reported as an
										// unknown error.
										file.mkdirs();

										if (file.exists())
										{
											// The dialog is dismissed before the list is updated,
											// and the return below skips the error toast.
											dialog[0].dismiss();

											ItemAdapter adapter = fileOp.state.adapter;
											FileBrowserState.FileEntry entry = new FileBrowserState.FileEntry(file);
											// Adding under adapter.lock. Change notification is
											// sent only when notifiable is set.
											synchronized (adapter.lock)
											{
												adapter.items.add(entry);
											}
											if (adapter.notifiable)
												adapter.a_5.b();

											fileOp.state.listView.m0(fileOp.state.adapter.a() - 1);
											return;
										}
										else
										{
											errorResId = StringRes.error_unknown;
										}
									}
								}

								// Reached for each of the three failures, and the dialog stays
								// open.
								AppContext.showToastRes(errorResId);
							}
							else
							{
								if (listener != null)
								{
									// The listener runs before dismiss, so it sees the dialog
									// still showing.
									listener.onInput(inputText);
								}

								dialog[0].dismiss();
							}
						}
					}
				});

		dialog[0]
				.c(DialogInterface.BUTTON_NEGATIVE)
				.setOnClickListener(new View.OnClickListener()
				{
					@Override
					public void onClick(View v)
					{
						dialog[0].dismiss();
					}
				});

		return dialog[0];
	}
}

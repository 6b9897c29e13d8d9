/*
 * Static factories that assemble dialogs through the g_2.a_2 builder: each fills fields on
 * builder.a, attaches OK and Cancel handlers, and returns the result. The resource-id variants
 * resolve text with context.getString and delegate to messageDialog or titledOkCancelDialog.
 * progressDialog differs: it inflates its own layout, wires its own cancel button, can hold that
 * button disabled for a given number of seconds, and shows the dialog before returning it.
 * ProgressHolder binds to a dialog's progress views by id and writes a percentage to them.
 */
package app.ui.dialog;

import app.ui.ids.IdResources;
import app.ui.ids.LayoutRes;
import app.ui.ids.StringRes;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.appcompat.app.AlertController;

import c.b.k.g_2;

import java.util.ArrayList;

public class AlertDialogs
{
	/**
	 * Thirty-five fixed integer values held in an anonymous ArrayList subclass whose initializer
	 * block runs once, when the class loads.
	 */
	private static ArrayList<Integer> presetColors = new ArrayList<Integer>()
	{{
		add(0xffe04836);
		add(0xfff39d41);
		add(0xff8d5924);
		add(0xff5696bc);
		add(0xff2f5168);
		add(0xff93d6c3);
		add(0xffa0294c);
		add(0xffa3323b);
		add(0xff787a40);
		add(0xff9fbf8c);
		add(0xffc8ab65);
		add(0xfff69a98);
		add(0xffd4cbc3);

		add(0xff000000);
		add(0xff444444);
		add(0xff888888);
		add(0xffcccccc);

		add(0xffff0000);
		add(0xffffffff);
		add(0xFF00FF00);
		add(0xff22b14c);
		add(0xFF0000FF);
		add(0xffFFFF00);
		add(0xff00FFFF);
		add(0xff00a2e8);
		add(0xffFF00FF);

		add(0xffc8bfe7);
		add(0xffffc90e);
		add(0xffefe4b0);
		add(0xffe3caf3);
		add(0xffd7fac6);
		add(0xff7092be);
		add(0xffb5e61d);
		add(0xffb97a57);
		add(0xff3f48cc);
	}};

	public static g_2 messageDialogFromRes(Context context, int messageRes)
	{
		return messageDialog(context, context.getString(messageRes), null);
	}

	public static g_2 messageDialogFromResWithListener(Context context, int messageRes, DialogInterface.OnClickListener listener)
	{
		return messageDialog(context, context.getString(messageRes), listener);
	}

	public static g_2 messageDialog(Context context, String message, DialogInterface.OnClickListener listener)
	{
		// No listener means singleButton: builder.a.o is set false and touching outside the dialog
		// closes it, while a listener reverses both.
		boolean singleButton = listener==null;
		g_2.a_2 builder = new g_2.a_2(context);
		builder.a.h = message;
		builder.d(StringRes.ok, listener);
		builder.a.o = singleButton==false;
		g_2 result = builder.h();

		if (singleButton)
		{
			result.setCanceledOnTouchOutside(true);
		}

		return result;
	}

	public static g_2 messageDialogFromText(Context context, String message)
	{
		return messageDialog(context, message, null);
	}

	public static g_2 okCancelDialogFromRes(Context context, int messageRes, DialogInterface.OnClickListener cancelListener, DialogInterface.OnClickListener okListener)
	{
		// A null title reaches titledOkCancelDialog, which then stores null in builder.a.f.
		String titleString = null;
		String dialogMessage = context.getString(messageRes);
		return titledOkCancelDialog(context, titleString, dialogMessage, cancelListener, okListener);
	}

	public static g_2 okCancelDialog(Context context, String message, DialogInterface.OnClickListener cancelListener, DialogInterface.OnClickListener okListener)
	{
		String titleString = null;
		String dialogMessage = message;
		return titledOkCancelDialog(context, titleString, dialogMessage, cancelListener, okListener);
	}

	// The cancel button always closes the dialog; the first listener is not used.
	public static g_2 viewDialog(Context context, String message, View view, DialogInterface.OnClickListener listener, DialogInterface.OnClickListener okListener)
	{
		g_2.a_2 builder = new g_2.a_2(context);
		AlertController.b_2 params = builder.a;
		params.h = message;
		params.w = view;
		params.v = 0;
		params.x = false;
		builder.c(StringRes.cancel, null);
		builder.d(StringRes.ok, okListener);
		// builder.a.o follows okListener alone, so passing only the first listener still leaves it
		// false.
		builder.a.o = okListener!=null;
		return builder.h();
	}

	public static g_2 titledOkCancelDialog(Context context, String title, String message, DialogInterface.OnClickListener cancelListener, DialogInterface.OnClickListener okListener)
	{
		g_2.a_2 builder = new g_2.a_2(context);
		builder.a.h = message;
		builder.c(StringRes.cancel, cancelListener);
		builder.d(StringRes.ok, okListener);
		// builder.a.o is true when either listener is given; okCancelDialog(context, message,
		// null, null) leaves it false.
		builder.a.o = okListener!=null || cancelListener!=null;
		builder.a.f = title;

		g_2 dialog = builder.h();
		return dialog;
	}

	public static g_2 listDialog(Context context, String title, String[] list, final DialogInterface.OnClickListener listener)
	{
		g_2.a_2 builder = new g_2.a_2(context);
		builder.a.f = title;
		builder.a.s = list;
		builder.a.u = listener;
		g_2 dialog = builder.h();
		return dialog;
	}

	/**
	 * Same as listDialog except that builder.a.f is left unset instead of receiving a title.
	 */
	public static g_2 untitledListDialog(Context context, String[] list, final DialogInterface.OnClickListener listener)
	{
		g_2.a_2 builder = new g_2.a_2(context);
		builder.a.s = list;
		builder.a.u = listener;
		g_2 dialog = builder.h();
		return dialog;
	}

	public static g_2 progressDialog(Context context, String text, final DialogInterface.OnClickListener cancelListener, int enableButtonAfter)
	{
		View contentView = View.inflate(context, LayoutRes.dialog_progress, null);
		g_2.a_2 builder = new g_2.a_2(context);
		builder.g(contentView);
		// The inner click listener and the delayed lambda both capture parergon, which works
		// because it is effectively final.
		g_2 parergon = builder.a();

		Button cancelButton = contentView.findViewById(IdResources.cancel_button);
		cancelButton.setOnClickListener(new View.OnClickListener()
		{
			@Override
			public void onClick(View v)
			{
				if (cancelListener!=null)
				{
					// Hands parergon and which=0 to the caller's listener instead of dismissing; a
					// CancelOnClickListener given here would cancel its job and then cancel
					// parergon.
					cancelListener.onClick(parergon, 0);
				}
				else
				{
					try
					{
						// Any exception from dismiss is swallowed without logging.
						parergon.dismiss();
					}
					catch (Exception e)
					{}
				}
			}
		});

		// enableButtonAfter is in seconds: 3 schedules the re-enable 3000 ms later, and 0 or less
		// leaves the button enabled and the dialog cancelable.
		if (enableButtonAfter>0)
		{
			// setCancelable(false) blocks other ways of cancelling while the button is disabled,
			// and the dialog stays non-cancelable after the button is re-enabled.
			parergon.setCancelable(false);
			cancelButton.setEnabled(false);
			cancelButton.setTextColor(0xffc0d0d4);
			cancelButton.postDelayed(() -> {
							// Skipped if the dialog was closed during the delay, so the button of
							// a closed dialog is left as it is.
							if (parergon.isShowing())
							{
								cancelButton.setTextColor(0xff478290);
								cancelButton.setEnabled(true);
							}
						},
						enableButtonAfter * 1000);
		}

		// Unlike the other factories, this returns the dialog already showing.
		parergon.show();
		return parergon;
	}

	/**
	 * Looks its views up once in the constructor, and setPercent reuses them; with dualLayout set,
	 * the dialog must contain progress_layout or getChildAt fails on null.
	 */
	public static class ProgressHolder
	{
		public final ProgressBar progressBar;
		public final TextView percentText;
		public final boolean dualLayout;

		public ProgressHolder(Dialog dialog, boolean dualLayout)
		{
			this.dualLayout = dualLayout;
			ViewGroup contentView = dialog.findViewById(IdResources.progress_layout);

			// The dual variant hides child 0, shows child 1, and switches to the ids ending in 2.
			if (dualLayout)
			{
				contentView.getChildAt(0).setVisibility(View.GONE);
				contentView.getChildAt(1).setVisibility(View.VISIBLE);
			}

			progressBar = dialog.findViewById(dualLayout ? IdResources.progress_bar2 : IdResources.progress_bar);
			percentText = dialog.findViewById(dualLayout ? IdResources.loading_text2 : IdResources.loading_text);
		}

		/**
		 * Only the dual layout's progress bar moves; in both layouts the text becomes the number
		 * plus a percent sign, so 42 shows as 42%.
		 */
		public void setPercent(int percent)
		{
			if (dualLayout)
				progressBar.setProgress(percent);

			percentText.setText(String.format("%d%%", percent));
		}
	}
}

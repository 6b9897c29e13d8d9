/*
 * Shows the soft keyboard for the given field through the input method service obtained from the
 * activity's context, then moves the cursor past the existing text.
 */
package app.converter.listeners;

import com.draroza.calculator.activity.ManageConverterActivity;

public class ShowKeyboardRunnable implements Runnable {
    public final ManageConverterActivity activity;
    public final android.widget.EditText editText;

    public ShowKeyboardRunnable(ManageConverterActivity activity, android.widget.EditText editText) {
        this.activity = activity;
        this.editText = editText;
    }

    @Override
    public void run() {
        android.content.Context context = ManageConverterActivity.getContextOf(activity);
        android.view.inputmethod.InputMethodManager imm = (android.view.inputmethod.InputMethodManager) context.getSystemService(android.content.Context.INPUT_METHOD_SERVICE);
        imm.showSoftInput(editText, android.view.inputmethod.InputMethodManager.SHOW_IMPLICIT);
        // Selecting at the text length puts the caret at the end; for a field holding "km", the
        // cursor goes to position 2.
        editText.setSelection(editText.getText().length());
    }
}

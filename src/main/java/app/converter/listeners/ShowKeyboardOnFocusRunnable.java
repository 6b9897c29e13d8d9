package app.converter.listeners;

import com.draroza.calculator.activity.ManageConverterActivity;

/**
 * Requests the soft keyboard for the field and moves the cursor past the existing text. The
 * context comes from contextOf rather than getContextOf.
 */
public class ShowKeyboardOnFocusRunnable implements Runnable {
    public final ManageConverterActivity activity;
    public final android.widget.EditText editText;

    public ShowKeyboardOnFocusRunnable(ManageConverterActivity activity, android.widget.EditText editText) {
        this.activity = activity;
        this.editText = editText;
    }

    @Override
    public void run() {
        android.content.Context context = ManageConverterActivity.contextOf(activity);
        android.view.inputmethod.InputMethodManager imm = (android.view.inputmethod.InputMethodManager) context.getSystemService(android.content.Context.INPUT_METHOD_SERVICE);
        imm.showSoftInput(editText, android.view.inputmethod.InputMethodManager.SHOW_IMPLICIT);
        editText.setSelection(editText.getText().length());
    }
}

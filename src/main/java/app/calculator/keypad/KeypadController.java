/*
 * Turns taps and long-presses on a calculator keypad into edits of the expression text in the
 * input field, then re-evaluates that text after almost every edit. Each editing path goes through
 * appendSymbol, appendToken or wrapExpr, which take an undo snapshot first; the handler then calls
 * updateDisplay, which normalizes the text, evaluates it with ExpressionFormatter, and fills the
 * result line and the optional auto-converter line. A memory register is kept as display text in
 * memoryView, with memoryExprView holding how it was built up. Finished calculations are stored
 * through ExprTable and shown by HistoryView. The constructor sizes and themes the layout for mini
 * or science mode and restores saved input, and saveState writes that input back; the inner
 * SciencePad class handles the extra scientific keys.
 */
package app.calculator.keypad;

import app.ui.ids.ServiceLocator;
import app.ui.dialog.AlertDialogs;
import app.pool.StringBuilderPool;
import app.net.BackgroundTask;
import app.theme.ThemeHelper;
import app.theme.ThemeManager;
import app.util.AppInfo;
import app.util.ViewInjector;
import app.settings2.AppSettings;
import app.settings2.ThemeList;
import app.database.ConverterRow;
import app.database.ConverterTable;
import app.database.ExprTable;
import app.core.calculator.format.DigitGroupMethod;
import app.core.calculator.format.DigitSeparator;
import app.core.calculator.format.ExpressionFormatter;
import app.calc.history.HistoryCallback;
import app.calc.history.HistoryPager;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.text.Editable;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewStub;
import android.widget.EditText;
import android.widget.TextView;

import shared.util.AppContext;

import com.draroza.base.annotation.Click;
import com.draroza.base.annotation.LongClick;
import com.draroza.base.annotation.ViewById;
import com.draroza.calculator.R;
import com.draroza.calculator.activity.CalculatorActivity;
import com.draroza.calculator.activity.ManageConverterActivity;
import com.draroza.calculator.activity.SettingsActivity;

import java.util.ArrayDeque;
import java.util.List;
import java.util.regex.Pattern;

/**
 * The text in exprEdit is the only record of the expression. resultView, the equal icon and the
 * converter views are all derived from it by updateDisplay, so any code that edits exprEdit
 * directly must call updateDisplay afterwards to keep them in step.
 */
public class KeypadController implements HistoryCallback {
    /**
     * These keys are shown only while the memory setting is on, and openRoundCloseIds only while
     * it is off. refreshLayout swaps the two groups so exactly one set occupies the key slots.
     */
    public static final int[] memoryIds = {R.id.plus_minus, R.id.memory_return, R.id.memory_plus, R.id.round_open, R.id.round_close, R.id.num00};
    public static final int[] openRoundCloseIds = {R.id.open_round_close};
    /**
     * These are the caption labels for long-press actions. refreshLayout shows or hides them, and
     * science mode resizes them all to the same text size.
     */
    public static final int[] descIds = {R.id.clear_desc, R.id.round_open_desc, R.id.round_close_desc, R.id.plus_minus_desc, R.id.undo_desc, R.id.num7_desc, R.id.num8_desc, R.id.num9_desc, R.id.divide_desc, R.id.memory_return_desc, R.id.num4_desc, R.id.num5_desc, R.id.num6_desc, R.id.multiply_desc, R.id.memory_plus_desc, R.id.num1_desc, R.id.num2_desc, R.id.num3_desc, R.id.minus_desc, R.id.percent_desc, R.id.num0_desc, R.id.num00_desc, R.id.dot_desc, R.id.plus_desc, R.id.round_open_close_desc, R.id.calc_desc};
    /**
     * This is null until the first refreshLayout runs. It then caches the caption visibility last
     * applied, so the view loop runs again only when the setting differs from the cached value.
     */
    public Boolean descVisible;

    @ViewById(R.id.button_layout)
    public View buttonLayout;

    @ViewById(R.id.converter_layout)
    public View converterLayout;

    @ViewById(R.id.converter_name)
    public TextView converterNameView;

    @ViewById(R.id.converter_result)
    public TextView converterResultView;

    @ViewById(R.id.converter_unit)
    public TextView converterUnitView;
    /**
     * This holds the expression that onClickCalc last saved to history. Pressing equals again on
     * unchanged text compares against it and skips the insert, which prevents duplicate history
     * rows.
     */
    public String lastCalcExpr;

    @ViewById(R.id.divide_desc)
    public TextView divideTopView;

    @ViewById(R.id.divide_text)
    public TextView divideView;
    /**
     * This is read only by the SciencePad long-press handlers, which cast it to
     * CalculatorActivity. While it is null, those two keys only refresh the display.
     */
    public KeypadCallback mHistoryCallback;

    @ViewById(R.id.equal_icon)
    public View equalIconView;

    @ViewById(R.id.input)
    public EditText exprEdit;
    /**
     * This caches the memory-key visibility in the same way that descVisible caches the captions.
     * Null forces the first refreshLayout to apply it.
     */
    public Boolean memoryVisible;

    @ViewById(R.id.memory_equal)
    public TextView memoryEqualView;

    @ViewById(R.id.memory_expr)
    public TextView memoryExprView;

    @ViewById(R.id.memory_layout)
    public View memoryLayout;

    @ViewById(R.id.memory)
    public TextView memoryView;

    @ViewById(R.id.multiply_desc)
    public TextView multiplyTopView;

    @ViewById(R.id.multiply_text)
    public TextView multiplyView;
    /**
     * This holds the text removed by the last clearExpr, so that a second tap on clear with an
     * empty input can put it back. Every editing method resets it to null, so the restore is only
     * offered before anything new is typed.
     */
    public String clearedExpr;

    @ViewById(R.id.result)
    public TextView resultView;
    public final ExprTable exprTable = ServiceLocator.get(ExprTable.class);
    /**
     * This holds full-text snapshots of the input taken before each edit, with the most recent on
     * top. onClickUndo pops from it, and clearing input, calculating or long-pressing undo empties
     * it.
     */
    public ArrayDeque<String> mUndoStack = new ArrayDeque<>();
    /**
     * These are the main key labels. They are resized to 15 in mini mode and to 20 in non-mini
     * science mode, while smallTextIds get 9 and 15 respectively.
     */
    public final int[] textIds = {R.id.clear_text, R.id.round_open_text, R.id.round_close_text, R.id.num7_text, R.id.num8_text, R.id.num9_text, R.id.divide_text, R.id.num4_text, R.id.num5_text, R.id.num6_text, R.id.multiply_text, R.id.num1_text, R.id.num2_text, R.id.num3_text, R.id.minus_text, R.id.percent_text, R.id.round_open_close_text, R.id.num0_text, R.id.dot_text, R.id.plus_text, R.id.calc_text};
    public final int[] smallTextIds = {R.id.plus_minus_text, R.id.memory_return_text, R.id.memory_plus_text, R.id.num00_text};
    public final boolean miniMode;
    public final View root;
    public final View viewGroup;
    public final Context context;
    public final ExpressionFormatter mExprFormatter;
    public final HistoryView historyView;
    public final SciencePad sciencePad;

    static {
        Pattern.compile("^\\s+");
        Pattern.compile("0+$");
        Pattern.compile("\\.+$");
    }

    /**
     * mini selects the compact widget look, and withScience inflates the science keypad stub.
     * Field injection must happen before refreshLayout, because refreshLayout writes to
     * multiplyView, divideView and other bound views.
     */
    public KeypadController(View root, boolean mini, boolean withScience) {
        this.miniMode = mini;
        this.root = root;
        this.viewGroup = root.findViewById(R.id.keypad_layout);
        this.context = root.getContext();
        this.mExprFormatter = new ExpressionFormatter(this.context);
        this.historyView = new HistoryView(this, root, mini);
        // When withScience is false, sciencePad stays null. Several layout and theme choices here
        // and in refreshLayout test for that null to recognise the plain full-screen keypad.
        this.sciencePad = withScience ? new SciencePad(((ViewStub) root.findViewById(R.id.science_keypad_viewstub)).inflate()) : null;
        ViewInjector.bindViewFields(this, root);
        ViewInjector.bindClickListeners(this, root);
        refreshLayout();
        // Mini mode shrinks every label and display, hides two captions, shortens the clear label
        // to "C" and hides the converter name. It also shows a close button handled by
        // ServiceStopListener and applies the default background.
        if (this.miniMode) {
            this.root.setBackgroundResource(R.drawable.widget_bg);
            for (int id : this.textIds) {
                ((TextView) this.root.findViewById(id)).setTextSize(15.0f);
            }
            for (int id : this.smallTextIds) {
                ((TextView) this.root.findViewById(id)).setTextSize(9.0f);
            }
            this.root.findViewById(R.id.clear_desc).setVisibility(View.GONE);
            this.root.findViewById(R.id.plus_minus_desc).setVisibility(View.GONE);
            ((TextView) this.root.findViewById(R.id.clear_text)).setText("C");
            this.exprEdit.setTextSize(14.0f);
            this.resultView.setTextSize(20.0f);
            ((TextView) this.root.findViewById(R.id.equal_icon)).setTextSize(14.0f);
            ((TextView) this.root.findViewById(R.id.equal_icon)).setTextColor(Color.BLACK);
            ((TextView) this.root.findViewById(R.id.minus_text)).setTextSize(20.0f);
            this.memoryExprView.setTextSize(12.0f);
            this.memoryEqualView.setTextSize(12.0f);
            this.memoryView.setTextSize(12.0f);
            this.converterResultView.setTextSize(12.0f);
            this.converterUnitView.setTextSize(12.0f);
            this.converterNameView.setVisibility(View.GONE);
            View closeButton = this.root.findViewById(R.id.close);
            closeButton.setVisibility(View.VISIBLE);
            closeButton.setOnClickListener(new ServiceStopListener(this));
            ThemeHelper.applyDefaultBackground(this.root);
        }
        int screenWidth = AppContext.getScreenWidth();
        int screenHeight = AppContext.getScreenHeight();
        // The key area height scales with the shorter screen side. For example, on a 1080×2340
        // screen the size is 1080, giving 702 for non-mini science mode, 540 for mini without
        // science and 972 for full mode without science. Mini mode with science leaves the height
        // from the layout unchanged.
        if (withScience) {
            if (!this.miniMode) {
                int size = Math.min(screenWidth, screenHeight);
                ViewGroup.LayoutParams params = this.buttonLayout.getLayoutParams();
                params.height = (int) (size * 0.65d);
                this.buttonLayout.setLayoutParams(params);
                for (int id : this.textIds) {
                    ((TextView) this.root.findViewById(id)).setTextSize(20.0f);
                }
                for (int id : this.smallTextIds) {
                    ((TextView) this.root.findViewById(id)).setTextSize(15.0f);
                }
                for (int id : descIds) {
                    ((TextView) this.root.findViewById(id)).setTextSize(10.0f);
                }
                ((TextView) this.root.findViewById(R.id.clear_text)).setText("C");
                ((TextView) this.root.findViewById(R.id.divide_text)).setTextSize(25.0f);
                this.exprEdit.setTextSize(18.0f);
                this.resultView.setTextSize(23.0f);
                this.memoryExprView.setTextSize(13.0f);
                this.memoryView.setTextSize(15.0f);
                this.memoryEqualView.setTextSize(15.0f);
            }
        } else {
            int size = Math.min(screenWidth, screenHeight);
            ViewGroup.LayoutParams params = this.buttonLayout.getLayoutParams();
            if (this.miniMode) {
                params.height = size / 2;
            } else {
                params.height = (int) (size * 0.9d);
            }
            this.buttonLayout.setLayoutParams(params);
        }
        // This runs after sizing, so restored text is formatted into views that are already
        // configured. It may also show the memory row through setMemory.
        restoreState();
        int[] numberButtonIds = {R.id.dot, R.id.num0, R.id.num00, R.id.percent, R.id.num1, R.id.num2, R.id.num3, R.id.plus_minus, R.id.num4, R.id.num5, R.id.num6, R.id.memory_plus, R.id.num7, R.id.num8, R.id.num9, R.id.memory_return, R.id.open_round_close, R.id.round_open, R.id.round_close, R.id.undo};
        ThemeManager.getInstance().applyColor(this.viewGroup, numberButtonIds, ThemeList.defaultButtonStyle, R.id.idk_button_bg, R.id.thk_background_tint_color);
        int[] numberTextIds = {R.id.dot_text, R.id.num0_text, R.id.num00_text, R.id.percent_text, R.id.num1_text, R.id.num2_text, R.id.num3_text, R.id.plus_minus_text, R.id.num4_text, R.id.num5_text, R.id.num6_text, R.id.memory_plus_text, R.id.num7_text, R.id.num8_text, R.id.num9_text, R.id.memory_return_text, R.id.round_close_text, R.id.round_open_text, R.id.round_open_close_text};
        ThemeManager.Holder.instance.applyColor(this.viewGroup, numberTextIds, ThemeList.defaultButtonStyle, R.id.idk_button_text, R.id.thk_text_color);
        // The number-key theme styles are applied only for the grey theme or for the plain
        // full-screen keypad, which is non-mini without science. This mirrors the operator-style
        // condition in refreshLayout.
        if (ThemeManager.Holder.instance.themeId == ThemeList.greyTheme.resId || (!this.miniMode && this.sciencePad == null)) {
            ThemeManager.Holder.instance.applyTheme(this.viewGroup, ThemeList.numbersStyle);
            ThemeManager.Holder.instance.applyTheme(this.viewGroup, ThemeList.numbersBackgroundStyle);
            ThemeManager.Holder.instance.applyTheme(this.root, ThemeList.inputsStyle);
        }
    }

    /**
     * This pushes the current text as an undo snapshot. An empty text is pushed only when the
     * stack is empty, so repeated edits starting from blank do not pile up empty entries. It
     * returns whether a snapshot was pushed, and callers here ignore that result.
     */
    public final boolean pushUndo() {
        String oldExpr = this.exprEdit.getText().toString();
        if (!this.mUndoStack.isEmpty() && TextUtils.isEmpty(oldExpr)) {
            return false;
        }
        this.mUndoStack.push(oldExpr);
        return true;
    }

    /**
     * This appends symbol unless its first character would create a forbidden pair with the last
     * character of the text. When either string is empty, no checks apply and the symbol is always
     * appended. After an append, the undo snapshot is taken and the clear-restore offer is
     * dropped.
     */
    public void appendSymbol(String symbol) {
        String oldExpr = this.exprEdit.getText().toString();
        if (!oldExpr.isEmpty() && !symbol.isEmpty()) {
            char ch = oldExpr.charAt(oldExpr.length() - 1);
            char cur = symbol.charAt(0);
            if (cur == '-' && ch == '-') {
                return;
            }
            // An operator from the first set is refused right after any operator or minus, unless
            // the last character is '%'. For example, "5+" followed by "x" is refused, "50%"
            // followed by "+" is accepted, and "5+" followed by "-" is accepted because '-' is not
            // in the first set.
            if (ch != '%' && "+x\u00f7^%/*".indexOf(cur) >= 0 && "-+x\u00f7^%/*".indexOf(ch) >= 0) {
                return;
            }
            // Right after "(", only a minus can start a term, so "(-" is allowed but "(x" is not.
            // Doubled e and doubled π are refused by the next two checks.
            if (ch == '(' && "+x\u00f7^%/*".indexOf(cur) >= 0) {
                return;
            }
            if (ch == 'e' && cur == 'e') {
                return;
            }
            if (ch == '\u03c0' && cur == '\u03c0') {
                return;
            }
        }
        pushUndo();
        this.exprEdit.getEditableText().append(symbol);
        this.clearedExpr = null;
    }

    /**
     * head goes in front of the whole text and rear goes after it. For example, "2+3" wrapped with
     * "(" and ")x" becomes "(2+3)x", and an empty input becomes "()x".
     */
    public final void wrapExpr(String head, String rear) {
        pushUndo();
        this.exprEdit.getEditableText().insert(0, head);
        this.exprEdit.getEditableText().append(rear);
        this.clearedExpr = null;
    }

    /**
     * This appends digits, optionally regrouping the trailing number with separators. A number
     * typed right after ")" or π first receives an explicit multiply sign.
     */
    public final void appendToken(String token) {
        int digitGroupSeparator = AppSettings.digitGroupingSeparator.get();
        boolean useSpace = true;
        // Without grouping, the token goes through appendSymbol, which takes the undo snapshot and
        // applies its pair checks.
        if (digitGroupSeparator == DigitSeparator.No_Separator.value) {
            String oldExpr = this.exprEdit.getText().toString();
            // A number typed right after ")" or π gets an explicit multiply sign, e.g. "(2+3)" then
            // "4" gives "(2+3)x4".
            if (!oldExpr.isEmpty() && (oldExpr.charAt(oldExpr.length() - 1) == ')' || oldExpr.charAt(oldExpr.length() - 1) == 'π')) {
                token = getMultiplySymbol() + token;
            }
            appendSymbol(token);
            return;
        }
        // With grouping on, the snapshot is taken here and the token is appended directly, so
        // appendSymbol's operator checks are skipped. The multiply sign is added the same way as
        // in the branch above.
        pushUndo();
        Editable expr = this.exprEdit.getEditableText();
        String oldExpr = expr.toString();
        if (!oldExpr.isEmpty() && (oldExpr.charAt(oldExpr.length() - 1) == ')' || oldExpr.charAt(oldExpr.length() - 1) == 'π')) {
            expr.append(getMultiplySymbol());
        }
        String groupSeparator = AppInfo.getGroupSeparator();
        int posDot = AppInfo.findDot(expr);
        int posBegin = expr.length();
        // If AppInfo.findDot reports a position before the old end, the token is appended
        // unchanged with no regrouping. Otherwise the token is appended, and the trailing run is
        // regrouped unless findDot now reports a position past the old end.
        if (posDot >= 0 && posDot < posBegin) {
            expr.append(token);
        } else {
            expr.append(token);
            int posDot2 = AppInfo.findDot(expr);
            if (posDot2 < 0 || posDot2 <= posBegin) {
                DigitGroupMethod method = DigitGroupMethod.fromValue(AppSettings.digitGroupingMethod.get());
                int firstDigitSize = method.firstSize;
                int lenD = 0;
                // Walk the trailing number backwards, dropping old separators and inserting new ones
                for (int i = expr.length() - 1; i >= 0; i--) {
                    char ch = expr.charAt(i);
                    if (AppInfo.isSeparator(ch)) {
                        expr.delete(i, i + 1);
                    } else {
                        if (!AppInfo.isDigit(ch)) {
                            break;
                        }
                        // This walks backwards from the end, deleting old separators and counting
                        // digits, and inserts a fresh separator after each full group. For
                        // example, with firstSize 3 and groupSize 3, "1,234" plus "5" becomes
                        // "12,345". With firstSize 3 and groupSize 2, "1234567" becomes
                        // "12,34,567". A firstSize of 0 or less means only counting, with no
                        // insertion.
                        if (firstDigitSize <= 0 || lenD < firstDigitSize) {
                            lenD++;
                        } else {
                            // The first group uses firstSize. Once that group is full, the width
                            // switches to groupSize, and useSpace ensures the switch happens only
                            // once.
                            if (useSpace) {
                                firstDigitSize = method.groupSize;
                                useSpace = false;
                            }
                            expr.insert(i + 1, groupSeparator);
                            lenD = 1;
                        }
                    }
                }
            }
        }
        this.clearedExpr = null;
    }

    /**
     * This is true for non-empty text that does not contain "E+". Only that exact substring is
     * checked, and failing it also shows a toast. The memory keys and appendResult use this as a
     * gate.
     */
    public final boolean isPlainNumber(String value) {
        boolean valid = !TextUtils.isEmpty(value);
        if (valid) {
            valid = value.indexOf("E+") < 0;
            if (!valid) {
                AppContext.showToast(AppContext.getContext().getResources().getString(R.string.can_not_support_E_symbol), true);
            }
        }
        return valid;
    }

    /**
     * This puts value on the system clipboard as plain text and shows a toast that echoes the
     * copied value.
     */
    public final void copyToClipboard(String value) {
        ClipboardManager clipboardMgr = (ClipboardManager) this.context.getSystemService(Context.CLIPBOARD_SERVICE);
        clipboardMgr.setPrimaryClip(ClipData.newPlainText("label", value));
        AppContext.showToast(this.context.getString(R.string.copy_done) + "\n" + value, false);
    }

    /**
     * The assignment inside the condition stores the new setting. A load is queued only when the
     * count changed and the new count is positive. For example, a change from 0 to 20 loads in the
     * background, while a change from 20 to 0 only records 0.
     */
    public void refreshHistory() {
        HistoryView historyView = this.historyView;
        if (historyView.historyCount != AppSettings.shortHistoryCount.get() && (historyView.historyCount = AppSettings.shortHistoryCount.get()) > 0) {
            BackgroundTask.execute(new HistoryLoader(historyView));
        }
    }

    /**
     * The display is refreshed first, so the result matches the current text. The equal icon is
     * visible only when the last evaluation succeeded, so a failed evaluation never reaches
     * history.
     */
    @Click({R.id.calc})
    public void onClickCalc(View view) {
        AppSettings.vibrate(this.context);
        updateDisplay();
        String expr = this.exprEdit.getText().toString();
        String result = this.resultView.getText().toString();
        // Insertion requires a successful result, non-empty text, and an expression different from
        // the last one saved. After inserting, the history generation is bumped whether or not the
        // insert returned an id.
        if (this.equalIconView.getVisibility() == View.VISIBLE && !result.isEmpty() && !expr.isEmpty() && !expr.equals(this.lastCalcExpr)) {
            this.lastCalcExpr = expr;
            long id = this.exprTable.insert(this.exprEdit.getText().toString(), this.resultView.getText().toString());
            HistoryPager.bumpGeneration();
            // The result replaces the input only for a positive id and when the result differs
            // from the text. For example, "2+3" becomes "5" and the undo stack is emptied. A bare
            // "5" is saved, but the input stays as it is.
            if (id > 0 && !result.equals(expr)) {
                this.historyView.addEntryById(id);
                this.mUndoStack.clear();
                this.exprEdit.setText(result);
                this.resultView.setText("");
            }
        }
    }

    /**
     * A first tap clears the text and remembers it. A second tap with the input still empty puts
     * that text back without taking an undo snapshot. If the input is not empty, the second tap
     * just drops the remembered text. Clearing an already empty input stores "", so the next tap
     * clears again.
     */
    @Click({R.id.clear})
    public void onClickClear(View view) {
        AppSettings.vibrate(this.context);
        String cleared = this.clearedExpr;
        if (!TextUtils.isEmpty(cleared)) {
            if (this.exprEdit.getText().toString().isEmpty()) {
                this.exprEdit.getEditableText().append(cleared);
                updateDisplay();
            }
            this.clearedExpr = null;
            return;
        }
        clearExpr();
    }

    /**
     * This requires at least one "(" anywhere in the text, without counting whether parentheses
     * are balanced, and a last character accepted by endsWithOperand.
     */
    @Click({R.id.round_close})
    public void onClickCloseRound(View view) {
        AppSettings.vibrate(this.context);
        if (this.exprEdit.getText().toString().indexOf("(") < 0) {
            return;
        }
        if (endsWithOperand()) {
            appendSymbol(")");
            updateDisplay();
        }
    }

    /**
     * This builds a picker with one entry per saved converter followed by two fixed actions. For
     * example, with 3 rows, indices 0 to 2 select a converter, 3 opens the manager and 4 hides the
     * converter line and turns its setting off. Mini mode only shows a toast.
     */
    @Click({R.id.converter_layout})
    public void onClickConveterLayout(View view) {
        if (this.miniMode) {
            AppContext.showToastRes(R.string.not_supported_in_mini_mode);
            return;
        }
        final List<ConverterRow> rows = ServiceLocator.get(ConverterTable.class).loadAll();
        String[] items = new String[rows.size() + 2];
        for (int i = 0; i < rows.size(); i++) {
            ConverterRow row = rows.get(i);
            items[i] = String.format("%s(%s %s)", row.name, row.expr, row.unit);
        }
        items[rows.size()] = this.context.getString(R.string.manage_auto_converter);
        items[rows.size() + 1] = this.context.getString(R.string.hide_auto_converter);
        Context context = this.context;
        AlertDialogs.listDialog(context, context.getString(R.string.auto_converter), items, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                if (which == rows.size()) {
                    KeypadController.this.context.startActivity(new Intent(KeypadController.this.context, ManageConverterActivity.class));
                } else if (which == rows.size() + 1) {
                    KeypadController.this.converterLayout.setVisibility(View.GONE);
                    AppSettings.showAutoConverter.setBoolean(false);
                } else {
                    ConverterRow converterRow = rows.get(which);
                    AppSettings.saveAutoConverter(converterRow);
                    KeypadController.this.updateDisplay();
                }
            }
        });
    }

    @Click({R.id.result_layout})
    public void onClickCopyResult(View view) {
        String result = this.resultView.getText().toString();
        if (!TextUtils.isEmpty(result)) {
            copyToClipboard(result);
        }
    }

    /**
     * Divide, multiply, plus, percent and power all require non-empty text, so an expression
     * cannot start with them. Minus has no such check.
     */
    @Click({R.id.divide})
    public void onClickDivide(View view) {
        AppSettings.vibrate(this.context);
        if (this.exprEdit.getText().length() > 0) {
            appendSymbol(getDivideSymbol());
            updateDisplay();
        }
    }

    /**
     * This refuses only a dot that directly follows another dot, so appendSymbol's checks apply to
     * every other case.
     */
    @Click({R.id.dot})
    public void onClickDot(View view) {
        AppSettings.vibrate(this.context);
        String oldExpr = this.exprEdit.getText().toString();
        if (!oldExpr.isEmpty() && oldExpr.charAt(oldExpr.length() - 1) == '.') {
            return;
        }
        appendSymbol(".");
        updateDisplay();
    }

    /**
     * A long-press on the dot key appends π, with a multiply sign in front when the text ends in
     * an operand, ")" or "!".
     */
    @LongClick({R.id.dot})
    public void onClickMath_pi(View view) {
        AppSettings.vibrate(this.context);
        if (endsWithOperand()) {
            appendSymbol(getMultiplySymbol() + "\u03c0");
        } else {
            appendSymbol("\u03c0");
        }
        updateDisplay();
    }

    /**
     * This shows the memory build-up expression. Mini mode copies it at once, and otherwise a
     * confirm dialog whose positive button is relabelled as copy does the copying.
     */
    @Click({R.id.memory_expr})
    public void onClickMemoryExpr(View view) {
        final String expr = this.memoryExprView.getText().toString();
        if (TextUtils.isEmpty(expr)) {
            return;
        }
        AppSettings.vibrate(this.context);
        if (this.miniMode) {
            copyToClipboard(expr);
        } else {
            AlertDialogs.okCancelDialog(this.context, expr, null, new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    KeypadController.copyValue(KeypadController.this, expr);
                }
            }).getButton(DialogInterface.BUTTON_POSITIVE).setText(R.string.copy_expr);
        }
    }

    /**
     * This adds the current result to memory. When memory is empty, the result simply becomes the
     * memory value. The memory expression is extended for display, and the new value is computed
     * from memory plus result.
     */
    @Click({R.id.memory_plus})
    public void onClickMemoryPlus(View view) {
        AppSettings.vibrate(this.context);
        String result = this.resultView.getText().toString();
        if (TextUtils.isEmpty(result) || !isPlainNumber(result)) {
            return;
        }
        String memory = this.memoryView.getText().toString();
        if (TextUtils.isEmpty(memory)) {
            setMemory(result);
            return;
        }
        String memoryEq = this.memoryExprView.getText().toString();
        if (TextUtils.isEmpty(memoryEq)) {
            memoryEq = memory;
        }
        // Negative results are bracketed for display. For example, memory "10" with result "-3"
        // shows "10+(-3)", while "10+-3" is what gets normalized and evaluated to "7".
        String expr = result.charAt(0) == '-' ? memoryEq + "+(" + result + ")" : memoryEq + "+" + result;
        this.memoryExprView.setText(expr);
        this.memoryEqualView.setVisibility(View.VISIBLE);
        String plainExpr = AppInfo.normalize(memory + "+" + result);
        String newMemory = this.mExprFormatter.format(plainExpr);
        // An evaluation failure stores the literal "error". onClickMemoryReturn and setMemory both
        // refuse that value afterwards.
        if (newMemory == null) {
            newMemory = "error";
        }
        // The pooled builder is emptied before it is released, so the next borrower starts with no
        // leftover text.
        StringBuilder sb = StringBuilderPool.obtainBuilder();
        sb.append(newMemory);
        AppInfo.formatNumber(sb, "");
        String grouped = sb.toString();
        sb.setLength(0);
        StringBuilderPool.builders.release(sb);
        this.memoryView.setText(grouped);
    }

    /**
     * A long-press on ± replaces memory with the current result and drops any memory expression.
     */
    @LongClick({R.id.plus_minus})
    public void onClickMemorySet(View view) {
        String result = this.resultView.getText().toString();
        if (TextUtils.isEmpty(result) || !isPlainNumber(result)) {
            return;
        }
        setMemory(result);
    }

    /**
     * This subtracts the current result from memory and mirrors onClickMemoryPlus with "-" in
     * place of "+". For example, memory "10" with result "-3" shows "10-(-3)" and evaluates
     * "10--3".
     */
    @LongClick({R.id.memory_plus})
    public void onClickMemoryMinus(View view) {
        String result = this.resultView.getText().toString();
        if (TextUtils.isEmpty(result) || !isPlainNumber(result)) {
            return;
        }
        String memory = this.memoryView.getText().toString();
        if (TextUtils.isEmpty(memory)) {
            setMemory(result);
            return;
        }
        String memoryEq = this.memoryExprView.getText().toString();
        if (TextUtils.isEmpty(memoryEq)) {
            memoryEq = memory;
        }
        String expr = result.charAt(0) == '-' ? memoryEq + "-(" + result + ")" : memoryEq + "-" + result;
        this.memoryExprView.setText(expr);
        this.memoryEqualView.setVisibility(View.VISIBLE);
        String plainExpr = AppInfo.normalize(memory + "-" + result);
        String newMemory = this.mExprFormatter.format(plainExpr);
        if (newMemory == null) {
            newMemory = "error";
        }
        StringBuilder sb = StringBuilderPool.obtainBuilder();
        sb.append(newMemory);
        AppInfo.formatNumber(sb, "");
        String grouped = sb.toString();
        sb.setLength(0);
        StringBuilderPool.builders.release(sb);
        this.memoryView.setText(grouped);
    }

    /**
     * Both this and the long-press on clear wipe memory only while the memory setting is on.
     */
    @LongClick({R.id.memory_return})
    public void onLongClickMemoryClear(View view) {
        if (isMemoryEnabled()) {
            this.memoryView.setText("");
            this.memoryExprView.setText("");
            this.memoryLayout.setVisibility(View.GONE);
        }
    }

    /**
     * Nothing happens when memory is empty, and mini mode copies the memory value directly. The
     * list order below must match the case numbers in the switch.
     */
    @Click({R.id.memory, R.id.memory_layout})
    public void onClickMemoryResult(View view) {
        AppSettings.vibrate(this.context);
        final String expr = this.memoryExprView.getText().toString();
        final String memory = this.memoryView.getText().toString();
        if (TextUtils.isEmpty(memory)) {
            return;
        }
        if (this.miniMode) {
            copyToClipboard(memory);
            return;
        }
        String[] items = {this.context.getString(R.string.copy_expr), this.context.getString(R.string.copy_memory), this.context.getString(R.string.save_into_history), this.context.getString(R.string.memory_return), this.context.getString(R.string.memory_clear)};
        AlertDialogs.untitledListDialog(this.context, items, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                String value;
                switch (which) {
                    case 0:
                        // Case 0 copies "expression, newline, =value", or the value alone when
                        // there is no expression.
                        if (!TextUtils.isEmpty(expr)) {
                            value = expr + "\n=" + memory;
                        } else {
                            value = memory;
                        }
                        KeypadController.copyValue(KeypadController.this, value);
                        return;
                    case 1:
                        KeypadController.copyValue(KeypadController.this, memory);
                        return;
                    case 2:
                        // This saves the memory into history, using the value itself as the
                        // expression when no build-up exists. The generation is bumped only on a
                        // positive id.
                        long id = KeypadController.this.exprTable.insert(expr.isEmpty() ? memory : expr, memory);
                        if (id > 0) {
                            HistoryPager.bumpGeneration();
                            KeypadController.this.historyView.addEntryById(id);
                            return;
                        }
                        return;
                    case 3:
                        KeypadController.this.onClickMemoryReturn(null);
                        return;
                    case 4:
                        KeypadController.this.onLongClickMemoryClear(null);
                        return;
                    default:
                        return;
                }
            }
        });
    }

    /**
     * This appends the memory value as a number token, so grouping and implicit multiply apply.
     * Empty or "error" memory is ignored.
     */
    @Click({R.id.memory_return})
    public void onClickMemoryReturn(View view) {
        AppSettings.vibrate(this.context);
        String value = this.memoryView.getText().toString();
        if (TextUtils.isEmpty(value) || "error".equals(value)) {
            return;
        }
        // If the input was blank, the undo stack is emptied afterwards. This makes the recalled
        // value the starting point, so undo cannot step back to blank.
        boolean clearStack = this.exprEdit.getText().length() == 0;
        appendToken(value);
        updateDisplay();
        if (clearStack) {
            this.mUndoStack.clear();
        }
    }

    /**
     * Minus skips the empty-text guard, so an expression can start with a negative sign.
     */
    @Click({R.id.minus})
    public void onClickMinus(View view) {
        AppSettings.vibrate(this.context);
        appendSymbol("-");
        updateDisplay();
    }

    @Click({R.id.multiply})
    public void onClickMultiply(View view) {
        AppSettings.vibrate(this.context);
        if (this.exprEdit.getText().length() > 0) {
            appendSymbol(getMultiplySymbol());
            updateDisplay();
        }
    }

    /**
     * Digit taps append through appendToken. 00 appends two zeros in one undo step.
     */
    @Click({R.id.num0})
    public void onClickNum0(View view) {
        AppSettings.vibrate(this.context);
        appendToken("0");
        updateDisplay();
    }

    @Click({R.id.num00})
    public void onClickNum00(View view) {
        AppSettings.vibrate(this.context);
        appendToken("00");
        updateDisplay();
    }

    @Click({R.id.num1})
    public void onClickNum1(View view) {
        AppSettings.vibrate(this.context);
        appendToken("1");
        updateDisplay();
    }

    @Click({R.id.num2})
    public void onClickNum2(View view) {
        AppSettings.vibrate(this.context);
        appendToken("2");
        updateDisplay();
    }

    @Click({R.id.num3})
    public void onClickNum3(View view) {
        AppSettings.vibrate(this.context);
        appendToken("3");
        updateDisplay();
    }

    @Click({R.id.num4})
    public void onClickNum4(View view) {
        AppSettings.vibrate(this.context);
        appendToken("4");
        updateDisplay();
    }

    @Click({R.id.num5})
    public void onClickNum5(View view) {
        AppSettings.vibrate(this.context);
        appendToken("5");
        updateDisplay();
    }

    @Click({R.id.num6})
    public void onClickNum6(View view) {
        AppSettings.vibrate(this.context);
        appendToken("6");
        updateDisplay();
    }

    @Click({R.id.num7})
    public void onClickNum7(View view) {
        AppSettings.vibrate(this.context);
        appendToken("7");
        updateDisplay();
    }

    @Click({R.id.num8})
    public void onClickNum8(View view) {
        AppSettings.vibrate(this.context);
        appendToken("8");
        updateDisplay();
    }

    @Click({R.id.num9})
    public void onClickNum9(View view) {
        AppSettings.vibrate(this.context);
        appendToken("9");
        updateDisplay();
    }

    /**
     * If the text already ends with an operand, "x(" is appended instead of "(", making
     * multiplication explicit. For example, "3" becomes "3x(".
     */
    @Click({R.id.round_open})
    public void onClickOpenRound(View view) {
        AppSettings.vibrate(this.context);
        if (endsWithOperand()) {
            appendSymbol(getMultiplySymbol() + "(");
        } else {
            appendSymbol("(");
        }
        updateDisplay();
    }

    /**
     * This single key opens a bracket when the text does not end with an operand and closes one
     * when it does, with no balance check.
     */
    @Click({R.id.open_round_close})
    public void onClickOpenRoundClose(View view) {
        AppSettings.vibrate(this.context);
        appendSymbol(endsWithOperand() ? ")" : "(");
        updateDisplay();
    }

    @Click({R.id.percent})
    public void onClickPercent(View view) {
        AppSettings.vibrate(this.context);
        if (this.exprEdit.getText().length() > 0) {
            appendSymbol("%");
            updateDisplay();
        }
    }

    @Click({R.id.plus})
    public void onClickPlus(View view) {
        AppSettings.vibrate(this.context);
        if (this.exprEdit.getText().length() > 0) {
            appendSymbol("+");
            updateDisplay();
        }
    }

    /**
     * This serves both a tap on ± and a long-press on minus.
     */
    @Click({R.id.plus_minus})
    @LongClick({R.id.minus})
    public void onClickPlusMinus(View view) {
        AppSettings.vibrate(this.context);
        // The call with false decides whether anything happens. Only then is a snapshot pushed and
        // the call repeated with true to change the text.
        if (AppInfo.negate(this.exprEdit.getEditableText(), false)) {
            pushUndo();
            AppInfo.negate(this.exprEdit.getEditableText(), true);
            String oldExpr = this.exprEdit.getText().toString();
            // If negating brought the text back to the snapshot below the one just pushed, so the
            // text went A, then B, then back to A, both snapshots are discarded. Toggling ±
            // repeatedly therefore leaves the undo stack as it was.
            if (!this.mUndoStack.isEmpty()) {
                String testExpr2 = this.mUndoStack.pop();
                if (!this.mUndoStack.isEmpty()) {
                    String testExpr1 = this.mUndoStack.pop();
                    if (!oldExpr.equals(testExpr1)) {
                        this.mUndoStack.push(testExpr1);
                        this.mUndoStack.push(testExpr2);
                    }
                } else {
                    this.mUndoStack.push(testExpr2);
                }
            }
        }
        updateDisplay();
    }

    @LongClick({R.id.percent})
    public void onClickPow(View view) {
        AppSettings.vibrate(this.context);
        if (this.exprEdit.getText().length() > 0) {
            appendSymbol("^");
            updateDisplay();
        }
    }

    /**
     * This restores the previous snapshot when one exists. Otherwise it deletes the last
     * character.
     */
    @Click({R.id.undo})
    public void onClickUndo(View view) {
        AppSettings.vibrate(this.context);
        boolean hasUndo = false;
        if (!this.mUndoStack.isEmpty()) {
            this.exprEdit.setText(this.mUndoStack.pop());
            hasUndo = true;
        }
        if (!hasUndo) {
            // When a deletion leaves a group separator at the end, that separator is removed too.
            // For example, "1,2" becomes "1" rather than "1,". The remaining digits are not
            // regrouped.
            Editable expr = this.exprEdit.getEditableText();
            int oldLen = expr.length();
            if (oldLen > 0) {
                expr.delete(oldLen - 1, oldLen);
                int newLen = expr.length();
                if (newLen > 0) {
                    int cur = newLen - 1;
                    char last = expr.charAt(cur);
                    if (AppInfo.isSeparator(last)) {
                        expr.delete(cur, newLen);
                    }
                }
            }
        }
        updateDisplay();
    }

    /**
     * This empties the undo stack and keeps the text, so the next undo falls back to deleting one
     * character.
     */
    @LongClick({R.id.undo})
    public void onLongClickUndo(View view) {
        this.mUndoStack.clear();
        AppContext.showToastRes(R.string.undo_list_cleared);
    }

    /**
     * A long-press on the close bracket appends "%", with the same empty-text guard as the percent
     * key.
     */
    @LongClick({R.id.round_close})
    public void onLongClickCloseRound(View view) {
        if (this.exprEdit.getText().length() > 0) {
            appendSymbol("%");
            updateDisplay();
        }
    }

    /**
     * This copies the expression, adding "=result" only when the last evaluation succeeded. A line
     * break goes before "=" when either part is longer than 10 characters. For example, "12+30"
     * and "42" give "12+30=42".
     */
    @LongClick({R.id.result_layout})
    public void onLongClickCopyResult(View view) {
        AppSettings.vibrate(this.context);
        String expr = this.exprEdit.getText().toString();
        if (TextUtils.isEmpty(expr)) {
            return;
        }
        String result = this.resultView.getText().toString();
        if (!TextUtils.isEmpty(result) && this.equalIconView.getVisibility() == View.VISIBLE) {
            if (expr.length() > 10 || result.length() > 10) {
                expr = expr + "\n";
            }
            expr = expr + "=" + result;
        }
        ClipboardManager cmb = (ClipboardManager) this.context.getSystemService(Context.CLIPBOARD_SERVICE);
        cmb.setPrimaryClip(ClipData.newPlainText("label", expr));
        AppContext.showToast(this.context.getString(R.string.copy_done) + "\n" + expr, false);
    }

    /**
     * A long-press on plus appends e. A multiply sign goes in front only after π, e or ")". After
     * a digit, e is appended directly, so "2" gives "2e".
     */
    @LongClick({R.id.plus})
    public void onLongClickMath_pi(View view) {
        String expr = this.exprEdit.getText().toString();
        boolean needMultiply = false;
        if (!expr.isEmpty()) {
            char last = expr.charAt(expr.length() - 1);
            needMultiply = last == '\u03c0' || last == 'e' || last == ')';
        }
        appendSymbol(needMultiply ? getMultiplySymbol() + "e" : "e");
        updateDisplay();
    }

    /**
     * These two wrap the whole expression in brackets and append divide or multiply. For example,
     * "1+2" becomes "(1+2)÷". This is the action shown by the "(..)" captions.
     */
    @LongClick({R.id.divide})
    public void onLongClickDivide(View view) {
        wrapExpr("(", ")" + getDivideSymbol());
        updateDisplay();
    }

    @LongClick({R.id.multiply})
    public void onLongClickMultiply(View view) {
        wrapExpr("(", ")" + getMultiplySymbol());
        updateDisplay();
    }

    /**
     * This flips the auto-converter setting and its line. The display is refreshed only when the
     * line becomes visible, because the converter is filled only while shown.
     */
    @LongClick({R.id.calc})
    public void onLongClickCalc(View view) {
        AppSettings.showAutoConverter.setBoolean(!AppSettings.showAutoConverter.getBoolean());
        this.converterLayout.setVisibility(AppSettings.showAutoConverter.getBoolean() ? View.VISIBLE : View.GONE);
        if (AppSettings.showAutoConverter.getBoolean()) {
            updateDisplay();
        }
    }

    /**
     * This clears the input, then memory while memory is enabled, then the history entries. The
     * cleared text can still be restored by tapping clear.
     */
    @LongClick({R.id.clear})
    public void onLongClickClear(View view) {
        clearExpr();
        if (isMemoryEnabled()) {
            this.memoryView.setText("");
            this.memoryExprView.setText("");
            this.memoryLayout.setVisibility(View.GONE);
        }
        this.historyView.clearEntries();
    }

    /**
     * A long-press on a digit appends it followed by three zeros, and 00 appends four zeros. Each
     * is a single undo step.
     */
    @LongClick({R.id.num0})
    public void onLongClickNum0(View view) {
        appendToken("000");
        updateDisplay();
    }

    @LongClick({R.id.num00})
    public void onLongClickNum00(View view) {
        appendToken("0000");
        updateDisplay();
    }

    @LongClick({R.id.num1})
    public void onLongClickNum1(View view) {
        appendToken("1000");
        updateDisplay();
    }

    @LongClick({R.id.num2})
    public void onLongClickNum2(View view) {
        appendToken("2000");
        updateDisplay();
    }

    @LongClick({R.id.num3})
    public void onLongClickNum3(View view) {
        appendToken("3000");
        updateDisplay();
    }

    @LongClick({R.id.num4})
    public void onLongClickNum4(View view) {
        appendToken("4000");
        updateDisplay();
    }

    @LongClick({R.id.num5})
    public void onLongClickNum5(View view) {
        appendToken("5000");
        updateDisplay();
    }

    @LongClick({R.id.num6})
    public void onLongClickNum6(View view) {
        appendToken("6000");
        updateDisplay();
    }

    @LongClick({R.id.num7})
    public void onLongClickNum7(View view) {
        appendToken("7000");
        updateDisplay();
    }

    @LongClick({R.id.num8})
    public void onLongClickNum8(View view) {
        appendToken("8000");
        updateDisplay();
    }

    @LongClick({R.id.num9})
    public void onLongClickNum9(View view) {
        appendToken("9000");
        updateDisplay();
    }

    /**
     * Both bracket keys wrap the whole expression in a plain pair of brackets on long-press.
     */
    @LongClick({R.id.round_open})
    public void onLongClickOpenRound(View view) {
        wrapExpr("(", ")");
        updateDisplay();
    }

    @LongClick({R.id.open_round_close})
    public void onLongClickOpenRoundClose(View view) {
        wrapExpr("(", ")");
        updateDisplay();
    }

    /**
     * This is true when the last character is an operand according to AppInfo, or is ")" or "!".
     * Bracket, π and e keys use it to decide on an implicit multiply sign.
     */
    public final boolean endsWithOperand() {
        String expr = this.exprEdit.getText().toString();
        return !expr.isEmpty() && (AppInfo.isOperand(expr.charAt(expr.length() - 1)) || expr.charAt(expr.length() - 1) == ')' || expr.charAt(expr.length() - 1) == '!');
    }

    /**
     * This normalizes the input, evaluates it, and publishes the result with its equal icon. When
     * the converter line is visible, it also evaluates the converter expression against the
     * result.
     */
    public void updateDisplay() {
        String expr;
        String input = this.exprEdit.getText().toString();
        if (!input.isEmpty()) {
            expr = AppInfo.normalize(input);
        } else {
            expr = input;
        }
        // An empty expression clears the result and, when shown, the converter. The equal icon is
        // still set to visible here.
        if (TextUtils.isEmpty(expr)) {
            setResult("", true);
            if (this.converterLayout.getVisibility() == View.VISIBLE) {
                this.converterNameView.setText("");
                this.converterResultView.setText("");
                this.converterUnitView.setText("");
                return;
            }
            return;
        }
        // A null from the formatter means evaluation failed. Only the equal icon is hidden in that
        // case, and the result text is left as it was.
        String srcSeq = this.mExprFormatter.format(expr);
        if (srcSeq != null) {
            setResult(srcSeq, true);
            if (this.converterLayout.getVisibility() == View.VISIBLE) {
                String converterExpr = AppSettings.autoConverterExpr.get();
                if (!TextUtils.isEmpty(converterExpr)) {
                    // "r" in the converter expression stands for the current result
                    String srcExpr = converterExpr.replace("r", srcSeq);
                    // For example, a converter expression "r*2.54" with result "10" is evaluated
                    // as "10*2.54". Every "r" character is replaced. The unit and name are shown
                    // even when this evaluation fails.
                    String converted = this.mExprFormatter.format(srcExpr);
                    if (converted != null) {
                        setFormattedText(this.converterResultView, converted);
                    } else {
                        this.converterResultView.setText("error");
                    }
                    this.converterUnitView.setText(AppSettings.autoConverterUnit.get());
                    this.converterNameView.setText(AppSettings.autoConverterName.get());
                    return;
                }
                return;
            }
            return;
        }
        this.equalIconView.setVisibility(View.INVISIBLE);
    }

    /**
     * This only acts when the remember-last-input setting is on. Restored text is evaluated at
     * once, and a saved memory is shown only when memory is enabled. setMemory ignores an empty
     * value or "error".
     */
    public void restoreState() {
        if (AppSettings.rememberLastInput.getBoolean()) {
            String lastExpr = AppSettings.lastExpr.get();
            if (!TextUtils.isEmpty(lastExpr)) {
                this.exprEdit.setText(lastExpr);
                updateDisplay();
            }
            if (isMemoryEnabled()) {
                setMemory(AppSettings.lastMemory.get());
            }
        }
    }

    /**
     * Pairs with restoreState. Nothing is written while the remember setting is
     * off.
     */
    public void saveState() {
        if (!AppSettings.rememberLastInput.getBoolean()) {
            return;
        }
        AppSettings.lastExpr.set(this.exprEdit.getText().toString());
        if (isMemoryEnabled()) {
            AppSettings.lastMemory.set(this.memoryView.getText().toString());
        }
    }

    /**
     * This remembers the old text for onClickClear, empties the undo stack, input and result, and
     * blanks the converter line when it is shown.
     */
    public final void clearExpr() {
        this.clearedExpr = this.exprEdit.getText().toString();
        this.mUndoStack.clear();
        this.exprEdit.getEditableText().clear();
        setResult("", true);
        if (this.converterLayout.getVisibility() == View.VISIBLE) {
            this.converterNameView.setText("");
            this.converterUnitView.setText("");
            this.converterResultView.setText("");
        }
    }

    /**
     * The multiply/divide setting gives x and ÷ for 0, * and / for 1, x and / for 2, and * and ÷
     * for 3. The same values choose operator styles and divide text size in refreshLayout.
     */
    public final String getMultiplySymbol() {
        return (AppSettings.multiplyDivideSymbol.get() == 1 || AppSettings.multiplyDivideSymbol.get() == 3) ? "*" : "x";
    }

    public final String getDivideSymbol() {
        return (AppSettings.multiplyDivideSymbol.get() == 1 || AppSettings.multiplyDivideSymbol.get() == 2) ? "/" : "÷";
    }

    /**
     * This appends an externally supplied number as a digit token. Empty text and text containing
     * "E+" are ignored. If the input was blank beforehand, the undo stack is emptied so undo
     * cannot return to blank.
     */
    public void appendResult(String result) {
        if (TextUtils.isEmpty(result)) {
            return;
        }
        if (!isPlainNumber(result)) {
            return;
        }
        boolean emptyInput = this.exprEdit.getText().length() == 0;
        // appendToken pushes the undo step itself.
        appendToken(result);
        updateDisplay();
        if (emptyInput) {
            this.mUndoStack.clear();
        }
    }

    /**
     * This sets memory and resets the build-up expression and its "=" sign, then shows the memory
     * row. Empty values and "error" are ignored, and the current memory is kept.
     */
    public final void setMemory(String value) {
        if (!TextUtils.isEmpty(value) && !"error".equals(value)) {
            this.memoryView.setText(value);
            this.memoryExprView.setText("");
            this.memoryEqualView.setVisibility(View.GONE);
            this.memoryLayout.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Empty text is set as it is and forces a layout pass. Otherwise the number is passed through
     * AppInfo.formatNumber only while digit grouping is on, using a pooled builder that is emptied
     * before release.
     */
    public final void setFormattedText(TextView viewText, String strNumber) {
        if (TextUtils.isEmpty(strNumber)) {
            viewText.setText(strNumber);
            viewText.requestLayout();
            return;
        }
        if (AppSettings.digitGroupingSeparator.get() != DigitSeparator.No_Separator.value) {
            StringBuilder sb = StringBuilderPool.obtainBuilder();
            sb.append(strNumber);
            AppInfo.formatNumber(sb, "");
            strNumber = sb.toString();
            sb.setLength(0);
            StringBuilderPool.builders.release(sb);
        }
        viewText.setText(strNumber);
    }

    /**
     * This returns result unchanged, before formatting.
     */
    public final String setResult(String result, boolean visibleIcon) {
        setFormattedText(this.resultView, result);
        this.equalIconView.setVisibility(visibleIcon ? View.VISIBLE : View.INVISIBLE);
        return result;
    }

    public final boolean isMemoryEnabled() {
        return AppSettings.showMemoryButton.getBoolean();
    }

    /**
     * This reapplies everything that depends on settings, so it can be called again after settings
     * change. The cached Boolean fields limit the caption and memory view loops to actual changes.
     */
    public void refreshLayout() {
        boolean show;
        this.multiplyView.setText(getMultiplySymbol());
        this.multiplyTopView.setText("(..)" + getMultiplySymbol());
        this.divideView.setText(getDivideSymbol());
        this.divideTopView.setText("(..)" + getDivideSymbol());
        // "/" labels get size 20 and "÷" labels get size 30, following the same setting values as
        // getDivideSymbol.
        this.divideView.setTextSize((AppSettings.multiplyDivideSymbol.get() == 1 || AppSettings.multiplyDivideSymbol.get() == 2) ? 20.0f : 30.0f);
        if (ThemeManager.getInstance().themeId == ThemeList.greyTheme.resId || (!this.miniMode && this.sciencePad == null)) {
            switch (AppSettings.multiplyDivideSymbol.get()) {
                case 0:
                    ThemeManager.Holder.instance.applyTheme(this.viewGroup, ThemeList.operatorStyle);
                    break;
                case 1:
                    ThemeManager.Holder.instance.applyTheme(this.viewGroup, ThemeList.operator2Style);
                    break;
                case 2:
                    ThemeManager.Holder.instance.applyTheme(this.viewGroup, ThemeList.operator3Style);
                    break;
                case 3:
                    ThemeManager.Holder.instance.applyTheme(this.viewGroup, ThemeList.operator4Style);
                    break;
            }
            ThemeManager.Holder.instance.applyTheme(this.viewGroup, ThemeList.operatorBackgroundStyle);
        }
        // Captions are always hidden in mini mode. INVISIBLE is used rather than GONE, so hidden
        // captions keep their space in the layout.
        if (this.descVisible == null || this.descVisible.booleanValue() != AppSettings.showLongClickDescription.getBoolean()) {
            if (this.miniMode) {
                show = false;
            } else {
                show = AppSettings.showLongClickDescription.getBoolean();
            }
            this.descVisible = Boolean.valueOf(show);
            for (int id : descIds) {
                this.root.findViewById(id).setVisibility(this.descVisible.booleanValue() ? View.VISIBLE : View.INVISIBLE);
            }
        }
        if (this.memoryVisible == null || this.memoryVisible.booleanValue() != isMemoryEnabled()) {
            this.memoryVisible = Boolean.valueOf(isMemoryEnabled());
            for (int id : memoryIds) {
                this.root.findViewById(id).setVisibility(this.memoryVisible.booleanValue() ? View.VISIBLE : View.GONE);
            }
            for (int id : openRoundCloseIds) {
                this.root.findViewById(id).setVisibility(!this.memoryVisible.booleanValue() ? View.VISIBLE : View.GONE);
            }
            // The memory row appears only when memory is enabled and it holds text.
            this.memoryLayout.setVisibility((!this.memoryVisible.booleanValue() || this.memoryView.getText().length() <= 0) ? View.GONE : View.VISIBLE);
        }
        refreshHistory();
        // The plain full-screen keypad scales its displays from the numbers-size setting. For
        // example, an offset of 4 gives 30 for the input and 35 for the result.
        if (!this.miniMode && this.sciencePad == null) {
            int offset = AppSettings.numbersSize.get();
            this.exprEdit.setTextSize(offset + 26);
            this.resultView.setTextSize(offset + 31);
        }
        this.converterLayout.setVisibility(AppSettings.showAutoConverter.getBoolean() ? View.VISIBLE : View.GONE);
    }

    /**
     * These static helpers let anonymous listeners and SciencePad reach the instance methods
     * copyToClipboard and wrapExpr.
     */
    public static void copyValue(KeypadController controller, String value) {
        controller.copyToClipboard(value);
    }

    public static void insertWrapped(KeypadController controller, String head, String rear) {
        controller.wrapExpr(head, rear);
    }

    /**
     * This handles the science key grid. It is bound to the inflated science layout, and it edits
     * the outer controller's input through the same appendSymbol and updateDisplay path as the
     * main keys.
     */
    public class SciencePad {
        /**
         * Each tap appends one function name with an open bracket, or a constant or operator,
         * subject to appendSymbol's pair checks. sci_21 falls through to the final else and
         * appends "sin(".
         */
        @Click({R.id.sci_11, R.id.sci_12, R.id.sci_13, R.id.sci_21, R.id.sci_22, R.id.sci_23, R.id.sci_31, R.id.sci_32, R.id.sci_33, R.id.sci_41, R.id.sci_42, R.id.sci_43, R.id.sci_51, R.id.sci_52, R.id.sci_53})
        public void onClickSciencePad(View view) {
            AppSettings.vibrate(KeypadController.this.context);
            int id = view.getId();
            if (id == R.id.sci_11) {
                KeypadController.this.appendSymbol("!");
            } else if (id == R.id.sci_12) {
                KeypadController.this.appendSymbol("√");
            } else if (id == R.id.sci_13) {
                KeypadController.this.appendSymbol("#");
            } else if (id != R.id.sci_21) {
                if (id == R.id.sci_22) {
                    KeypadController.this.appendSymbol("cos(");
                } else if (id == R.id.sci_23) {
                    KeypadController.this.appendSymbol("tan(");
                } else if (id == R.id.sci_31) {
                    KeypadController.this.appendSymbol("sinh(");
                } else if (id == R.id.sci_32) {
                    KeypadController.this.appendSymbol("cosh(");
                } else if (id == R.id.sci_33) {
                    KeypadController.this.appendSymbol("tanh(");
                } else if (id == R.id.sci_41) {
                    KeypadController.this.appendSymbol("ln(");
                } else if (id == R.id.sci_42) {
                    KeypadController.this.appendSymbol("log(");
                } else if (id == R.id.sci_43) {
                    KeypadController.this.appendSymbol("abs(");
                } else if (id == R.id.sci_51) {
                    KeypadController.this.appendSymbol("\u03c0");
                } else if (id == R.id.sci_52) {
                    KeypadController.this.appendSymbol("e");
                } else if (id == R.id.sci_53) {
                    KeypadController.this.appendSymbol("^");
                }
            } else {
                KeypadController.this.appendSymbol("sin(");
            }
            KeypadController.this.updateDisplay();
        }

        /**
         * A long-press on sci_11 wraps the whole expression as "1/(...)", and most other keys
         * append the inverse or a rounding function. sci_52 and sci_53 instead act on the host
         * activity.
         */
        @LongClick({R.id.sci_11, R.id.sci_12, R.id.sci_13, R.id.sci_21, R.id.sci_22, R.id.sci_23, R.id.sci_31, R.id.sci_32, R.id.sci_33, R.id.sci_41, R.id.sci_42, R.id.sci_43, R.id.sci_51, R.id.sci_52, R.id.sci_53})
        public void onLongClickSciencePad(View view) {
            int id = view.getId();
            if (id == R.id.sci_11) {
                KeypadController.insertWrapped(KeypadController.this, "1/(", ")");
            } else if (id == R.id.sci_12) {
                KeypadController.this.appendSymbol("cbrt(");
            } else if (id == R.id.sci_13) {
                KeypadController.this.appendSymbol("gamma(");
            } else if (id == R.id.sci_21) {
                KeypadController.this.appendSymbol("asin(");
            } else if (id == R.id.sci_22) {
                KeypadController.this.appendSymbol("acos(");
            } else if (id == R.id.sci_23) {
                KeypadController.this.appendSymbol("atan(");
            } else if (id == R.id.sci_31) {
                KeypadController.this.appendSymbol("asinh(");
            } else if (id == R.id.sci_32) {
                KeypadController.this.appendSymbol("acosh(");
            } else if (id == R.id.sci_33) {
                KeypadController.this.appendSymbol("atanh(");
            } else if (id == R.id.sci_41) {
                KeypadController.this.appendSymbol("floor(");
            } else if (id == R.id.sci_42) {
                KeypadController.this.appendSymbol("lb(");
            } else if (id == R.id.sci_43) {
                KeypadController.this.appendSymbol("ceil(");
            } else if (id == R.id.sci_51) {
                KeypadController.this.appendSymbol("rnd(");
            } else if (id != R.id.sci_52) {
                if (id == R.id.sci_53) {
                    // This opens the settings screen, passing on the activity's orientation extra.
                    // It requires the registered callback to be a CalculatorActivity.
                    KeypadCallback historyCallback = KeypadController.this.mHistoryCallback;
                    if (historyCallback != null) {
                        CalculatorActivity activity = (CalculatorActivity) historyCallback;
                        Intent intent = new Intent(activity.context, SettingsActivity.class);
                        intent.putExtra("extra_orientation", activity.extraOrientation);
                        activity.startActivityForResult(intent, 1000);
                    }
                }
            } else {
                // This opens the navigation drawer when it is closed, through the activity's
                // drawer fields. It has the same requirement on the callback type.
                KeypadCallback historyCallback = KeypadController.this.mHistoryCallback;
                if (historyCallback != null) {
                    CalculatorActivity activity = (CalculatorActivity) historyCallback;
                    // Open the history drawer unless it is already shown
                    if (!activity.drawerLayout.isDrawerOpen(activity.navView)) {
                        activity.drawerLayout.openDrawer(activity.navView);
                    }
                }
            }
            KeypadController.this.updateDisplay();
        }

        /**
         * Only click listeners are bound here, because SciencePad declares no injected view
         * fields.
         */
        public SciencePad(View sciencePadLayout) {
            ViewInjector.bindClickListeners(this, sciencePadLayout);
        }
    }
}

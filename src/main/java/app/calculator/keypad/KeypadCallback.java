package app.calculator.keypad;

/**
 * Marker for the screen that hosts the keypad and the history drawer. KeypadController and the
 * history lists keep it and cast it to CalculatorActivity.
 */
public interface KeypadCallback {
}

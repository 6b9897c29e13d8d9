/*
 * Lists the modes of the passcode screen; in Unlock mode, a correct entry clears the passcode.
 */
package app.ui;

public enum PassCodeMode {
    Lock, Unlock, Confirm
}

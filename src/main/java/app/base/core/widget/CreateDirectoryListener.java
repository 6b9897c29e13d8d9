/*
 * Pairs an InputDialog target with the FileBrowserState whose directory and list the new entry
 * belongs to.
 */
package app.base.core.widget;

import app.ui.dialog.InputDialog;

/**
 * Tells InputDialog to create the entered name as a new directory in the state's directory and
 * to show it in the state's list.
 */
public class CreateDirectoryListener implements InputDialog.FileTarget {
    /**
     * The opened directory this listener works on. It is fixed at construction, so it must be the
     * state that was current when the dialog opened.
     */
    public final FileBrowserState state;

    public CreateDirectoryListener(FileBrowserState state) {
        this.state = state;
    }
}

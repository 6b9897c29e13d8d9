/*
 * Turns a tap in the root-choice dialog into the new root and opens it at the top level.
 */
package app.base.core.widget;

import android.content.DialogInterface;

import app.ui.dialog.ItemList;

/**
 * Picks a storage root from the list dialog: the item's value is its index in browser.roots.
 */
public class DirectoryItemListener implements DialogInterface.OnClickListener {
    public final DirectoryBrowser browser;
    public final ItemList itemList;

    public DirectoryItemListener(DirectoryBrowser browser, ItemList itemList) {
        this.browser = browser;
        this.itemList = itemList;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        // which is the tapped position, which itemList maps to an index into browser.roots. The
        // list may only offer indices whose roots entry is non-null.
        browser.rootPath = browser.roots[itemList.getValueAt(which)].getAbsolutePath();
        // false: a root has no parent row.
        browser.openDirectory(browser.rootPath, false);
    }
}

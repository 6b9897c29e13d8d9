// Stand-in for the LicensesDialog library's close-button listener: dismisses the dialog.
package d.a.a;

import android.content.DialogInterface;

public final class a_2 implements DialogInterface.OnClickListener {
    public final d_2 a;

    public a_2(d_2 licensesDialog) {
        this.a = licensesDialog;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
    }
}

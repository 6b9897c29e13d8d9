// Stand-in for the LicensesDialog library's dismiss listener: hands the dismissal on to the dialog's own listener, if any.
package d.a.a;

import android.content.DialogInterface;

public final class b_2 implements DialogInterface.OnDismissListener {
    public final d_2 a;

    public b_2(d_2 licensesDialog) {
        this.a = licensesDialog;
    }

    @Override
    public void onDismiss(DialogInterface dialog) {
        if (a.g != null) {
            a.g.onDismiss(dialog);
        }
    }
}

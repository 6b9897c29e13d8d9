// Stand-in for the LicensesDialog library's show listener: colours the title divider when a colour was given.
package d.a.a;

import android.app.Dialog;
import android.content.DialogInterface;
import android.view.View;

public final class c_2 implements DialogInterface.OnShowListener {
    public final d_2 a;

    public final Dialog b;

    public c_2(d_2 licensesDialog, Dialog dialog) {
        this.a = licensesDialog;
        this.b = dialog;
    }

    @Override
    public void onShow(DialogInterface dialogInterface) {
        if (a.f != 0) {
            int dividerId = a.a.getResources().getIdentifier("titleDivider", "id", "android");
            View divider = b.findViewById(dividerId);
            if (divider != null) {
                divider.setBackgroundColor(a.f);
            }
        }
    }
}

// Stand-in for androidx.appcompat.app.AlertController: only its AlertParams (b_2), which c.b.k.g_2.a_2 turns into a dialog.
package androidx.appcompat.app;

import android.content.Context;
import android.content.DialogInterface;
import android.view.View;

public class AlertController {

    /**
     * Only the fields are kept here; the AndroidX AlertParams also has an apply method that
     * configures the dialog.
     */
    public static class b_2 {
        public final Context a;
        public CharSequence f;
        public CharSequence h;
        public CharSequence i;
        public DialogInterface.OnClickListener j;
        public CharSequence k;
        public DialogInterface.OnClickListener l;
        public CharSequence m;
        public DialogInterface.OnClickListener n;
        public boolean o = true;
        public DialogInterface.OnDismissListener q;
        public CharSequence[] s;
        public DialogInterface.OnClickListener u;
        public int v;
        public View w;
        public boolean x;
        public boolean y;
        public int z = -1;

        public b_2(Context context) {
            this.a = context;
        }
    }
}

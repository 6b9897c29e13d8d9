// Stand-in for androidx.appcompat.app.AlertDialog: a platform AlertDialog; its builder a_2 fills AlertController.b_2 params.
package c.b.k;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.ListView;

import androidx.appcompat.app.AlertController;

public class g_2 extends AlertDialog {

    protected g_2(Context context) {
        super(context);
    }

    public Button c(int whichButton) {
        return getButton(whichButton);
    }

    public static class a_2 {

        public final AlertController.b_2 a;

        public a_2(Context context) {
            a = new AlertController.b_2(context);
        }

        public g_2 a() {
            final g_2 dialog = new g_2(a.a);
            dialog.setTitle(a.f);
            dialog.setMessage(a.h);
            if (a.i != null)
                dialog.setButton(BUTTON_POSITIVE, a.i, a.j);
            if (a.k != null)
                dialog.setButton(BUTTON_NEGATIVE, a.k, a.l);
            if (a.m != null)
                dialog.setButton(BUTTON_NEUTRAL, a.m, a.n);
            if (a.s != null) {
                ListView list = new ListView(a.a);
                // Rows use the platform's select_dialog layouts, where the library takes its list
                // item layouts from the dialog theme.
                list.setAdapter(new ArrayAdapter<>(a.a, a.y ? android.R.layout.select_dialog_singlechoice : android.R.layout.select_dialog_item, a.s));
                if (a.y) {
                    list.setChoiceMode(ListView.CHOICE_MODE_SINGLE);
                    if (a.z >= 0)
                        list.setItemChecked(a.z, true);
                }
                final boolean singleChoice = a.y;
                final DialogInterface.OnClickListener listener = a.u;
                list.setOnItemClickListener((parent, view, position, id) -> {
                    if (listener != null)
                        listener.onClick(dialog, position);
                    // A plain list closes on a pick; a single-choice list leaves that to its listener.
                    if (!singleChoice)
                        dialog.dismiss();
                });
                dialog.setView(list);
            } else if (a.w != null) {
                dialog.setView(a.w);
            } else if (a.v != 0) {
                dialog.setView(LayoutInflater.from(a.a).inflate(a.v, null));
            }
            dialog.setCancelable(a.o);
            if (a.o)
                dialog.setCanceledOnTouchOutside(true);
            dialog.setOnDismissListener(a.q);
            return dialog;
        }

        public a_2 b(CharSequence[] items, DialogInterface.OnClickListener listener) {
            a.s = items;
            a.u = listener;
            return this;
        }

        public a_2 c(int textId, DialogInterface.OnClickListener listener) {
            a.k = a.a.getText(textId);
            a.l = listener;
            return this;
        }

        public a_2 d(int textId, DialogInterface.OnClickListener listener) {
            a.i = a.a.getText(textId);
            a.j = listener;
            return this;
        }

        public a_2 e(CharSequence[] items, int checkedItem, DialogInterface.OnClickListener listener) {
            a.s = items;
            a.u = listener;
            a.z = checkedItem;
            a.y = true;
            return this;
        }

        public a_2 f(int titleId) {
            a.f = a.a.getText(titleId);
            return this;
        }

        public a_2 g(View view) {
            a.w = view;
            a.v = 0;
            a.x = false;
            return this;
        }

        public g_2 h() {
            g_2 dialog = a();
            dialog.show();
            return dialog;
        }
    }
}

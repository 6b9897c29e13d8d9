// Stand-in for the Play Billing library (answering as a device without the Play Store): BillingFlowParams.
package a.b.a.a;

import java.util.ArrayList;

public final class f_2 {
    public boolean a;
    public String b;
    public String c;
    public String d;
    public String e;
    public int f;
    public ArrayList<l> g;
    public boolean h;
}

package app.net;

public class JobHolder {
    /**
     * A single shared instance, created when JobHolder is first loaded.
     */
    public static a.f.b.b_2 instance = new a.f.b.b_2();
}

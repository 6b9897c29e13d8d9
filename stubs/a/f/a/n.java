// Stand-in for the OkHttp form body builder under its shrunk name: hands on to okhttp3.FormBody.Builder.
package a.f.a;

import okhttp3.FormBody;

public final class n {
    private final FormBody.Builder builder = new FormBody.Builder();

    /** add */
    public n a(String name, String value) {
        builder.add(name, value);
        return this;
    }

    /** build */
    public y b() {
        return new y(builder.build());
    }
}

// Stand-in for the OkHttp Request under its shrunk name: holds the okhttp3.Request (that class is final), built by v.b_2.
package a.f.a;

import okhttp3.Request;

public final class v {
    public final Request request;

    public v(Request request) {
        this.request = request;
    }

    /** Request.Builder: url e(String), method c(String, body), build a() */
    public static class b_2 extends Request.Builder {
        public b_2 e(String url) {
            url(url);
            return this;
        }

        public b_2 c(String method, y body) {
            method(method, body);
            return this;
        }

        public v a() {
            return new v(build());
        }
    }
}

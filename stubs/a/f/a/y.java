// Stand-in for the OkHttp RequestBody under its shrunk name: an okhttp3 RequestBody handing every call on to the body it wraps.
package a.f.a;

import java.io.IOException;

import okhttp3.MediaType;
import okhttp3.RequestBody;
import okio.BufferedSink;

public final class y extends RequestBody {
    private final RequestBody body;

    public y(RequestBody body) {
        this.body = body;
    }

    @Override
    public MediaType contentType() {
        return body.contentType();
    }

    @Override
    public long contentLength() throws IOException {
        return body.contentLength();
    }

    @Override
    public void writeTo(BufferedSink sink) throws IOException {
        body.writeTo(sink);
    }
}

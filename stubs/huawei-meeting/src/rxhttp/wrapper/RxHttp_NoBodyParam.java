// Stand-in for rxhttp.wrapper.RxHttp_NoBodyParam, the RxHttp class bundled in the Huawei meeting SDK (not served): only what the in-tree SDK files
// (src/main/java/com/huawei) use; a small client over OkHttp.
package rxhttp.wrapper;

import io.reactivex.rxjava3.core.Observable;
import io.reactivex.rxjava3.schedulers.Schedulers;

import okhttp3.HttpUrl;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

import rxhttp.wrapper.exception.HttpStatusCodeException;

public class RxHttp_NoBodyParam {
    private static final OkHttpClient client = new OkHttpClient();
    private final HttpUrl.Builder url;
    private final Request.Builder request = new Request.Builder();

    RxHttp_NoBodyParam(String url) {
        this.url = HttpUrl.get(url).newBuilder();
    }

    public RxHttp_NoBodyParam setHeader(String name, String value) {
        request.header(name, value == null ? "" : value);
        return this;
    }

    public RxHttp_NoBodyParam add(String name, Object value) {
        url.addQueryParameter(name, String.valueOf(value));
        return this;
    }

    /** GET; a non-2xx answer is an error carrying the server's error code. */
    public Observable<String> asString() {
        return Observable.fromCallable(() -> {
            try (Response response = client.newCall(request.url(url.build()).build()).execute()) {
                String body = response.body() == null ? "" : response.body().string();
                if (!response.isSuccessful()) {
                    throw new HttpStatusCodeException(response.code(), body);
                }
                return body;
            }
        }).subscribeOn(Schedulers.io());
    }
}

// Stand-in for rxhttp.wrapper.RxHttp, the RxHttp class bundled in the Huawei meeting SDK (not served): only what the in-tree SDK files
// (src/main/java/com/huawei) use; a small client over OkHttp.
package rxhttp.wrapper;

public class RxHttp {
    public static RxHttp_NoBodyParam get(String url) {
        return new RxHttp_NoBodyParam(url);
    }
}

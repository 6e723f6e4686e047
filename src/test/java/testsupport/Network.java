package testsupport;

import com.zhy.http.okhttp.OkHttpUtils;

import java.io.IOException;

import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Protocol;
import okhttp3.Response;
import okhttp3.ResponseBody;

/** Hands the SDK's HTTP calls a client that fails them as with no network, or answers each with one body. */
public final class Network {

    public static void fail() {
        reply(null);
    }

    public static void reply(String body) {
        OkHttpUtils.initClient(new OkHttpClient.Builder().addInterceptor(chain -> {
            if (body == null) {
                throw new IOException("no network");
            }
            return new Response.Builder().request(chain.request()).protocol(Protocol.HTTP_1_1).code(200).message("OK")
                    .body(ResponseBody.create(MediaType.get("application/json"), body)).build();
        }).build());
    }

    public static void restore() {
        OkHttpUtils.initClient(new OkHttpClient());
    }
}

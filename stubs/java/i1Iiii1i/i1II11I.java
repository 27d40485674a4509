/*
 * Stand-in for the obfuscated copy of the OkHttp client that the app bundles under package i1Iiii1i.
 * It keeps the names the app calls and hands each call on to OkHttp 3.14.9.
 */
package i1Iiii1i;

import java.net.Proxy;
import java.util.concurrent.TimeUnit;

import okhttp3.OkHttpClient;

/** OkHttpClient */
public class i1II11I {
    final OkHttpClient client;

    i1II11I(OkHttpClient client) {
        this.client = client;
    }

    /** newCall */
    public iiI1Ii1i_2 i1IiiIi(iI1IiiI1 request) {
        return new iiI1Ii1i_2(client.newCall(request.request));
    }

    /** OkHttpClient.Builder */
    public static class iiiIiiI1_2 {
        private final OkHttpClient.Builder builder = new OkHttpClient.Builder();

        /** connectTimeout */
        public iiiIiiI1_2 iiiIiiI1(long timeout, TimeUnit unit) {
            builder.connectTimeout(timeout, unit);
            return this;
        }

        /** readTimeout */
        public iiiIiiI1_2 i1Iiii1i(long timeout, TimeUnit unit) {
            builder.readTimeout(timeout, unit);
            return this;
        }

        /** writeTimeout */
        public iiiIiiI1_2 i1II1Iii(long timeout, TimeUnit unit) {
            builder.writeTimeout(timeout, unit);
            return this;
        }

        /** proxy */
        public iiiIiiI1_2 i1iii1Ii(Proxy proxy) {
            builder.proxy(proxy);
            return this;
        }

        /** build */
        public i1II11I i1i111() {
            return new i1II11I(builder.build());
        }
    }
}

/*
 * Stand-in for the obfuscated copy of the OkHttp client that the app bundles under package i1Iiii1i.
 * It keeps the names the app calls and hands each call on to OkHttp 3.14.9.
 */
package i1Iiii1i;

import okhttp3.Request;

/** Request */
public class iI1IiiI1 {
    final Request request;

    iI1IiiI1(Request request) {
        this.request = request;
    }

    /** Request.Builder */
    public static class iiiIiiI1_2 {
        private final Request.Builder builder = new Request.Builder();

        /** url */
        public iiiIiiI1_2 iiIiiIiI(String url) {
            builder.url(url);
            return this;
        }

        /** post */
        public iiiIiiI1_2 i11iIiIi(II body) {
            builder.post(body.body);
            return this;
        }

        /** get */
        public iiiIiiI1_2 i1Iiii1i() {
            builder.get();
            return this;
        }

        /** tag */
        public iiiIiiI1_2 iiiI1ii(String tag) {
            builder.tag(tag);
            return this;
        }

        /** build */
        public iI1IiiI1 i1iii1Ii() {
            return new iI1IiiI1(builder.build());
        }
    }
}

// Stand-in for the outside ad SDK's request builder (sdk.ad.core.impl.net.RequestBuilder): the URL of a
// placement's ad request and its form-encoded body.
package sdk.ad.core.impl.net;

import android.content.Context;
import android.net.Uri;

import java.nio.charset.StandardCharsets;

import sdk.ad.core.impl.request.AdRequest;

public class RequestBuilder {
    public static String buildUrl(String baseUrl, String placementId) {
        return Uri.parse(baseUrl).buildUpon().appendQueryParameter("pid", placementId).build().toString();
    }

    public static byte[] buildBody(Context context, AdRequest request, String requestId) {
        String body = new Uri.Builder()
                .appendQueryParameter("pkg", context.getPackageName())
                .appendQueryParameter("rid", requestId)
                .appendQueryParameter("req", request.getRequestBody())
                .build().getEncodedQuery();
        return body == null ? null : body.getBytes(StandardCharsets.UTF_8);
    }
}

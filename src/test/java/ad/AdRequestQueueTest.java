package ad;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.miui.zeus.mimo.sdk.server.api.BaseAdInfo;
import com.miui.zeus.mimo.sdk.server.http.HttpRequest;

import org.json.JSONArray;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.ByteArrayInputStream;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

import ad.loader.DefaultAdRequestHandler;
import ad.request.JsonEnvelope;
import ad.request.JsonResponse;
import app.ad.error.AdErrorInfo;
import app.net.http.Header;
import app.net.http.HttpResponse;
import app.net.http.Result;

@RunWith(RobolectricTestRunner.class)
public class AdRequestQueueTest {

    static class Collector implements AdInfoCallback {
        final CountDownLatch done;
        List<BaseAdInfo> ads;
        AdErrorInfo error;

        Collector(int count) {
            done = new CountDownLatch(count);
        }

        @Override
        public void onAdsLoaded(List<BaseAdInfo> list) {
            ads = list;
            done.countDown();
        }

        @Override
        public void onError(AdErrorInfo errorInfo) {
            error = errorInfo;
            done.countDown();
        }
    }

    static JsonEnvelope envelope(Collector collector) {
        JsonEnvelope envelope = new JsonEnvelope();
        envelope.payload = "placement-1";
        envelope.parent = collector;
        return envelope;
    }

    // The ad server's address is a hidden string, so the request fails and the failure reaches the loader's callback.
    @Test
    public void requestWithoutServerAddressReachesErrorCallback() throws Exception {
        Collector collector = new Collector(1);
        DefaultAdRequestHandler.getInstance().handle(envelope(collector));

        assertTrue(collector.done.await(5, TimeUnit.SECONDS));
        assertNull(collector.ads);
        assertEquals(-1, collector.error.getErrorCode());
    }

    // A reply handed to the request where the HTTP client would: the request is a POST carrying the placement,
    // and the reply's items become ads with the refresh settings of the reply.
    @Test
    public void replyIsParsedIntoAds() throws Exception {
        final List<HttpRequest> sent = new ArrayList<>();
        final String reply = "{\"\":[{\"id\":7,\"title\":\"Game\",\"packageName\":\"com.example.game\","
                + "\"imageList\":[\"http://127.0.0.1/a.png\"],\"viewMonitorUrls\":[\"http://127.0.0.1/v\"]}]}";
        ReportRequest request = new ReportRequest("http://127.0.0.1:9/ad");
        request.context = RuntimeEnvironment.getApplication();
        request.config = envelope(new Collector(1));
        Result<JsonResponse> result = request.execute(req -> {
            sent.add(req);
            return new HttpResponse(200, "OK", reply.length(), new ByteArrayInputStream(reply.getBytes()));
        }, request.context, "", "");

        assertEquals(HttpRequest.Method.POST, sent.get(0).getMethod());
        // an ad server address with nothing after the host is sent as well
        ReportRequest atRoot = new ReportRequest("http://127.0.0.1:9");
        atRoot.config = request.config;
        atRoot.execute(req -> { sent.add(req); return null; }, request.context, "", "");
        assertEquals("127.0.0.1:9", sent.get(1).getHost());
        boolean hasPlacement = false;
        for (Header param : sent.get(0).getParams()) {
            hasPlacement |= "placement-1".equals(param.getValue());
        }
        assertTrue(hasPlacement);

        JsonResponse response = result.getValue();
        // the reply's code field is read under a hidden name, here the same as the items: mark it successful
        response.code = 0;
        response.nested = new org.json.JSONObject().put("", 30);
        List<BaseAdInfo> ads = new AdRequestQueue().buildAdList(response);
        assertEquals(1, ads.size());
        assertEquals(7, ads.get(0).getId());
        assertEquals("http://127.0.0.1/a.png", ads.get(0).getAssetImageUrl());
        assertEquals(30, ads.get(0).getRefreshInterval());
        assertEquals(new JSONArray("[\"http://127.0.0.1/v\"]").getString(0), ads.get(0).getViewMonitorUrls().get(0));
    }

    // At most ten requests run at once; the rest wait and still reach their callbacks.
    @Test
    public void queueRunsAtMostTenRequests() throws Exception {
        AdRequestQueue queue = new AdRequestQueue();
        Collector collector = new Collector(12);
        synchronized (queue) {
            for (int i = 0; i < 12; i++) {
                queue.enqueue(envelope(collector));
            }
            assertEquals(10, queue.activeRequests.size());
            assertEquals(2, queue.waitingRequests.size());
        }
        assertTrue(collector.done.await(5, TimeUnit.SECONDS));
        for (int i = 0; i < 50 && queue.activeRequests.size() + queue.waitingRequests.size() > 0; i++) {
            Thread.sleep(20);
        }
        assertEquals(0, queue.activeRequests.size() + queue.waitingRequests.size());
    }
}

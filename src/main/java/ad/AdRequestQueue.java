/*
 * Runs ad requests on a worker pool, with at most MAX_ACTIVE_REQUESTS running at once and the rest
 * held in a FIFO waiting deque. enqueue either starts a request or parks it. Each run reports to
 * request.parent through onAdsLoaded or onError, then always calls releaseRequest, which frees its
 * slot and starts the oldest waiting request. Successful responses become BaseAdInfo objects with
 * the response's nested config applied to each.
 */
package ad;

import com.miui.zeus.mimo.sdk.server.api.BaseAdInfo;
import com.miui.zeus.mimo.sdk.utils.GsonHolder;

import ad.request.JsonEnvelope;
import ad.request.JsonResponse;
import app.ad.error.AdErrorInfo;
import app.net.http.Result;
import app.util.AppContext;
import app.util.ThreadPools;
import app.util.Logger;

import app.strings.StringDecoder;
import app.strings.StringDecoder2;

import java.util.ArrayDeque;
import java.util.ArrayList;
import java.util.Deque;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 广告请求队列
 */
public class AdRequestQueue {
    /**
     * Concurrency cap: with 10 requests active, the 11th goes to waitingRequests until one
     * finishes.
     */
    private static final int MAX_ACTIVE_REQUESTS = 10;

    /**
     * enqueue and releaseRequest read and change both deques only while holding this queue's lock.
     */
    public final Deque<JsonEnvelope> waitingRequests = new ArrayDeque<>();
    public final Deque<JsonEnvelope> activeRequests = new ArrayDeque<>();


    /**
     * Only submits work; the caller must already have added the request to activeRequests so that
     * releaseRequest later removes the same entry.
     */
    public final void executeRequest(final JsonEnvelope request) {
        ThreadPools.workerPool.execute(new Runnable() {
            @Override
            public void run() {
                try {
                    Result<JsonResponse> result = RequestFactory.createRequest()
                            .execute(AppContext.getAppContext(), request);
                    // A call counts as failed when there is no result, the result is unsuccessful,
                    // or its payload is invalid.
                    if (result == null || !result.isSuccess() || !result.getValue().isValid()) {
                        AdErrorInfo errorInfo = new AdErrorInfo();
                        if (result != null) {
                            // A non-zero server-side type code and its message take priority;
                            // otherwise the code comes from the result's error value, and with a
                            // null result the error info keeps its defaults.
                            if (result.getValue() != null && result.getValue().getType() != 0) {
                                errorInfo.setErrorCode(result.getValue().getType());
                                errorInfo.setErrorMessage(result.getValue().getMessage());
                            } else {
                                errorInfo.setErrorCode(result.getError().value());
                            }
                        }
                        String tag = StringDecoder2.decode(new byte[]{}, 93);

                        Logger.logError(tag, StringDecoder2.decode(new byte[]{}, 140) + errorInfo.getErrorCode());
                        request.parent.onError(errorInfo);
                    } else {
                        List list = buildAdList(result.getValue());
                        request.parent.onAdsLoaded(list);
                    }
                } catch (Exception e) {
                    AdErrorInfo errorInfo = new AdErrorInfo();
                    errorInfo.setErrorMessage(StringDecoder2.decode(new byte[]{}, 240));
                    request.parent.onError(errorInfo);
                    Logger.logErrorWithThrowable(StringDecoder.decode(new byte[]{}, 140), StringDecoder.decode(new byte[]{}, 30), e);
                } finally {
                    // Runs on every outcome so the slot is always freed; otherwise failed requests
                    // would keep slots and waiting requests would never start.
                    releaseRequest(request);
                }
            }
        });
    }

    /**
     * Each release starts at most one waiting request, so the active count stays within the cap;
     * the lock is held only briefly because executeRequest just hands off to the pool.
     */
    public final synchronized void releaseRequest(JsonEnvelope request) {
        activeRequests.remove(request);
        if (waitingRequests.size() > 0) {
            JsonEnvelope nextRequest = waitingRequests.poll();
            activeRequests.add(nextRequest);
            executeRequest(nextRequest);
        }
    }

    public synchronized void enqueue(JsonEnvelope request) {
        if (activeRequests.size() < MAX_ACTIVE_REQUESTS) {
            activeRequests.add(request);
            executeRequest(request);
        } else {
            waitingRequests.add(request);
        }
    }


    /**
     * 将配置中的刷新间隔和最大轮播次数设置到广告对象
     *
     * @param config 广告的对应配置
     * @param adInfo 广告对象
     */
    public final void applyConfig(JSONObject config, BaseAdInfo adInfo) {
        // Ads or configs that are null are skipped silently; missing keys make optLong and optInt
        // return 0, so both fields are then set to 0.
        if (config == null || adInfo == null) {
            return;
        }
        try {
            long refreshInterval = config.optLong(
                    StringDecoder2.decode(new byte[]{}, 241));
            int circulationMaxTime = config.optInt(
                    StringDecoder2.decode(new byte[]{}, 52));
            adInfo.setRefreshInterval(refreshInterval);
            adInfo.setCirculationMaxTime(circulationMaxTime);
        } catch (Exception e) {
            Logger.logErrorWithThrowable(
                    StringDecoder.decode(new byte[]{}, 238),
                    StringDecoder.decode(new byte[]{}, 119), e);
        }
    }

    /**
     * Returns an empty list for a null or invalid response; otherwise it gives one ad per array
     * element that parses.
     */
    public final List<BaseAdInfo> buildAdList(JsonResponse msg) {
        List<BaseAdInfo> list = new ArrayList<>();
        if (msg != null && msg.isValid()) {
            JSONArray itemArray = msg.getItems();
            // The same nested config is applied to every ad in the response.
            JSONObject config = msg.getNested();
            for (int i = 0; i < itemArray.length(); i++) {
                try {
                    JSONObject item = itemArray.getJSONObject(i);
                    BaseAdInfo ad = GsonHolder.b().fromJson(item.toString(), BaseAdInfo.class);
                    applyConfig(config, ad);
                    list.add(ad);
                } catch (JSONException e) {
                    Logger.logErrorWithThrowable(
                            StringDecoder.decode(new byte[]{}, 187),
                            StringDecoder2.decode(new byte[]{}, 3), e);
                }
            }
        }
        return list;
    }
}

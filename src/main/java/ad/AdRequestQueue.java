package ad;

import com.miui.zeus.mimo.sdk.server.api.BaseAdInfo;
import com.miui.zeus.mimo.sdk.utils.GsonHolder;

import adsdk.internal.core.base.impl.request.http.ServerResult;
import adsdk.internal.core.base.impl.request.model.AdRequest;
import adsdk.internal.core.base.impl.request.model.AdResponse;
import adsdk.internal.core.base.impl.util.AppContextHolder;
import adsdk.internal.core.base.impl.util.ExecutorHolder;
import app.util.Logger;
import adsdk.internal.core.base.impl.util.error.ErrorInfo;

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
    private static final int MAX_ACTIVE_REQUESTS = 10;

    public final Deque<AdRequest> waitingRequests = new ArrayDeque<>();
    public final Deque<AdRequest> activeRequests = new ArrayDeque<>();


    public final void executeRequest(final AdRequest request) {
        ExecutorHolder.executor.execute(new Runnable() {
            @Override
            public void run() {
                try {
                    ServerResult<AdResponse> result = AdRequestClient.createRequest()
                            .fetch(AppContextHolder.getAppContext(), request);
                    if (result == null || !result.isSuccess() || !result.getValue().isValid()) {
                        ErrorInfo errorInfo = new ErrorInfo();
                        if (result != null) {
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
                        request.parent.onSuccess(list);
                    }
                } catch (Exception e) {
                    ErrorInfo errorInfo = new ErrorInfo();
                    errorInfo.setErrorMessage(StringDecoder2.decode(new byte[]{}, 240));
                    request.parent.onError(errorInfo);
                    Logger.logErrorWithThrowable(StringDecoder.decode(new byte[]{}, 140), StringDecoder.decode(new byte[]{}, 30), e);
                } finally {
                    releaseRequest(request);
                }
            }
        });
    }

    public final synchronized void releaseRequest(AdRequest request) {
        activeRequests.remove(request);
        if (waitingRequests.size() > 0) {
            AdRequest nextRequest = waitingRequests.poll();
            activeRequests.add(nextRequest);
            executeRequest(nextRequest);
        }
    }

    public synchronized void enqueue(AdRequest request) {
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

    public final List<BaseAdInfo> buildAdList(AdResponse msg) {
        List<BaseAdInfo> list = new ArrayList<>();
        if (msg != null && msg.isValid()) {
            JSONArray itemArray = msg.getItems();
            JSONObject config = msg.getNested();
            for (int i = 0; i < itemArray.length(); i++) {
                try {
                    JSONObject item = itemArray.getJSONObject(i);
                    BaseAdInfo ad = GsonHolder.b().IiiiIII(item.toString(), BaseAdInfo.class);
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

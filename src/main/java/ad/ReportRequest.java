/*
 * Sends one POST report made of device, identity and app details plus the caller's payload, then
 * records the outcome through AnalyticsTracker. A caller runs execute, which stores the context,
 * the JsonEnvelope and a start time in fields before handing off to the inherited three-argument
 * execute. buildRequest, onResponse and parseBody override BaseRequest and read those fields, so
 * they depend on execute having run first. parseBody may also switch event tracking on or off.
 */
package ad;

import android.content.Context;

import app.net.http.BaseRequest;
import app.net.http.HttpResponse;
import app.net.http.Result;
import ad.request.JsonEnvelope;
import ad.request.JsonResponse;
import app.util.AppContext;
import app.util.Logger;
import analytics.track.AnalyticsTracker;
import device.info2.DeviceInfoCollector;
import device.info.DeviceInfoReport;
import app.strings.StringDecoder;
import app.strings.StringDecoder2;

import com.miui.zeus.mimo.sdk.server.http.HttpRequest;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ReportRequest extends BaseRequest<JsonResponse> {
    /**
     * Set only by execute and null until then; buildRequest, buildAppInfo and the
     * DeviceInfoCollector calls read it.
     */
    public Context context;
    /**
     * Set by execute; its payload and version go into the request, and payload tags every tracked
     * event, read with no null check.
     */
    public JsonEnvelope config;
    /**
     * Wall-clock millis taken at the start of execute, used as the time argument of the events
     * that execute and parseBody track.
     */
    public long startTime;

    /**
     * BaseRequest keeps the tag, and buildRequest reuses it to create the HttpRequest;
     * RequestFactory chooses it.
     */
    public ReportRequest(String tag) {
        super(tag);
    }

    @Override
    public String getLogTag() {
        // Returns a fixed string that does not depend on the constructor's tag.
        return StringDecoder.decode(new byte[]{-6, -21, -18, -73, -29, -54, -2, -12, 78, 104, -63, -96, -36, 44, -120, 29, 38, 33, 121, -65, -114, -81, 100, 20, 41, 113, -69, -75, -79, 51, -3, 106},
                62);
    }

    /**
     * A failing put is swallowed, so the caller always gets an object, possibly empty.
     */
    public final JSONObject buildDeviceInfo() {
        JSONObject deviceInfo = new JSONObject();

        try {
            deviceInfo.put(StringDecoder2.decode(new byte[]{}, 6), StringDecoder2.decode(new byte[]{}, 107));
        } catch (Exception ignored) {
        }

        return deviceInfo;
    }

    /**
     * Starts from the object DeviceInfoCollector returns for the stored context and adds one fixed
     * entry; a JSONException propagates to buildRequest, which then returns the request without
     * its params.
     */
    public final JSONObject buildAppInfo() throws JSONException {
        JSONObject appInfo = DeviceInfoCollector.collectDeviceInfo(context);
        appInfo.put(StringDecoder.decode(new byte[]{119, -37, -112, 6, -7, 57, 106, 69, -28, 94, -79, 45, -84, 8, -75, 13, -107, -99, 93, -81}, 51),
                StringDecoder.decode(new byte[]{}, 91));
        return appInfo;
    }

    @Override
    public void onResponse(HttpResponse response, long duration) {
        // The base handling runs first, whatever the outcome.
        super.onResponse(response, duration);

        // A null response or a success is left to super alone.
        if (response != null && !response.isSuccess()) {
            Logger.logError(StringDecoder2.decode(
                    new byte[]{123, 80, 120, -2, 4, 49, -91, -26, -74, -65, -17, 89, 57, 47, -12, -57},
                    33
            ), StringDecoder.decode(new byte[]{-55, 94, -86, 70, 3, 59, -106, 120, 110, -11, -103, 40, -37, -53, -77, -63, -85, -84, -3, -100, 103, 35, -54, 15, 21, -106, -49, -19, -23, -22, -107, -75, -29, -74, -48, 59},
                    37));
            // The status code is appended to a fixed prefix, so a 503 response yields that prefix
            // followed by 503.
            String ec = StringDecoder.decode(new byte[]{-80, -73, -56, 67, -70, 26, 29, 40, 9, -117, 69, 91, -87, -77, -83, -47, 111, 9, -29, 25, -72, -85, 3, -126, 88, 88, 113, 120, -67, -9, 22, -17},
                    175)
                    + response.getStatusCode();
            // Unlike execute, this event carries the measured duration rather than startTime.
            AnalyticsTracker.trackEvent(config.payload, StringDecoder.decode(new byte[]{10, 1, 40, 6, 3, 98, 108, -104, -24, -51, 100, 115, -26, -49, -97, 27, -97, -52, 91, 15},
                    81), StringDecoder2.decode(
                    new byte[]{91, 46, -11, -98, -28, 52, 47, -118, 26, -16, 105, 38, -128, 45, 11, 41},
                    185
            ), duration, ec);
        }
    }

    /**
     * Calls the inherited three-argument execute with two fixed strings, not the two-argument
     * execute below, so there is no recursion; it relies on execute having set the fields.
     */
    public Result<JsonResponse> loadCache() {
        return execute(context, StringDecoder.decode(new byte[]{3, 127, 49, 107, 43, 115, -4, -35, -25, -8, 31, 14, -35, -80, -84, -71, 51, 68, 117, -11},
                156),
                StringDecoder2.decode(
                        new byte[]{-70, -13, 20, -122},
                        182
                ));
    }

    /**
     * Returns a one-element array holding payload and version; if config is null or a put fails,
     * the error is logged and the array comes back empty.
     */
    public final JSONArray buildEvents() {
        JSONArray eventsArray = new JSONArray();
        try {
            JSONObject pemObject = new JSONObject();
            pemObject.put(StringDecoder.decode(new byte[]{81, -17, -44, 46, -97, 52, 33, 95, 48, -8, 111, 105, 97, -118, 3, -34, -62, 17, 81, -30},
                    217), config.payload);
            pemObject.put(StringDecoder2.decode(new byte[]{-47, 119, -50, -1, -65, 75, 58, -14, -55, -35, 7, 50, 91, 8, 117, -2, -87, -57, 79, -5},
                    82), config.version);
            eventsArray.put(pemObject);
        } catch (Exception e) {
            Logger.logErrorWithThrowable(StringDecoder2.decode(
                    new byte[]{118, 115, 66, -100, 21, 66, 10, 62, -118, -46, 28, 9, -50, 10, 127, 23},
                    170
            ), StringDecoder.decode(new byte[]{57, 76, -40, -123, -121, Byte.MAX_VALUE, -72, -105, -19, -67, -52, 37, -116, -112, -89, 83, 14, 13, 32, -53, -24, -30, 22, 80, 71, 111, -27, -110, -20, -42, -32, -33, 78, -37},
                    254), e);
        }

        return eventsArray;
    }

    /**
     * The body param is one JSON object of six entries: app info, identity and general info from
     * DeviceInfoCollector, the events array, the single-entry object and DeviceInfoReport's
     * output.
     */
    @Override
    public HttpRequest buildRequest() {
        HttpRequest request = HttpRequest.create(tag);
        request.setMethod(HttpRequest.Method.POST);
        try {
            JSONObject jsonObject = new JSONObject();
            jsonObject.put(StringDecoder2.decode(
                    new byte[]{32, -85, 71, 16, -2, 22, -77, 13, -98, 123},
                    155
            ), buildAppInfo());
            jsonObject.put(StringDecoder2.decode(
                    new byte[]{31, 8, -57, -95, -128, -78, -119, 115, -96, -76, -109, 72, -12, 56},
                    157
            ), DeviceInfoCollector.collectIdentityInfo(context));
            jsonObject.put(StringDecoder2.decode(new byte[]{-25, -104, -30, -23, -26, Byte.MAX_VALUE, -20, 75, 29, 46, -73, -11}, 231), DeviceInfoCollector.collectInfo(context));
            jsonObject.put(StringDecoder2.decode(new byte[]{73, -70, 71, -40, -117, -22, 108, 30, -60, 90, 75, -114, 24, 113, 36, -6, 0, -98}, 36), buildEvents());
            jsonObject.put(StringDecoder.decode(new byte[]{-119, -98, 16, -30, Byte.MIN_VALUE, 4, -67, -94, -121, 80, -116, -73, -35, -46, -72, 86, 14, -26},
                    178), buildDeviceInfo());
            jsonObject.put(StringDecoder.decode(new byte[]{-99, 32, -108, -96, -20, -103, 27, 68, 65, 68, -53, -31, 49, -116, -44, 120, -29, 3, -83, -75, -100, 99, 28, -31, -52, -95, 9, 115, -55, 79, -7},
                    79), DeviceInfoReport.buildDeviceInfo(context));

            // The whole object travels as one string param, and the payload is also sent on its
            // own.
            request.addParam(StringDecoder.decode(new byte[]{-49, 57, 10, 122, 71, 12, 81, -105, -39, 7, 79, -84, -4, 23, -26, -15, -120, -7, 66, 106, -58, -111, -80, -63, 9, -71, -1, -53, 107, 34, 86, 58},
                    63), jsonObject.toString());
            request.addParam(StringDecoder2.decode(new byte[]{44, 72, -74, -30, 92, 50, 14},
                    214), config.payload);
            // This param is the text 2.1.
            request.addParam(StringDecoder.decode(new byte[]{120, -38, -26, 70, -69, 11, -58, -119, -50, -104, 123, 62, -67, 45, -20, 116, -16, 107, -83, 46, 120, -40, 40, 115, 116, 72, -101, 48, -99, 12, 76, 70},
                    238), String.valueOf(2.1));
            request.addHeader(StringDecoder2.decode(
                    new byte[]{-29, 29, 19, 104, 64, -65, -38, -113, 45, -67, -89, 36, 118, 28},
                    168
            ), StringDecoder2.decode(new byte[]{}, 166));

            // The request body and the request are only logged when logging is switched on
            if (!AppContext.isEnabled()) {
                return request;
            }
            // Logging happens only after every param and header is set, the body before the
            // request.
            Logger.logDebugParts(StringDecoder2.decode(new byte[]{-93, -75, -9, 70, -52, -57, -44, 47, -33, -76, 50, -40, -106, -35, 94, 62}, 108),
                    StringDecoder2.decode(new byte[]{123, 49, -66, 81, 24, -87, 76, 18, -7, -28, -83, -105, -73, -70, -67, 122},
                            53), jsonObject.toString());
            Logger.logDebugParts(StringDecoder.decode(new byte[]{68, 6, -74, 104, -79, -80, -51, -28, -22, -102, -12, -20, 57, 112, -51, -92, -97, -51, -97, -14, -125, -13, -82, -62, 27, -43, -49, 7},
                    80), StringDecoder.decode(new byte[]{8, -73, 45, -82, -94, -111, -73, -24, 10, 21, 12, -14, 120, -46, -42, -29, -94, 51, 125, 74, -52, -118, -99, -21, 97, -68, -80, -13},
                    80), request.toString());
            return request;
        } catch (Exception e) {
            // Any failure is logged and the request is still returned with POST and whatever
            // params were added first; an exception from buildAppInfo, for example, leaves it with
            // no params or header.
            Logger.logErrorWithThrowable(StringDecoder2.decode(
                    new byte[]{7, 25, 71, -85, -19, 89, 90, -24, -72, -66, -51, 4, 69, -49, -100, 115},
                    49
            ), StringDecoder.decode(new byte[]{50, 106, -11, -80, 107, 58, -93, 22, -97, 64, 77, 101, -37, -90, 29, -112, 123, -60, 20, 76, 122, -52, 107, -32, 25, -75, -28, 77, 92, 36, -42, 112},
                    160), e);
        }

        return request;
    }

    /**
     * On any exception, including one from parse itself, it logs, tracks the message with
     * startTime and returns null.
     */
    @Override
    public JsonResponse parseBody(String originBody) {
        try {
            JsonResponse resp = JsonResponse.parse(originBody);

            // A successful response may switch event tracking on or off
            if (resp.isSuccess() && resp.getNested() != null) {
                // optBoolean defaults to true, so a nested object lacking the key turns tracking
                // on; a failed response or one without a nested object leaves the setting
                // unchanged.
                AnalyticsTracker.setTrackingEnabled(resp.getNested().optBoolean(StringDecoder2.decode(
                        new byte[]{-95, -124, -29, -114, 48, -32, -102, 59, 32, -56, -6},
                        241
                ), true));
            }

            return resp;
        } catch (Exception e) {
            Logger.logErrorWithThrowable(StringDecoder.decode(new byte[]{-93, 94, -11, 82, 41, 93, -75, 63, 77, -81, -86, 51, -17, -74, 42, 112},
                    234), StringDecoder2.decode(
                    new byte[]{-28, 73, -21, 0, 104, 95, -6, 19, 109, 60, -121},
                    241
            ), e);
            AnalyticsTracker.trackEvent(config.payload, StringDecoder.decode(new byte[]{-27, -119, -32, -115, -45, -78, -94, -15, -11, -51, 45, 107, -39, 8, -45, 43, 117, 0},
                    182), StringDecoder2.decode(new byte[]{38, -24, -109, 102, 93, 103, 66, 7, 68, -7},
                    154), startTime, e.getMessage());
        }

        return null;
    }

    public Result<JsonResponse> execute(Context context, JsonEnvelope config) {
        // These must be set before loadCache, since every build and parse step reads them.
        this.context = context;
        this.config = config;
        this.startTime = System.currentTimeMillis();

        Result<JsonResponse> result = loadCache();
        // A null result is returned with nothing tracked; a success is tracked with an empty
        // detail.
        if (result != null) {
            if (result.isSuccess()) {
                AnalyticsTracker.trackEvent(
                        this.config.payload,
                        StringDecoder.decode(new byte[]{122, -37, -20, -66, -81, -57, 102, -47, -39, -109, 84, 120, 67, 119, -88, -67, -14, -36, -34, -30},
                                169),
                        StringDecoder.decode(new byte[]{-30, -14, 15, -30, -22, -126, -55, -61, 104, -108, -70, 116, -8, 70, -64, 48, -105, -26, -81, -28},
                                111),
                        startTime,
                        ""
                );
            } else {
                String value;
                // A code of 0 counts as no code and falls to the error branch; a code of 7 is
                // tracked as the text 7.
                if (result.getValue() != null && result.getValue().code != 0) {
                    value = "" + result.getValue().code;
                    AnalyticsTracker.trackEvent(
                            this.config.payload,
                            StringDecoder2.decode(new byte[]{-76, -97, 36, 21, -3, -36, 80, -89, 34, 31, -118, -23},
                                    207),
                            StringDecoder2.decode(
                                    new byte[]{65, -23},
                                    57
                            ),
                            startTime,
                            value
                    );
                } else {
                    // Here the detail is the name() of result.getError().
                    value = result.getError().name();
                    AnalyticsTracker.trackEvent(
                            this.config.payload,
                            StringDecoder2.decode(
                                    new byte[]{-88, -53, 72, -18, 110, -42, -104, -119, 70, 68, -97, 62, 9, -42},
                                    52
                            ),
                            StringDecoder2.decode(
                                    new byte[]{68, -3, -113, -28, 62, -115, -17},
                                    118
                            ),
                            startTime,
                            value
                    );
                }
            }
        }

        return result;
    }
}

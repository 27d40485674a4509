/*
 * Template for signed API calls that turn a JSON reply into a typed model wrapped in a Result.
 * Subclasses supply the HttpRequest, the body parser and a log tag. The final execute stores the
 * credentials, adds a user-agent parameter, signs, sends through a RequestExecutor, calls the
 * onResponse hook and maps the reply to a Result. Any exception in that sequence becomes
 * Result.failure(Error.EXCEPTION) instead of propagating.
 */
package app.net.http;

import android.content.Context;
import android.text.TextUtils;

import com.miui.zeus.mimo.sdk.server.http.Error;
import com.miui.zeus.mimo.sdk.server.http.HttpRequest;
import com.xiaomi.ad.common.io.IoUtils;

import app.util.Logger;
import app.ad.util.SignUtils;
import app.core.util.DeviceInfo;
import app.strings.StringDecoder;
import app.strings.StringDecoder2;

import org.json.JSONObject;

public abstract class BaseRequest<T extends BaseJsonModel> {

    public final String tag;

    public String appId;

    public String appSecret;

    /**
     * Rejects a null or empty tag with IllegalArgumentException.
     */
    public BaseRequest(String tag) {
        if (TextUtils.isEmpty(tag)) {
            throw new IllegalArgumentException(StringDecoder.decode(new byte[]{}, 19));
        }
        this.tag = tag;
        System.currentTimeMillis();
    }

    /**
     * Sends through a new HttpClient, with appKey used as the signing secret.
     */
    public final Result<T> execute(Context context, String appId, String appKey, JSONObject config) {
        RequestExecutor executor = new HttpClient();
        return execute(executor, context, appId, appKey);
    }

    public final Result<T> execute(Context context, String appId, String appSecret) {
        return execute(context, appId, appSecret, null);
    }

    public abstract HttpRequest buildRequest();

    public abstract T parseBody(String body);

    public abstract String getLogTag();

    /**
     * Hook that gets the response and the send start time in epoch milliseconds before parsing.
     * The default does nothing.
     */
    public void onResponse(HttpResponse response, long start) {
    }

    /**
     * 重要：不要修改这里的流程
     */
    public final Result<T> execute(RequestExecutor executor, Context context, String appId, String appSecret) {
        try {
            // Stored on the instance because signRequest reads them, and buildRequest runs later
            // so it can see them too.
            this.appId = appId;
            this.appSecret = appSecret;
            HttpRequest request = buildRequest();
            // A null from buildRequest passes through here and signRequest only warns. The
            // toString below then throws, and the catch turns that into Error.EXCEPTION.
            request = applyCommonHeaders(request);
            // Signing comes after the user-agent parameter is added, because the signature covers
            // the parameters present at this point.
            signRequest(request);
            Logger.logInfo(buildLogTag(), StringDecoder2.decode(new byte[]{}, 74) + request.toString());
            long startTime = System.currentTimeMillis();
            HttpResponse response = executor.execute(request);
            onResponse(response, startTime);
            return parseResponse(response);
        } catch (Exception e) {
            Logger.logErrorWithThrowable(buildLogTag(), StringDecoder.decode(new byte[]{}, 121), e);
            return Result.failure(Error.EXCEPTION);
        }
    }

    public final String buildLogTag() {
        return getLogTag() + StringDecoder.decode(new byte[]{}, 102) + StringDecoder.decode(new byte[]{}, 214);
    }

    public final HttpRequest applyCommonHeaders(HttpRequest request) {
        if (request == null) {
            return null;
        } else {
            String userAgent = getUserAgent();
            // Added as a request parameter, not an HTTP header, so the signature covers it.
            request.addParam(StringDecoder.decode(new byte[]{}, 110), userAgent);
            return request;
        }
    }

    public final String getUserAgent() {
        return DeviceInfo.getUserAgent();
    }

    public final void signRequest(HttpRequest request) {
        if (request == null) {
            Logger.logWarn(buildLogTag(), StringDecoder.decode(new byte[]{}, 64));
            return;
        }

        // Without credentials the request is still sent, unsigned, and only a warning is logged.
        if (TextUtils.isEmpty(appId) || TextUtils.isEmpty(appSecret)) {
            Logger.logWarn(buildLogTag(), StringDecoder.decode(new byte[]{}, 190));
            return;
        }

        // The app id is added before signing, so the signature covers it. The sign parameter is
        // added afterwards and is not covered.
        request.addParam(StringDecoder.decode(new byte[]{}, 145), appId);

        String sign = SignUtils.signParams(request.getHost(), request.getPath(), request.getParams(), appSecret);
        request.addParam(StringDecoder2.decode(new byte[]{}, 58), sign);
    }

    /**
     * The first failing check sets the Error: an empty body gives NULL_RESPONSE, a null parse
     * gives INVALID_RESPONSE, a server-reported failure gives SERVER and an invalid payload gives
     * NO_CONTENT.
     */
    public final Result<T> parseResponse(HttpResponse response) {
        String body = readBody(response);
        if (TextUtils.isEmpty(body)) {
            Logger.logWarn(buildLogTag(), StringDecoder2.decode(new byte[]{}, 210));
            return Result.failure(Error.NULL_RESPONSE);
        }

        T entity = parseBody(body);
        if (entity == null) {
            Logger.logWarn(buildLogTag(), StringDecoder2.decode(new byte[]{}, 238));
            return Result.failure(Error.INVALID_RESPONSE);
        }

        if (!entity.isSuccess()) {
            Logger.logWarn(buildLogTag(), StringDecoder2.decode(new byte[]{}, 28) + entity.getMessage());
            // The entity stays in the Result, so callers can still read the server's message.
            return Result.of(entity, Error.SERVER);
        }

        if (!entity.isValid()) {
            Logger.logWarn(buildLogTag(), StringDecoder2.decode(new byte[]{}, 197));
            return Result.of(entity, Error.NO_CONTENT);
        }

        return Result.success(entity);
    }

    public final String readBody(HttpResponse response) {
        // A null response or body yields null, which parseResponse reports as NULL_RESPONSE.
        if (response == null || response.getBody() == null) {
            return null;
        }
        byte[] data = IoUtils.readAllBytes(response.getBody());
        if (data == null) {
            return null;
        }
        // Decoded with the platform default charset.
        String body = new String(data);
        Logger.logInfo(buildLogTag(), String.format(StringDecoder.decode(new byte[]{}, 160), body));

        return body;
    }
}

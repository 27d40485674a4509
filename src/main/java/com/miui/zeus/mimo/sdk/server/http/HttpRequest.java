/*
 * Holds one HTTP request. The constructor splits the URL into host and path, callers then add
 * query parameters and headers, and buildUrl appends the parameters as a query string only when
 * the method is GET. The parameter and header lists are returned live, so changes made through the
 * getters affect later builds. setUrl replaces the URL without recomputing host or path, which
 * keep the values parsed from the constructor's URL.
 */
package com.miui.zeus.mimo.sdk.server.http;

import app.net.http.Header;
import app.util.Logger;
import app.ad.util.UrlUtils;

import java.util.ArrayList;
import java.util.List;

public class HttpRequest {
    public static final String LOG_TAG = "HttpRequest";

    public String host;
    public String url;
    public String path;
    public Method method = Method.GET;

    public List<Header> params = new ArrayList();
    public List<Header> headers = new ArrayList();

    public HttpRequest(String url) {
        this.url = url;
        int start = this.url.indexOf("://");
        if (start >= 0) {
            String subUrl = this.url.substring(start + 3, this.url.length());
            String subPathUrl = subUrl;
            int pathEndingIndex = subPathUrl.contains("?") ? subPathUrl.indexOf("?") : subPathUrl.length();
            int hostEndingIndex = subUrl.indexOf("/");
            if (hostEndingIndex < 0) hostEndingIndex = pathEndingIndex;
            this.host = subUrl.substring(0, hostEndingIndex);
            this.path = subPathUrl.substring(hostEndingIndex, pathEndingIndex);
        }
    }

    /**
     * Returns null instead of throwing when the constructor fails, for example on a null URL or a
     * '/' that appears only after the '?', and logs the failure.
     */
    public static HttpRequest create(String url) {
        try {
            return new HttpRequest(url);
        } catch (Exception e) {
            Logger.logErrorWithThrowable(LOG_TAG, "Exception when building http request for " + url, e);
            return null;
        }
    }


    public String buildUrl() {
        if (this.method == Method.GET) {
            String paramString = UrlUtils.buildQueryString(this.params);
            // A URL that already has a query gets '&' before the new parameters, or nothing when
            // there are none. A URL without a query always gets '?', even when the parameter
            // string is empty.
            String urlWithPrefix = this.url.contains("?") ? (paramString.isEmpty() ? this.url : this.url + "&") : this.url + "?";
            return urlWithPrefix + paramString;
        }
        return this.url;
    }

    public void setMethod(Method method) {
        this.method = method;
    }

    public void addHeader(String name, String value) {
        this.headers.add(new Header(name, value));
    }

    public List<Header> getHeaders() {
        return this.headers;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public void addParam(String name, String value) {
        this.params.add(new Header(name, value));
    }

    public String getHost() {
        return this.host;
    }

    public Method getMethod() {
        return this.method;
    }

    public String getPath() {
        return this.path;
    }

    public List<Header> getParams() {
        return this.params;
    }

    public String getUrl() {
        return this.url;
    }

    @Override
    public String toString() {
        try {
            String paramPrefix = this.url;
            String param = "";
            boolean isFirst = true;
            for (Header header : this.params) {
                if (isFirst) {
                    isFirst = false;
                } else {
                    param = param + "&";
                }
                param = param + header.getName() + "=" + header.getValue();
            }
            param = (paramPrefix.contains("?") ? paramPrefix : paramPrefix + "?") + param;
            return param;
        } catch (Exception e) {
            return this.url;
        }
    }

    public static enum Method {
        POST,
        GET;

        private Method() {
        }
    }
}

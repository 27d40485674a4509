/*
 * Sends a built HttpRequest and returns its HttpResponse; HttpClient implements it.
 */
package app.net.http;

import com.miui.zeus.mimo.sdk.server.http.HttpRequest;

/**
 * NOTE:接口定义应该和具体参数无关
 */
public interface RequestExecutor {

    HttpResponse execute(HttpRequest request);
}

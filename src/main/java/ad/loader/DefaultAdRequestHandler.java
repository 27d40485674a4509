package ad.loader;

import android.content.Context;

import com.miui.zeus.mimo.sdk.utils.network.AdNetType;

import ad.AdRequestQueue;
import adsdk.internal.core.base.impl.request.model.AdRequest;
import adsdk.internal.core.base.impl.util.AppContextHolder;
import app.util.Logger;
import adsdk.internal.core.base.impl.util.error.ErrorInfo;
import app.ad.util.NetworkUtils;

import app.strings.StringDecoder;
import app.strings.StringDecoder2;

public class DefaultAdRequestHandler implements AdRequestHandler {
    public AdRequestQueue requestQueue = new AdRequestQueue();
    public static DefaultAdRequestHandler instance;

    public static AdRequestHandler getInstance() {
        if (instance == null) {
            synchronized (DefaultAdRequestHandler.class) {
                if (instance == null) {
                    instance = new DefaultAdRequestHandler();
                }
            }
        }
        return instance;
    }

    @Override
    public void handle(AdRequest request) {
        Logger.logInfo(StringDecoder2.decode(new byte[]{}, 83), StringDecoder2.decode(new byte[]{}, 214));
        try {
            final Context context = AppContextHolder.getAppContext();

            // 判断网络是否可用
            if (!NetworkUtils.refreshNetState(context)) {
                Logger.logError(StringDecoder2.decode(new byte[]{}, 119), StringDecoder.decode(new byte[]{}, 219));
                ErrorInfo errorInfo = new ErrorInfo();
                errorInfo.setErrorMessage(StringDecoder.decode(new byte[]{}, 5));
                request.parent.onError(errorInfo);
                return;
            }
            if (!NetworkUtils.isNetAllowed(context, AdNetType.NETWORK_WIFI.value())
                    && !NetworkUtils.isNetAllowed(context, AdNetType.NETWORK_4G.value())) {
                Logger.logWarn(StringDecoder2.decode(new byte[]{}, 229), StringDecoder2.decode(new byte[]{}, 119));
            }
            Logger.logInfo(StringDecoder.decode(new byte[]{}, 89), StringDecoder.decode(new byte[]{}, 53));
            requestQueue.enqueue(request);
        } catch (Exception e) {
            Logger.logErrorWithThrowable(StringDecoder2.decode(new byte[]{}, 212), StringDecoder.decode(new byte[]{}, 54), e);
        }
    }
}

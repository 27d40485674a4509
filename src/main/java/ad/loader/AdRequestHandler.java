package ad.loader;

import adsdk.internal.core.base.impl.request.model.AdRequest;

public interface AdRequestHandler {
    void handle(AdRequest request);
}

/*
 * Contract for accepting an ad request envelope for processing.
 */
package ad.loader;

import ad.request.JsonEnvelope;

public interface AdRequestHandler {
    void handle(JsonEnvelope request);
}

// Stand-in for the outside ad SDK's callback hub (sdk.ad.core.impl.request.CallbackHub); the ad base only keeps it.
package sdk.ad.core.impl.request;

public class CallbackHub {
}

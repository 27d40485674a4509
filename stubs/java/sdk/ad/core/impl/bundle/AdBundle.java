// Stand-in for the outside ad SDK's shared resource bundle (sdk.ad.core.impl.bundle.AdBundle); the ad base only
// keeps it.
package sdk.ad.core.impl.bundle;

public class AdBundle {
}

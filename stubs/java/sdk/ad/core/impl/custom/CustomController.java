// Stand-in for the outside ad SDK's host-supplied device id controller (sdk.ad.core.impl.custom.CustomController);
// the host implements it.
package sdk.ad.core.impl.custom;

public interface CustomController {
    String getOaid();

    boolean isImeiDisabled();

    String getImei();
}

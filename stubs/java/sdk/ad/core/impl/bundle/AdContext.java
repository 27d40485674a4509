// Stand-in for the outside ad SDK's context holder (sdk.ad.core.impl.bundle.AdContext): hands out the one bundle.
package sdk.ad.core.impl.bundle;

public class AdContext {
    private static final AdContext INSTANCE = new AdContext();

    private final AdBundle bundle = new AdBundle();

    public static AdContext getInstance() {
        return INSTANCE;
    }

    public AdBundle getBundle() {
        return bundle;
    }
}

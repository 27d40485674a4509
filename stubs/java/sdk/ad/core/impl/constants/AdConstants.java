// Stand-in for the outside ad SDK's constants (sdk.ad.core.impl.constants.AdConstants): the ad types and the
// report events used by the ad base.
package sdk.ad.core.impl.constants;

public class AdConstants {
    public enum AdType {
        BANNER, INTERSTITIAL, SPLASH, FEED, REWARD_VIDEO
    }

    public enum ReportEvent {
        AN
    }
}

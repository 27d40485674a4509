// Stand-in for the outside ad SDK's ad request (sdk.ad.core.impl.request.AdRequest): the request's fields, its
// JSON body (made by load, which also starts the timing) and its URL. Sending it is the subclass's work.
package sdk.ad.core.impl.request;

import org.json.JSONObject;

import java.util.Map;

import sdk.ad.core.impl.constants.AdConstants;
import sdk.ad.core.impl.report.AdReporter;
import sdk.ad.core.impl.util.SurveyHandler;

public class AdRequest {
    private final Builder builder;
    private String requestBody;
    private String url;
    private long startTime;
    private long endTime;

    AdRequest(Builder builder) {
        this.builder = builder;
    }

    public void load() {
        startTime = System.currentTimeMillis();
        JSONObject json = new JSONObject();
        SurveyHandler.put(json, "appId", builder.appId);
        SurveyHandler.put(json, "pid", builder.placementId);
        SurveyHandler.put(json, "width", builder.width);
        SurveyHandler.put(json, "height", builder.height);
        SurveyHandler.put(json, "flags", builder.flags);
        SurveyHandler.put(json, "tag", builder.tag);
        SurveyHandler.put(json, "adt", builder.adType == null ? -1 : builder.adType.ordinal());
        SurveyHandler.put(json, "rid", builder.requestId);
        SurveyHandler.put(json, "ext", builder.extras == null ? null : new JSONObject(builder.extras));
        SurveyHandler.put(json, "orientation", builder.orientation);
        requestBody = json.toString();
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public long getStartTime() {
        return startTime;
    }

    public long getEndTime() {
        return endTime;
    }

    public void setEndTime(long endTime) {
        this.endTime = endTime;
    }

    public String getPlacementId() {
        return builder.placementId;
    }

    public String getRequestBody() {
        return requestBody;
    }

    /** The report category of this request: the ad category and its placement. */
    public String getContext() {
        return AdReporter.CATEGORY_AD + "/" + builder.placementId;
    }

    public static class Builder {
        private String appId;
        private String placementId;
        private float width;
        private float height;
        private int flags;
        private String tag;
        private AdConstants.AdType adType;
        private String requestId;
        private Map<String, Object> extras;
        private int orientation;

        public Builder setAppId(String appId) {
            this.appId = appId;
            return this;
        }

        public Builder setPlacementId(String placementId) {
            this.placementId = placementId;
            return this;
        }

        public Builder setSize(float width, float height) {
            this.width = width;
            this.height = height;
            return this;
        }

        public Builder setFlags(int flags) {
            this.flags = flags;
            return this;
        }

        public Builder setTag(String tag) {
            this.tag = tag;
            return this;
        }

        public Builder setAdType(AdConstants.AdType adType) {
            this.adType = adType;
            return this;
        }

        public Builder setRequestId(String requestId) {
            this.requestId = requestId;
            return this;
        }

        public Builder setExtras(Map<String, Object> extras) {
            this.extras = extras;
            return this;
        }

        public Builder setOrientation(int orientation) {
            this.orientation = orientation;
            return this;
        }

        public AdRequest build() {
            return new AdRequest(this);
        }
    }
}

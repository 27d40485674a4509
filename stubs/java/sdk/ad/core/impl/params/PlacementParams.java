// Stand-in for the outside ad SDK's placement parameters (sdk.ad.core.impl.params.PlacementParams), sizes in dp.
package sdk.ad.core.impl.params;

import java.util.HashMap;
import java.util.Map;

public class PlacementParams {
    private final String placementId;
    private final float width;
    private final float height;
    public String placementName;
    public float size;
    public int flags;
    public String tag;
    public int orientation;
    public final Map<String, Object> extras = new HashMap<>();
    private long requestTime;

    public PlacementParams(String placementId, float width, float height) {
        this.placementId = placementId;
        this.width = width;
        this.height = height;
    }

    public float getSize() {
        return size;
    }

    public float getWidth() {
        return width;
    }

    public float getSizeUnit() {
        return height;
    }

    public String getPlacementName() {
        return placementName;
    }

    public String getPlacementId() {
        return placementId;
    }

    public void setRequestTime(long time) {
        this.requestTime = time;
    }

    public int getFlags() {
        return flags;
    }

    public String getTag() {
        return tag;
    }

    public Map<String, Object> getExtras() {
        return extras;
    }

    public int getOrientation() {
        return orientation;
    }
}

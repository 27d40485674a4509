/*
 * One ad request from the game. Its JSON parameters are kept as a string map in which missing keys
 * read as empty text, and the id comes from the id field or a counter. A numeric state moves
 * through requested, ready, shown, closed, failed and released. The lifecycle methods move that
 * state and report to MessageManager, with guards so repeated load, show, close or release events
 * report once, while clicks and rewards report every time. release also removes the slot from
 * AdManager2's registry.
 */
package ad.sdk.bridge.engine;

import ad.sdk.bridge.render.AdContainer;
import app.util2.PrefsStore;

import java.util.HashMap;
import java.util.Map;

/**
 * 游戏请求的一个广告位：保存请求参数，记录状态，并把加载、展示、点击、关闭、奖励与失败
 * 通过 MessageManager 回调给游戏。各管理器用不同的名字调用同一动作。
 */
public class AdSlot implements Request, ad.sdk.bridge.model.AdInfo {
    public static final String TYPE_BANNER = "banner";

    public static final String KEY_ID = "id";
    public static final String KEY_TYPE = "type";
    public static final String KEY_KEY = "key";
    public static final String KEY_PLACEMENT = "placementId";
    public static final String KEY_APP_KEY = "appKey";
    public static final String KEY_NAME = "name";
    public static final String KEY_EVENT_TAG = "eventTag";
    public static final String KEY_OPEN_TYPE = "openType";
    public static final String KEY_STYLE = "style";
    public static final String KEY_PROVIDER = "provider";
    public static final String KEY_DELAY = "delay";

    public static final int STATE_IDLE = 0;
    public static final int STATE_REQUESTED = 1;
    public static final int STATE_READY = 2;
    public static final int STATE_SHOWN = 3;
    public static final int STATE_CLOSED = 4;
    public static final int STATE_FAILED = 5;
    public static final int STATE_RELEASED = 6;

    public enum Kind { CLOSE, ERROR, SHOW, EXPOSE, CLICK }

    public interface OnDestroyListener {
        void onDestroy();
    }

    /**
     * Shared across all slots and used only when the parameters lack a numeric id; it starts at 1.
     */
    private static int nextId = 1;

    public final HashMap<String, String> props = new HashMap<String, String>();
    public final String data;
    public int id;
    public int state = STATE_IDLE;
    public String unitId;
    public String slotName;
    public boolean clicked;
    public boolean rewarded;
    public MessageRecord error;
    public AdContainer container;
    public OnDestroyListener onDestroyListener;

    public AdSlot(Map<String, String> properties) {
        if (properties != null) {
            props.putAll(properties);
        }
        // Snapshot of the parameters at construction; later putExtra calls do not change data.
        data = new org.json.JSONObject(props).toString();
        try {
            // get returns empty text for a missing id, which parseInt rejects: id "12" gives 12,
            // while no id or "abc" takes the next counter value.
            id = Integer.parseInt(get(KEY_ID));
        } catch (NumberFormatException e) {
            id = nextId++;
        }
    }

    public AdSlot(String json) {
        this(PrefsStore.parseJsonMap(json));
    }

    public String get(String key) {
        String value = props.get(key);
        return value == null ? "" : value;
    }

    @Override
    public int getId() {
        return id;
    }


    @Override
    public String getName() {
        // A name set through setSlotId takes precedence over the key.
        return slotName != null ? slotName : getKey();
    }

    // BannerAdManager compares the type with TYPE_BANNER by reference
    public String getAdType() {
        String type = get(KEY_TYPE);
        return TYPE_BANNER.equals(type) ? TYPE_BANNER : type;
    }


    public String getKey() {
        return get(KEY_KEY);
    }


    public String getPlacementId() {
        // A unit id set through setUnitId overrides the placement from the parameters.
        return unitId != null ? unitId : get(KEY_PLACEMENT);
    }



    public String getAppKey() {
        return get(KEY_APP_KEY);
    }



    public String getEventTag() {
        return get(KEY_EVENT_TAG);
    }

    public String getOpenType() {
        return get(KEY_OPEN_TYPE);
    }

    public int getStyle() {
        try {
            // A missing or non-numeric style gives 0.
            return Integer.parseInt(get(KEY_STYLE));
        } catch (NumberFormatException e) {
            return 0;
        }
    }

    public String getData() {
        return data;
    }

    public String getExtra(String key) {
        return get(key);
    }

    public void putExtra(String key, String value) {
        props.put(key, value);
    }

    public void setUnitId(String unitId) {
        this.unitId = unitId;
    }

    public void setSlotId(String slotName) {
        this.slotName = slotName;
    }

    public void setState(int state) {
        this.state = state;
    }

    public void setContainer(AdContainer container) {
        this.container = container;
        // Renders at once; the container must not be null, and its view group must already be set
        // or render does nothing.
        container.render();
    }

    public void setOnDestroyListener(OnDestroyListener listener) {
        this.onDestroyListener = listener;
    }

    public MessageRecord record(String value) {
        return new MessageRecord(getKey(), value, getAdType(), getPlacementId());
    }

    // 加载完成
    public void onLoaded() {
        // States are compared numerically, so loaded is reported only from idle or requested; a
        // repeat, or a load after show, close, failure or release, is ignored.
        if (state < STATE_READY) {
            state = STATE_READY;
            MessageManager.obtain().deliverResponse(this, record("loaded"));
        }
    }




    // 展示
    public void onShown() {
        // A repeated shown event does not finish the request again.
        if (state != STATE_SHOWN) {
            state = STATE_SHOWN;
            MessageManager.obtain().finishRequest(this);
        }
    }





    // 点击
    public void onClick() {
        clicked = true;
        MessageManager.obtain().dispatchResponse(this, record("click"));
    }





    // 关闭
    public void onClosed() {
        // A second close, or a close after release, reports nothing.
        if (state != STATE_CLOSED && state != STATE_RELEASED) {
            state = STATE_CLOSED;
            MessageManager.obtain().closeRequest(this);
        }
    }



    // 奖励
    public void onRewarded() {
        rewarded = true;
        MessageManager.obtain().dispatchResponse(this, record("reward"));
    }

    // 失败：位置、原因、错误码、错误信息
    public void reportFailure(String where, String reason, String code, String message) {
        // Sets failed unconditionally, even after release, and reports on every call.
        state = STATE_FAILED;
        error = new MessageRecord(where, reason, code, message);
        MessageManager.obtain().failRequest(this);
    }








    // 释放
    public void release() {
        // Makes release idempotent, so the destroy listener and clearRequest run at most once.
        if (state == STATE_RELEASED) {
            return;
        }
        state = STATE_RELEASED;
        if (onDestroyListener != null) {
            onDestroyListener.onDestroy();
        }
        MessageManager.obtain().clearRequest(this);
        // Removes by id, the same key that register used.
        AdManager2.getSharedInstance().slots.remove(id);
    }


    // 没有广告位的事件（开屏未带请求时）只计入事件统计
    public static void report(String event, Kind kind, String adId) {
        EventTracker.getInstance2().trackEvent(event);
    }

    public int getIntConfig(String key) {
        try {
            // Missing or non-numeric values give 0.
            return Integer.parseInt(get(key));
        } catch (NumberFormatException e) {
            return 0;
        }
    }

    public String getProvider() {
        return get(KEY_PROVIDER);
    }
}

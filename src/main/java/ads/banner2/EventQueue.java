/*
 * Routes ad slots to seven format-specific managers and holds them back until the mediation layer
 * reports that it has initialized. Slots enter through sendTrackingEvent or setPendingAndLogin
 * (one waiting slot in pending) or through enqueueOrSend (many waiting slots in pendingItems).
 * loginThenFlush starts initialization at most once at a time, and its success callback delivers
 * pending and replays every queued slot. routeAction, handleTracked and enqueueOrSend share one
 * ten-way type dispatch that picks the close, show or load call on the matching manager.
 */
package ads.banner2;

import android.app.Activity;
import android.text.TextUtils;

import ad.sdk.bridge.engine.ActivityHost;
import ad.sdk.bridge.engine.AdSlot;

import app.util2.Logger;

import app.strings.StringDecoder;
import app.strings.StringDecoder2;

import java.util.HashMap;
import java.util.Map;

public class EventQueue {

    /**
     * Shared instance, created lazily by getInstance and then reused by every caller.
     */
    public static EventQueue instance;

    /**
     * Each handler is built and init()-ed in the constructor, so a dispatch method never sees a
     * null manager.
     */
    public BannerAdManager queueHandler;
    public InterstitialManager typeHandler;
    public TemplateAdManager sendHandler;
    public FeedAdManager dropHandler;
    public SplashController retryHandler;
    public RewardVideoManager cacheHandler;
    public InterstitialAdManager uploadHandler;

    /**
     * The single slot that arrived before initialization. It is delivered in onSuccess and is not
     * cleared there.
     */
    public AdSlot pending;
    /**
     * Slots waiting for initialization, keyed by item.getKey(). A second slot with the same key
     * replaces the first, so only the later one is replayed. HashMap order means replay order is
     * not arrival order.
     */
    public Map<String, AdSlot> pendingItems = new HashMap<String, AdSlot>();
    /**
     * Set when an init request is in flight and reset only on failure. It stops a second init call
     * while the first is pending.
     */
    public boolean requesting;

    /**
     * Builds all seven managers and calls init() on each immediately, so the singleton is usable
     * as soon as it exists.
     */
    public EventQueue() {
        queueHandler = new BannerAdManager();
        queueHandler.init();
        typeHandler = new InterstitialManager();
        typeHandler.init();
        sendHandler = new TemplateAdManager();
        sendHandler.init();
        dropHandler = new FeedAdManager();
        dropHandler.init();
        retryHandler = new SplashController();
        retryHandler.init();
        cacheHandler = new RewardVideoManager();
        cacheHandler.init();
        uploadHandler = new InterstitialAdManager();
        uploadHandler.init();
    }

    /**
     * Creates the queue on the first call and returns that same object on every later call.
     */
    public static EventQueue getInstance() {
        if (instance == null) {
            instance = new EventQueue();
        }
        return instance;
    }

    /**
     * Wraps the arguments in an AdSlot. It delivers the slot now if mediation is ready; otherwise
     * it parks the slot and starts initialization with unitId as the app key and ua as the
     * delivery token.
     */
    public void sendTrackingEvent(String type, String unitId, String token, String ua) {
        // build AdSlot payload
        Map<String, String> properties = new HashMap<String, String>();
        // Four of the six entries carry the caller's arguments; the last two pair decoded keys
        // with fixed decoded values.
        properties.put(StringDecoder2.decode(new byte[]{}, 216), type);
        properties.put(StringDecoder2.decode(new byte[]{}, 207), unitId);
        properties.put(StringDecoder.decode(new byte[]{}, 194), token);
        properties.put(StringDecoder.decode(new byte[]{}, 254), ua);
        properties.put(StringDecoder2.decode(new byte[]{}, 137), StringDecoder.decode(new byte[]{}, 69));
        properties.put(StringDecoder.decode(new byte[]{}, 226), StringDecoder2.decode(new byte[]{}, 216));
        AdSlot adSlot = new AdSlot(properties);
        // Only one slot can wait here. A second call before initialization finishes overwrites
        // pending, so only the newest slot is delivered.
        if (!MediationManager.getInstance().isInitialized()) {
            // not initialized yet: keep the slot and start initialization
            pending = adSlot;
            loginThenFlush(unitId, ua);
            return;
        }
        deliver(adSlot, ua);
    }

    /**
     * Close/release path: picks the manager for the slot's ad type and hands the slot to its
     * teardown call. The ad type must not be null, because hashCode is called on it directly.
     */
    public void routeAction(AdSlot item) {
        String eventType = item.getAdType();
        Logger.log(StringDecoder2.decode(new byte[]{}, 48), StringDecoder2.decode(new byte[]{}, 29) + eventType);

        // match on the hash first, then confirm the exact type
        int action;
        // The hash only narrows the candidates; equals confirms the exact string. A type whose
        // hash collides with a case label but fails equals gets action -1, and nothing is called.
        switch (eventType.hashCode()) {
            case -2143881299:
                action = eventType.equals(StringDecoder.decode(new byte[]{}, 121)) ? 0 : -1;
                break;
            case -1733298371:
                action = eventType.equals(StringDecoder2.decode(new byte[]{}, 247)) ? 1 : -1;
                break;
            case -1643404568:
                action = eventType.equals(StringDecoder.decode(new byte[]{}, 70)) ? 2 : -1;
                break;
            case -1396342996:
                action = eventType.equals(StringDecoder2.decode(new byte[]{}, 180)) ? 3 : -1;
                break;
            case -985760068:
                action = eventType.equals(StringDecoder.decode(new byte[]{}, 150)) ? 4 : -1;
                break;
            case -895866265:
                action = eventType.equals(StringDecoder.decode(new byte[]{}, 51)) ? 5 : -1;
                break;
            case 108417:
                action = eventType.equals(StringDecoder.decode(new byte[]{}, 46)) ? 6 : -1;
                break;
            case 112202875:
                action = eventType.equals(StringDecoder.decode(new byte[]{}, 27)) ? 7 : -1;
                break;
            case 115328330:
                action = eventType.equals(StringDecoder2.decode(new byte[]{}, 63)) ? 8 : -1;
                break;
            case 433879839:
                action = eventType.equals(StringDecoder2.decode(new byte[]{}, 168)) ? 9 : -1;
                break;
            default:
                action = -1;
                break;
        }

        // Actions 0, 1, 2 and 6 all go to the feed manager, and 4 and 9 both go to uploadHandler.
        // Any unmatched type (-1) falls to default and is silently ignored.
        switch (action) {
            case 0:
            case 1:
            case 2:
            case 6:
                dropHandler.disposeAd(item);
                break;
            case 3:
                queueHandler.cacheAd(item);
                break;
            case 4:
            case 9:
                uploadHandler.destroyAd(item);
                break;
            case 5:
                retryHandler.releaseSplash(item);
                break;
            case 7:
                cacheHandler.closeAd(item);
                break;
            case 8:
                sendHandler.onAdClosed(item);
                break;
            default:
                break;
        }
    }

    /**
     * Starts initialization using only the first argument as the app key. An empty argument list
     * throws ArrayIndexOutOfBoundsException, and the method returns true whether or not init later
     * succeeds.
     */
    public boolean startWith(String... params) {
        String appKey = params[0];
        loginThenFlush(appKey, null);
        return true;
    }

    /**
     * Starts mediation init unless it is already done or already requested. The token is captured
     * by the callback and later used to deliver pending; from startWith it is null.
     */
    public void loginThenFlush(String appKey, final String token) {
        if (!MediationManager.getInstance().isInitialized() && !requesting) {
            requesting = true;
            // Initialization is asynchronous. Both pending and pendingItems are touched again only
            // inside these callbacks.
            MediationManager.getInstance().init(appKey, new MediationManager.InitCallback() {
                @Override
                public void onSuccess() {
                    String logMsg = StringDecoder2.decode(new byte[]{}, 226) + pendingItems.size();
                    Logger.log(StringDecoder.decode(new byte[]{}, 179), logMsg);
                    // deliver the slot that waited for initialization
                    if (pending != null) {
                        // The waiting slot is delivered before the queued ones are replayed.
                        // deliver uses the token to choose between the splash and feed managers.
                        deliver(pending, token);
                    }
                    // flush pending ad events
                    if (pendingItems != null && pendingItems.size() > 0) {
                        // Each queued slot re-enters enqueueOrSend, which sends it to its
                        // manager's load call when mediation reports initialized.
                        for (AdSlot item : pendingItems.values()) {
                            enqueueOrSend(item);
                        }
                        // The map is cleared only after the loop, because removing entries while
                        // iterating values() would throw ConcurrentModificationException.
                        pendingItems.clear();
                    }
                }

                // Clearing the flag lets a later startWith or sendTrackingEvent call init again.
                // Queued slots stay where they are.
                @Override
                public void onFailed(int error) {
                    // keep the queued slots; a later start may retry
                    requesting = false;
                }
            });
        }
    }

    /**
     * Show path: the same type dispatch as routeAction, but it passes the ActivityHost so the
     * chosen manager can display the ad.
     */
    public void handleTracked(AdSlot item, ActivityHost activity) {
        String eventType = item.getAdType();

        // match on the hash first, then confirm the exact type
        int action;
        switch (eventType.hashCode()) {
            case -2143881299:
                action = eventType.equals(StringDecoder2.decode(new byte[]{}, 33)) ? 0 : -1;
                break;
            case -1733298371:
                action = eventType.equals(StringDecoder2.decode(new byte[]{}, 215)) ? 1 : -1;
                break;
            case -1643404568:
                action = eventType.equals(StringDecoder.decode(new byte[]{}, 78)) ? 2 : -1;
                break;
            case -1396342996:
                action = eventType.equals(StringDecoder.decode(new byte[]{}, 141)) ? 3 : -1;
                break;
            case -985760068:
                action = eventType.equals(StringDecoder2.decode(new byte[]{}, 142)) ? 4 : -1;
                break;
            case -895866265:
                action = eventType.equals(StringDecoder.decode(new byte[]{}, 225)) ? 5 : -1;
                break;
            case 108417:
                action = eventType.equals(StringDecoder.decode(new byte[]{}, 13)) ? 6 : -1;
                break;
            case 112202875:
                action = eventType.equals(StringDecoder.decode(new byte[]{}, 67)) ? 7 : -1;
                break;
            case 115328330:
                action = eventType.equals(StringDecoder.decode(new byte[]{}, 10)) ? 8 : -1;
                break;
            case 433879839:
                action = eventType.equals(StringDecoder2.decode(new byte[]{}, 46)) ? 9 : -1;
                break;
            default:
                action = -1;
                break;
        }

        // Example: a type that hashes to -1396342996 and passes equals gets action 3, so
        // queueHandler.requestBanner runs with this activity.
        switch (action) {
            case 0:
            case 1:
            case 2:
            case 6:
                dropHandler.showAd(item, activity);
                break;
            case 3:
                queueHandler.requestBanner(item, activity);
                break;
            // Actions 4 and 9 log the type, id and key, then both call uploadHandler.showAd.
            case 4:
                Logger.log(StringDecoder.decode(new byte[]{}, 50),
                        StringDecoder2.decode(new byte[]{}, 0) + eventType + StringDecoder2.decode(new byte[]{}, 166) + item.getId() + StringDecoder.decode(new byte[]{}, 161) + item.getKey());
                uploadHandler.showAd(item, activity);
                break;
            case 5:
                retryHandler.showSplashAt(item, activity);
                break;
            case 7:
                String logMsg = StringDecoder2.decode(new byte[]{}, 156) + eventType + StringDecoder.decode(new byte[]{}, 15) + item.getId() + StringDecoder2.decode(new byte[]{}, 190) + item.getKey();
                Logger.log(StringDecoder.decode(new byte[]{}, 31), logMsg);
                cacheHandler.showAd(item, activity);
                break;
            case 8:
                sendHandler.onAdPrepared(item, activity);
                break;
            case 9:
                Logger.log(StringDecoder2.decode(new byte[]{}, 89),
                        StringDecoder.decode(new byte[]{}, 190) + eventType + StringDecoder.decode(new byte[]{}, 104) + item.getId() + StringDecoder.decode(new byte[]{}, 159) + item.getKey());
                uploadHandler.showAd(item, activity);
                break;
            default:
                break;
        }
    }

    /**
     * Hands the slot to every one of the seven managers in turn without checking its type. This is
     * the only place typeHandler is used.
     */
    public void releaseItem(AdSlot item) {
        queueHandler.releaseAd(item);
        typeHandler.destroyAd(item);
        sendHandler.removeAd(item);
        dropHandler.releaseAd(item);
        retryHandler.showSplash(item);
        cacheHandler.destroyAd(item);
        uploadHandler.discardAd(item);
    }

    /**
     * Load path. Before initialization the slot is only stored under its key; after initialization
     * it is dispatched by type to a manager's load call.
     */
    public void enqueueOrSend(AdSlot item) {
        String eventType = item.getAdType();
        if (!MediationManager.getInstance().isInitialized()) {
            // queue until initialized
            pendingItems.put(item.getKey(), item);
            return;
        }
        Logger.log(StringDecoder2.decode(new byte[]{}, 145),
                StringDecoder2.decode(new byte[]{}, 192) + eventType + StringDecoder2.decode(new byte[]{}, 56) + item.getId() + StringDecoder2.decode(new byte[]{}, 34) + pendingItems.size());

        // match on the hash first, then confirm the exact type
        int action = -1;
        switch (eventType.hashCode()) {
            case -2143881299:
                if (eventType.equals(StringDecoder.decode(new byte[]{}, 51))) {
                    action = 0;
                }
                break;
            case -1733298371:
                if (eventType.equals(StringDecoder2.decode(new byte[]{}, 140))) {
                    action = 1;
                }
                break;
            case -1643404568:
                if (eventType.equals(StringDecoder2.decode(new byte[]{}, 196))) {
                    action = 2;
                }
                break;
            case -1396342996:
                if (eventType.equals(StringDecoder.decode(new byte[]{}, 110))) {
                    action = 3;
                }
                break;
            case -985760068:
                if (eventType.equals(StringDecoder2.decode(new byte[]{}, 8))) {
                    action = 4;
                }
                break;
            case -895866265:
                if (eventType.equals(StringDecoder.decode(new byte[]{}, 75))) {
                    action = 5;
                }
                break;
            case 108417:
                if (eventType.equals(StringDecoder.decode(new byte[]{}, 200))) {
                    action = 6;
                }
                break;
            case 112202875:
                if (eventType.equals(StringDecoder.decode(new byte[]{}, 99))) {
                    action = 7;
                }
                break;
            case 115328330:
                if (eventType.equals(StringDecoder2.decode(new byte[]{}, 41))) {
                    action = 8;
                }
                break;
            case 433879839:
                if (eventType.equals(StringDecoder.decode(new byte[]{}, 94))) {
                    action = 9;
                }
                break;
            default:
                break;
        }

        // The mapping mirrors the other two dispatchers. Feed types share loadIfSupported, and
        // actions 4 and 9 both call uploadHandler.loadAd after logging.
        switch (action) {
            case 0:
            case 1:
            case 2:
            case 6:
                dropHandler.loadIfSupported(item);
                break;
            case 3:
                queueHandler.pauseAd(item);
                break;
            case 4:
                Logger.log(StringDecoder2.decode(new byte[]{}, 189),
                        StringDecoder2.decode(new byte[]{}, 254) + eventType + StringDecoder2.decode(new byte[]{}, 17) + item.getId() + StringDecoder.decode(new byte[]{}, 17) + item.getKey());
                uploadHandler.loadAd(item);
                break;
            case 5:
                retryHandler.finishSplash(item);
                break;
            case 7:
                String logMsg = StringDecoder.decode(new byte[]{}, 224) + eventType + StringDecoder2.decode(new byte[]{}, 218) + item.getId() + StringDecoder.decode(new byte[]{}, 49) + item.getKey();
                Logger.log(StringDecoder.decode(new byte[]{}, 211), logMsg);
                cacheHandler.loadAd(item);
                break;
            case 8:
                sendHandler.loadAdAsync(item);
                break;
            case 9:
                Logger.log(StringDecoder.decode(new byte[]{}, 120),
                        StringDecoder2.decode(new byte[]{}, 153) + eventType + StringDecoder.decode(new byte[]{}, 185) + item.getId() + StringDecoder.decode(new byte[]{}, 149) + item.getKey());
                uploadHandler.loadAd(item);
                break;
            default:
                break;
        }
    }

    /**
     * Picks the manager for an initial slot from the token alone. A token equal to the decoded
     * constant goes to the splash manager; anything else, including null, goes to the feed
     * manager's reloadAd. TextUtils.equals treats two nulls as equal and one null as unequal.
     */
    public final void deliver(AdSlot item, String token) {
        if (TextUtils.equals(token, StringDecoder2.decode(new byte[]{}, 97))) {
            retryHandler.attachSplash(item);
        } else {
            dropHandler.reloadAd(item);
        }
    }

    /**
     * Same flow as the end of sendTrackingEvent, but it takes the app key from the slot itself and
     * replaces any slot already in pending.
     */
    public void setPendingAndLogin(AdSlot setup, String ua) {
        if (!MediationManager.getInstance().isInitialized()) {
            this.pending = setup;
            loginThenFlush(setup.getAppKey(), ua);
        } else {
            deliver(setup, ua);
        }
    }

    /**
     * Empty callback; the queue does nothing when an activity becomes ready.
     */
    public void onActivityReady(Activity activity) {}

}

/*
 * Routes request lifecycle events from a shared singleton to observers registered by name or id.
 * The public maps are filled by callers. Listeners in handlers, keyed by request name, get
 * results, removals and timeouts. Callbacks are looked up by id first and then by name, and get
 * open, cancel, response, fail and close events. Every notifier silently does nothing when no
 * matching observer is found.
 */
package ad.sdk.bridge.engine;

import android.text.TextUtils;

import app.strings.StringDecoder;
import app.strings.StringDecoder2;
import ad.sdk.bridge.model.AdInfo;
import app.util2.Logger;
import app.singleton.SingletonBase;

import java.util.HashMap;

public class MessageManager extends SingletonBase {

	/**
	 * Fetches the shared instance from SingletonBase using this class as the key, then casts it.
	 */
	public static MessageManager obtain() {
		return (MessageManager) getInstance(MessageManager.class);
	}

	public interface Listener {
		void onResult(Request request, MessageRecord messageRecord);

		void onRemove(Request request);

		void onTimeout();
	}

	public interface Callback {
		void onOpen(Request request);

		void onCancel(Request request);

		void onResponse(Request request, MessageRecord messageRecord);

		void onFail(Request request);

		void onClose(Request request);
	}

	/**
	 * Listeners keyed by request name, used by dispatchResponse, clearRequest and clearByName.
	 */
	public final HashMap<String, Listener> handlers = new HashMap<String, Listener>();
	public final HashMap<String, Callback> callbacks = new HashMap<String, Callback>();
	/**
	 * Callbacks keyed by request id; a match here wins over a match by name in callbacks.
	 */
	public final HashMap<Integer, Callback> callbacksById = new HashMap<Integer, Callback>();

	/**
	 * Simply delegates to AdManager2; none of this class's maps are involved.
	 */
	public AdInfo lookupService(String uri) {
		return AdManager2.getSharedInstance().requestAdWithDefaults(uri);
	}

	public void dispatchResponse(Request request, MessageRecord result) {
		Listener handler = findHandler(request);
		if (handler != null) {
			handler.onResult(request, result);
		}
	}

	public void cancelRequest(Request request) {
		Callback callback = findCallback(request);
		if (callback != null) {
			callback.onCancel(request);
		}
	}

	public void clearRequest(Request request) {
		Listener handler = findHandler(request);
		if (handler != null) {
			handler.onRemove(request);
		}
	}

	/**
	 * Looks the name up directly, so unlike findHandler it does not reject a null or empty name
	 * first.
	 */
	public void clearByName(String name) {
		Listener handler = handlers.get(name);
		if (handler != null) {
			handler.onTimeout();
		}
	}

	/**
	 * Returns null for a null request or an empty name, so callers skip the notification.
	 */
	public final Listener findHandler(Request request) {
		if (request == null || TextUtils.isEmpty(request.getName())) {
			return null;
		}
		return handlers.get(request.getName());
	}

	public void deliverResponse(Request request, MessageRecord response) {
		final Callback callback = findCallback(request);
		if (callback != null) {
			callback.onResponse(request, response);
		}
	}

	/**
	 * Despite its name, this fires the callback's onOpen hook.
	 */
	public void finishRequest(Request request) {
		final Callback callback = findCallback(request);
		if (callback != null) {
			callback.onOpen(request);
		}
	}

	/**
	 * Drops only the id-keyed entry. A callback registered by name in callbacks stays, so later
	 * lookups can still find it by name.
	 */
	public final void removeById(Request request) {
		if (request != null && callbacksById.size() > 0) {
			callbacksById.remove(Integer.valueOf(request.getId()));
		}
	}

	/**
	 * Logs the size of callbacks before the lookup. After onClose the id entry is removed, so a
	 * second close for the same id falls back to a lookup by name.
	 */
	public void closeRequest(Request request) {
		String message = StringDecoder.decode(new byte[]{}, 78) + callbacks.size();
		Logger.log(StringDecoder.decode(new byte[]{}, 198), message);
		Callback callback = findCallback(request);
		if (callback != null) {
			Logger.log(StringDecoder.decode(new byte[]{}, 227),
					StringDecoder.decode(new byte[]{}, 222));
			callback.onClose(request);
			removeById(request);
		}
	}

	// Looks the callback up by id first, then falls back to the name.
	public final Callback findCallback(Request request) {
		if (request != null) {
			// For example, id 5 in callbacksById returns that callback even if the request's name
			// maps to a different one.
			if (callbacksById.size() > 0 && callbacksById.containsKey(request.getId())) {
				return callbacksById.get(request.getId());
			}
			// With no name-keyed callbacks or an empty name, the result is null.
			if (callbacks.size() <= 0 || TextUtils.isEmpty(request.getName())) {
				return null;
			}
			return callbacks.get(request.getName());
		}
		return null;
	}

	public void failRequest(Request request) {
		final Callback callback = findCallback(request);
		// This log runs whether or not a callback was found; the next log runs only when one was.
		Logger.log(StringDecoder.decode(new byte[]{}, 37),
				StringDecoder.decode(new byte[]{}, 97));
		if (callback != null) {
			Logger.log(StringDecoder.decode(new byte[]{}, 137),
					StringDecoder2.decode(new byte[]{}, 79));
			callback.onFail(request);
		}
	}

}

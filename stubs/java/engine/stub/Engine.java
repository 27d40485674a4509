package engine.stub;

import com.brarivan.SdkBridge;

import ad.sdk.bridge.engine.MessageManager;
import ad.sdk.bridge.engine.MessageRecord;
import ad.sdk.bridge.engine.Request;

/**
 * Stand-in for the game engine's side: its start step. It hands the pay module's listener to the engine
 * (SdkBridge.initCallbacks) and registers one Listener and one Callback in MessageManager under the name
 * its ad calls carry (their "key"); each event they get is recorded in the stand-in native library
 * (stubs/native/engine.c) as "<method> <request id>[,<value>]", read back by NativeRecord.
 */
public final class Engine implements MessageManager.Listener, MessageManager.Callback {
    public static final String NAME = "game";

    public static void start() {
        SdkBridge.initCallbacks();
        Engine engine = new Engine();
        MessageManager.obtain().handlers.put(NAME, engine);
        MessageManager.obtain().callbacks.put(NAME, engine);
    }

    private static native void record(String method, Object... args);

    @Override public void onResult(Request request, MessageRecord record) { record("onResult", request.getId(), record.getValue()); }
    @Override public void onRemove(Request request) { record("onRemove", request.getId()); }
    @Override public void onTimeout() { record("onTimeout"); }
    @Override public void onOpen(Request request) { record("onOpen", request.getId()); }
    @Override public void onCancel(Request request) { record("onCancel", request.getId()); }
    @Override public void onResponse(Request request, MessageRecord record) { record("onResponse", request.getId(), record.getValue()); }
    @Override public void onFail(Request request) { record("onFail", request.getId()); }
    @Override public void onClose(Request request) { record("onClose", request.getId()); }
}

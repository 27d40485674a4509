package engine.stub;

/**
 * Stand-in for the game engine's side: the config values the engine answers
 * com.config.RemoteConfig with (stubs/native/engine.c). Empty until set here.
 */
public final class EngineConfig {

    public static native void put(String key, String value);

    public static native void clear();
}

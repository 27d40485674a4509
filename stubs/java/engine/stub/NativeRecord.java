package engine.stub;

/**
 * Stand-in for the game engine's side: reads back what the stand-in native library
 * (stubs/native/engine.c) was handed, one line per call, oldest first.
 */
public final class NativeRecord {

    public static native String[] calls();

    public static native void clear();
}

// Stand-in for the game engine's Java core (outside code, not rebuilt). The
// engine's native side is the stand-in library in stubs/native, which the
// app's start code loads; nothing else is left to start here.
package com.core;

public final class SdkCore {

    private SdkCore() {
    }

    public static void init() {
    }
}

package com.dorrevik.util;

/**
 * Part of the Dorrevik channel SDK stand-in: its resource index. The values are the ids that
 * src/main/res/values/public.xml pins for layout dorrevik_restart_game and its button.
 */
public final class x {
    public static final class h {
        public static final int aB = 0x7f03000b;
    }

    public static final class f {
        public static final int eG = 0x7f080029;
    }
}

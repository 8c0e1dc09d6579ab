/*
 * Stand-in: the app's decoder of its hidden strings is not part of this code and is not rebuilt.
 * This stand-in decodes nothing: it returns its argument unchanged.
 */
package com.lanlevo.controlremotototalplay.Utils;

public final class TextCodec {
    private TextCodec() {
    }

    public static String decode(String hidden) {
        return hidden;
    }
}

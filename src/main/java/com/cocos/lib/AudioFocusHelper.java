/*
 * Wraps creation of an AudioFocusRequest builder for a given focus-gain type.
 */
package com.cocos.lib;

import android.media.AudioFocusRequest;

public abstract class AudioFocusHelper {
    public static AudioFocusRequest.Builder createBuilder(int focusGain) {
        return new AudioFocusRequest.Builder(focusGain);
    }
}

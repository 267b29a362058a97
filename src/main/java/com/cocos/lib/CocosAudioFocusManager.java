/*
 * Tracks whether the app holds audio focus. requestAudioFocus asks for gain through the API that
 * fits the Android version and records a refusal as lost. The shared listener records later losses
 * and gains, and abandonAudioFocus gives focus back the same way it was taken.
 */
package com.cocos.lib;

import android.content.Context;
import android.media.AudioFocusRequest;
import android.media.AudioManager;
import android.os.Build;

class CocosAudioFocusManager {
    private static boolean isAudioFocusLost = false;
    /**
     * Kept so that abandonAudioFocus can release the same request object on Android O and above.
     */
    private static AudioFocusRequest sFocusRequest;

    /**
     * Any loss (permanent or transient) marks focus as lost until it is gained again.
     */
    private static final AudioManager.OnAudioFocusChangeListener sFocusListener =
            focusChange -> isAudioFocusLost = focusChange != AudioManager.AUDIOFOCUS_GAIN;

    static void requestAudioFocus(Context context) {
        AudioManager audioManager = (AudioManager) context.getSystemService(Context.AUDIO_SERVICE);
        int result;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            sFocusRequest = AudioFocusHelper.createBuilder(AudioManager.AUDIOFOCUS_GAIN)
                    .setOnAudioFocusChangeListener(sFocusListener)
                    .build();
            result = audioManager.requestAudioFocus(sFocusRequest);
        } else {
            result = audioManager.requestAudioFocus(sFocusListener, AudioManager.STREAM_MUSIC,
                    AudioManager.AUDIOFOCUS_GAIN);
        }
        isAudioFocusLost = result != AudioManager.AUDIOFOCUS_REQUEST_GRANTED;
    }

    static void abandonAudioFocus(Context context) {
        AudioManager audioManager = (AudioManager) context.getSystemService(Context.AUDIO_SERVICE);
        // If no request was ever built, the listener form is used even on Android O and above.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O && sFocusRequest != null) {
            audioManager.abandonAudioFocusRequest(sFocusRequest);
        } else {
            audioManager.abandonAudioFocus(sFocusListener);
        }
    }

    static boolean shouldRequestAudioFocus() {
        return isAudioFocusLost;
    }
}

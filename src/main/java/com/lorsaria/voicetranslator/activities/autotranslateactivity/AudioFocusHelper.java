/*
 * Wraps creation of an AudioFocusRequest.Builder for a given focus gain type and returns it
 * unconfigured.
 */
package com.lorsaria.voicetranslator.activities.autotranslateactivity;

import android.media.AudioFocusRequest;

public abstract class AudioFocusHelper {
    public static AudioFocusRequest.Builder createFocusRequestBuilder(int focusGainType) {
        return new AudioFocusRequest.Builder(focusGainType);
    }
}

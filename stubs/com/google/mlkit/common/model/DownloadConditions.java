// Stand-in for ML Kit's DownloadConditions (com.google.mlkit, not served here); the stand-in downloads under any condition.
package com.google.mlkit.common.model;

public class DownloadConditions {
    private DownloadConditions() {
    }

    public static class Builder {
        public DownloadConditions build() {
            return new DownloadConditions();
        }
    }
}

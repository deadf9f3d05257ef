// Stand-in for ML Kit's TranslateRemoteModel (com.google.mlkit:translate, not served here): one language's model.
package com.google.mlkit.nl.translate;

import com.google.mlkit.common.model.RemoteModel;

/**
 * Holds one language code; two models are equal exactly when their codes match.
 */
public class TranslateRemoteModel extends RemoteModel {
    private final String language;

    private TranslateRemoteModel(String language) {
        this.language = language;
    }

    public String getLanguage() {
        return language;
    }

    @Override
    public boolean equals(Object other) {
        return other instanceof TranslateRemoteModel && ((TranslateRemoteModel) other).language.equals(language);
    }

    @Override
    public int hashCode() {
        return language.hashCode();
    }

    public static class Builder {
        private final String language;

        public Builder(String language) {
            this.language = language;
        }

        public TranslateRemoteModel build() {
            return new TranslateRemoteModel(language);
        }
    }
}

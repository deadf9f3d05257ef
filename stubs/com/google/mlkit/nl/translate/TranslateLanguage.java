// Stand-in for ML Kit's TranslateLanguage (com.google.mlkit:translate, not served here): the language codes that
// the stand-in translator can download.
package com.google.mlkit.nl.translate;

import java.util.Arrays;
import java.util.Collections;
import java.util.List;

public final class TranslateLanguage {
    public static final String ENGLISH = "en";
    public static final String SPANISH = "es";
    public static final String FRENCH = "fr";
    public static final String GERMAN = "de";
    public static final String ITALIAN = "it";
    public static final String PORTUGUESE = "pt";

    /**
     * ML Kit has a constant for each of its languages; here only six do.
     */
    private static final List<String> ALL = Collections.unmodifiableList(Arrays.asList(
            ENGLISH, SPANISH, FRENCH, GERMAN, ITALIAN, PORTUGUESE,
            "ar", "bn", "hi", "ja", "ko", "nl", "pl", "ru", "sv", "tr", "ur", "zh"));

    private TranslateLanguage() {
    }

    public static List<String> getAllLanguages() {
        return ALL;
    }
}

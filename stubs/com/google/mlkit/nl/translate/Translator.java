// Stand-in for ML Kit's Translator (com.google.mlkit:translate, not served here).
package com.google.mlkit.nl.translate;

import com.google.android.gms.tasks.Task;

public interface Translator {
    Task<String> translate(String text);
}

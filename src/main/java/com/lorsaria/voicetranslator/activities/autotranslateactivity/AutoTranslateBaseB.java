/*
 * Declares an empty abstract class with no fields or methods.
 */
package com.lorsaria.voicetranslator.activities.autotranslateactivity;

public abstract class AutoTranslateBaseB {
}

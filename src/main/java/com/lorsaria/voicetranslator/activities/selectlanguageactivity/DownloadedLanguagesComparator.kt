/*
 * Sorts LanguageModel items by languageName with the given string comparator; the activity passes
 * case-insensitive order to sort the downloaded languages.
 */
package com.lorsaria.voicetranslator.activities.selectlanguageactivity

import com.lorsaria.voicetranslator.datalayers.models.LanguageModel

import java.util.Comparator

class DownloadedLanguagesComparator(private val comparator: Comparator<String>) :
    Comparator<LanguageModel> {

    override fun compare(o1: LanguageModel, o2: LanguageModel): Int {

        return (comparator.compare(o1.languageName, o2.languageName))
    }

}

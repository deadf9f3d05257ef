/*
 * Sorts LanguageModel items by languageName with the given string comparator; a null first item or
 * name makes the let return null, so !! throws.
 */
package com.lorsaria.voicetranslator.activities.selectlanguageactivity

import com.lorsaria.voicetranslator.datalayers.models.LanguageModel

import java.util.Comparator

class AllLanguagesComparator(private val comparator: Comparator<String>) : Comparator<LanguageModel> {

    override fun compare(language1: LanguageModel?, language2: LanguageModel?): Int {
        return language1?.languageName?.let {
            comparator.compare(it,
                language2?.languageName
            )
        }!!
    }
}

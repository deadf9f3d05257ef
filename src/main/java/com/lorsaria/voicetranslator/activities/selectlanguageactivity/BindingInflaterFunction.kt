/*
 * Inflates the select-language screen's view binding from a LayoutInflater, given as a function
 * object to the activity's base class constructor.
 */
package com.lorsaria.voicetranslator.activities.selectlanguageactivity

import android.view.LayoutInflater

import com.lorsaria.voicetranslator.databinding.ActivitySelectLanguageBinding

object BindingInflaterFunction : Function1<LayoutInflater, ActivitySelectLanguageBinding> {
    override fun invoke(inflater: LayoutInflater): ActivitySelectLanguageBinding {
        return ActivitySelectLanguageBinding.inflate(inflater)
    }

}

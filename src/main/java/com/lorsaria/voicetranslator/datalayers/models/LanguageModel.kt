/*
 * Mutable pair of a language code and its display name.
 */
package com.lorsaria.voicetranslator.datalayers.models

data class LanguageModel(
  var languageCode: String,
  var languageName: String,
)

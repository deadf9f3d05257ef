/*
 * Saved translation; isSelected and isSpeaking sit in the body, so equals, hashCode and copy
 * ignore them.
 */
package com.lorsaria.voicetranslator.datalayers.models

data class SaveTranslatedTextModel(
  val id: Int = 0,
  val fromText: String,
  val toText: String,
  val from: String,
  val to: String,
  val date: Long
) {
  var isSelected: Boolean = false
  var isSpeaking: Boolean = false
}

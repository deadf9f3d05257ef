/*
 * Translates text with ML Kit on-device models and saves or updates translations through an
 * optional DAO. translate starts both model downloads and builds a translator for the language
 * pair. The translation runs only after both downloads succeed. With a null dao, saving and
 * updating do nothing.
 */
package repository

import com.google.android.gms.tasks.Task
import com.google.android.gms.tasks.Tasks
import com.google.mlkit.common.model.DownloadConditions
import com.google.mlkit.common.model.RemoteModelManager
import com.google.mlkit.nl.translate.TranslateRemoteModel
import com.google.mlkit.nl.translate.Translation
import com.google.mlkit.nl.translate.TranslatorOptions
import com.lorsaria.voicetranslator.datalayers.database.daos.SavedTextDao
import com.lorsaria.voicetranslator.datalayers.models.SaveTranslatedTextModel

class TranslationRepository(
  private val modelManager: RemoteModelManager,
  private val dao: SavedTextDao?,
) {
  /** Downloads the models of both languages if needed, then translates [text]. */
  fun translate(text: String, from: String, to: String): Task<String> {
    val conditions = DownloadConditions.Builder().build()
    val downloads = listOf(from, to).map {
      modelManager.download(TranslateRemoteModel.Builder(it).build(), conditions)
    }
    val translator = Translation.getClient(
      TranslatorOptions.Builder().setSourceLanguage(from).setTargetLanguage(to).build()
    )
    // whenAll fails if either download fails; onSuccessTask then skips the translation, and the
    // returned task carries that failure.
    return Tasks.whenAll(downloads).onSuccessTask { translator.translate(text) }
  }

  fun saveTranslation(model: SaveTranslatedTextModel) {
    dao?.saveTranslatedText(model)
  }

  fun updateTranslation(model: SaveTranslatedTextModel) {
    dao?.updateSavedText(model)
  }
}

/*
 * Supplies the language picker with two lists: every language ML Kit translation supports, built
 * once at construction, and the languages whose translation models are on the device, first loaded
 * in init. Codes become LanguageModel entries named in the default locale. downloadLanguage only
 * starts a download and returns its Task; the downloaded list does not update on its own and needs
 * another loadDownloadedLanguages call.
 */
package viewmodel

import android.app.Application
import androidx.lifecycle.AndroidViewModel
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import com.google.android.gms.tasks.Task
import com.google.mlkit.common.model.DownloadConditions
import com.google.mlkit.common.model.RemoteModelManager
import com.google.mlkit.nl.translate.TranslateLanguage
import com.google.mlkit.nl.translate.TranslateRemoteModel
import com.lorsaria.voicetranslator.datalayers.models.LanguageModel
import java.util.Locale

class SelectLanguageViewModel(application: Application) : AndroidViewModel(application) {
  private val modelManager = RemoteModelManager.getInstance()
  private val allLanguages = MutableLiveData(TranslateLanguage.getAllLanguages().map { toModel(it) })
  private val downloadedLanguages = MutableLiveData<List<LanguageModel>>()

  init {
    loadDownloadedLanguages()
  }

  /**
   * The display name uses the default locale, so with an English default "nl" becomes ("nl",
   * "Dutch").
   */
  private fun toModel(code: String) = LanguageModel(code, Locale(code).displayName)

  fun getAllLanguages(): LiveData<List<LanguageModel>> = allLanguages

  fun getDownloadedLanguages(): LiveData<List<LanguageModel>> = downloadedLanguages

  fun loadDownloadedLanguages() {
    modelManager.getDownloadedModels(TranslateRemoteModel::class.java).addOnSuccessListener { models ->
      downloadedLanguages.value = models.map { toModel(it.language) }
    }
  }

  fun downloadLanguage(languageCode: String): Task<Void> =
    modelManager.download(TranslateRemoteModel.Builder(languageCode).build(), DownloadConditions.Builder().build())
}

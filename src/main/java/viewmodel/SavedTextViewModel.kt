/*
 * Gives a screen the saved-translation table as LiveData and deletes rows by id through the
 * database's DAO. If AppDatabase.getInstance returns null, the DAO is null, savedTexts is null and
 * deleteText does nothing.
 */
package viewmodel

import android.app.Application
import androidx.lifecycle.AndroidViewModel
import androidx.lifecycle.LiveData
import com.lorsaria.voicetranslator.datalayers.database.AppDatabase
import com.lorsaria.voicetranslator.datalayers.models.SaveTranslatedTextModel

class SavedTextViewModel(application: Application) : AndroidViewModel(application) {
  private val dao = AppDatabase.getInstance(application)?.savedTextDao()

  /** Every saved entry, in the order the table holds them; refreshed after each change. */
  val savedTexts: LiveData<List<SaveTranslatedTextModel>>? = dao?.getAllTranslatedText()

  fun deleteText(id: Int) {
    dao?.deleteTranslatedText(id)
  }
}

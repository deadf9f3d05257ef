/*
 * Declares the operations on saved translation records: an observable list of all rows, lookup by
 * integer id, insert, update and delete by id.
 */
package com.lorsaria.voicetranslator.datalayers.database.daos;

import androidx.lifecycle.LiveData;

import com.lorsaria.voicetranslator.datalayers.models.SaveTranslatedTextModel;

import java.util.List;

public interface SavedTextDao {

    LiveData<List<SaveTranslatedTextModel>> getAllTranslatedText();

    SaveTranslatedTextModel getTranslatedText(int id);

    void saveTranslatedText(SaveTranslatedTextModel saveTranslatedText);

    void updateSavedText(SaveTranslatedTextModel saveTranslatedTextModel);

    void deleteTranslatedText(int id);
}

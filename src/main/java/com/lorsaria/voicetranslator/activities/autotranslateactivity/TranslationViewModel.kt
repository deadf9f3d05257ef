/*
 * Builds one repository from the ML Kit model manager and the database DAO at construction, then
 * hands translation straight to it and runs saves and updates as coroutines tied to the ViewModel.
 */
package com.lorsaria.voicetranslator.activities.autotranslateactivity

import android.app.Application

import androidx.lifecycle.AndroidViewModel
import androidx.lifecycle.viewModelScope

import com.lorsaria.voicetranslator.datalayers.database.AppDatabase
import com.lorsaria.voicetranslator.datalayers.models.SaveTranslatedTextModel
import com.google.mlkit.common.model.RemoteModelManager

import kotlinx.coroutines.launch

import repository.TranslationRepository

class TranslationViewModel(application: Application) : AndroidViewModel(application) {
    private val repository: TranslationRepository

    init {
        val modelManager = RemoteModelManager.getInstance()
        // The DAO is null when AppDatabase.getInstance returns null; the repository receives it as
        // is.
        val dao = AppDatabase.getInstance(application)?.savedTextDao()
        repository = TranslationRepository(modelManager, dao)
    }

    /**
     * Not launched in a coroutine, so the caller gets the repository's return value directly.
     */
    fun translate(text: String, from: String, to: String) = repository.translate(text, from, to)

    /**
     * Returns the launched Job; the write is cancelled if the ViewModel is cleared first.
     */
    fun saveTranslation(model: SaveTranslatedTextModel) = viewModelScope.launch{
        repository.saveTranslation(model)
    }

    fun updateTranslation(model: SaveTranslatedTextModel) = viewModelScope.launch{
        repository.updateTranslation(model)
    }
}

/*
 * Shows a searchable language picker with two lists, downloaded languages and all languages, both
 * fed by LiveData from SelectLanguageViewModel. onCreate runs init, which gets the view model and
 * then sets up the adapters and observers; each list that arrives is copied into a local backing
 * list, sorted case-insensitively and pushed to its adapter. Typing in the search box filters both
 * backing lists. Picking a language either returns its code as the activity result or, when
 * online, shows a downloading dialog while the view model downloads it. Pressing back first clears
 * any search text before leaving.
 */
package com.lorsaria.voicetranslator.activities.selectlanguageactivity

import android.app.Dialog
import android.content.Intent
import android.os.Bundle
import android.text.Editable
import android.text.TextWatcher
import android.view.LayoutInflater
import android.view.View

import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProvider

import com.lorsaria.voicetranslator.R
import com.lorsaria.voicetranslator.activities.AppOpenAdManager
import com.lorsaria.voicetranslator.databinding.ActivitySelectLanguageBinding
import com.lorsaria.voicetranslator.databinding.DialogDownloadingBinding
import com.lorsaria.voicetranslator.datalayers.models.LanguageModel

import java.util.Locale

import viewmodel.SelectLanguageViewModel

import adapter.DownloadLanguageAdapter
import adapter.LanguageAdapter

import interfaces.LanguageSelectionListener
import interfaces.LanguageView

import utils.ActivityUtils
import utils.DialogUtils
import utils.IntentKeys
import utils.ToolbarUtils

class SelectLanguageActivity : AppOpenAdManager<ActivitySelectLanguageBinding>(
    BindingInflaterFunction
), LanguageView, LanguageSelectionListener, View.OnClickListener {

    private lateinit var viewModel: SelectLanguageViewModel

    //Language Adapters
    private lateinit var languageAdapter: LanguageAdapter
    private lateinit var downloadLanguageAdapter: DownloadLanguageAdapter
    private lateinit var dialogDownloadingBinding: DialogDownloadingBinding
    private lateinit var dialog: Dialog

    /**
     * These hold the full sorted lists as last delivered by the view model, and every filter reads
     * from them rather than from the adapters.
     */
    private var downloadedLanguages = ArrayList<LanguageModel>()
    private var allLanguages = ArrayList<LanguageModel>()

    override fun languageView(): LanguageView {
        return this
    }

    private fun onSearchQueryChanged(query: String) {
        filterLanguages(query)
    }

    /**
     * The list is refilled in place, so later filters see the new data.
     */
    private fun setDownloadedLanguages(languages: List<LanguageModel>) {
        downloadedLanguages.clear()
        downloadedLanguages.addAll(languages)
        downloadedLanguages.sortWith(
            DownloadedLanguagesComparator(String.CASE_INSENSITIVE_ORDER)
        )
        // A query still in the search box filters the reloaded list as well.
        if (binding.edtSearch.text.isNullOrEmpty()) {
            downloadLanguageAdapter.updateList(downloadedLanguages)
        } else filterLanguages(binding.edtSearch.text.toString())
    }

    /**
     * The adapter gets the full sorted list here, whatever is typed in the search box.
     */
    private fun setAllLanguages(languages: List<LanguageModel>) {
        allLanguages.clear()
        allLanguages.addAll(languages)
        allLanguages.sortWith(
            AllLanguagesComparator(String.CASE_INSENSITIVE_ORDER)
        )

        languageAdapter.updateList(allLanguages)

    }

    /**
     * Matching is a case-insensitive substring test in the default locale, so "en" matches both
     * "English" and "French"; an empty query matches everything, and the sorted order is kept.
     */
    private fun filterLanguages(s: String) {
        val filteredList = ArrayList<LanguageModel>()
        val filteredDownloadedList = ArrayList<LanguageModel>()

        allLanguages.forEach { language ->
            if (
                language.languageName.lowercase(Locale.getDefault())
                    .contains(
                        s.lowercase(Locale.getDefault())
                    )
            ) {
                filteredList.add(language)
            }
        }


        downloadedLanguages.forEach { downloadedLanguage ->
            if (
                downloadedLanguage.languageName.lowercase(Locale.getDefault())
                    .contains(s.lowercase(Locale.getDefault()))
            ) {
                filteredDownloadedList.add(downloadedLanguage)
            }
        }

        // Each RecyclerView gets its empty-state layout and the no-data-found text before the
        // filtered lists are pushed, so a query with no matches shows that placeholder.
        binding.rvDownloadedLanguage.setEmptyView(binding.emptyDownloadedLanguage.llEmptyViewMain)
        binding.rvDownloadedLanguage.setEmptyData(
            getString(R.string.no_data_found),
            false
        )

        binding.rvAllLanguage.setEmptyView(binding.emptyAllLanguage.llEmptyViewMain)
        binding.rvAllLanguage.setEmptyData(getString(R.string.no_data_found), false)

        languageAdapter.updateList(filteredList)
        downloadLanguageAdapter.updateList(filteredDownloadedList)
    }

    private fun setUpSearch() {
        binding.edtSearch.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}
            // The filter is run again on every change to the text, including when it is cleared.
            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
                onSearchQueryChanged(s.toString())
            }

            override fun afterTextChanged(s: Editable?) {}
        })
    }

    private fun setUpAllLanguages() {
        ActivityUtils.setUpRecyclerView(this, binding.rvAllLanguage)
        languageAdapter = LanguageAdapter(this, this)
        binding.rvAllLanguage.adapter = languageAdapter

        // The observer follows the activity lifecycle, and each list it receives replaces the
        // previous all-languages data.
        viewModel.getAllLanguages().observe(this, Observer { languages ->
            setAllLanguages(languages)
        })
    }

    private fun setUpDownloadedLanguages() {
        ActivityUtils.setUpRecyclerView(this, binding.rvDownloadedLanguage)
        downloadLanguageAdapter = DownloadLanguageAdapter(this, this)
        binding.rvDownloadedLanguage.adapter = downloadLanguageAdapter

        viewModel.getDownloadedLanguages().observe(this, Observer { downloadedLanguage ->
            setDownloadedLanguages(downloadedLanguage)
        })
    }

    /**
     * Reloading makes the view model post a new downloaded list, which reaches
     * setDownloadedLanguages through the observer set up in setUpDownloadedLanguages.
     */
    private fun onDownloadFinished() {
        viewModel.loadDownloadedLanguages()
        dialog.dismiss()
    }


    private fun setUpCancelButton() {
        binding.toolbar.ivBack.setOnClickListener(this)
    }

    private fun setUpTitle() {
        binding.toolbar.ivBack.visibility = View.VISIBLE
        binding.toolbar.tvTitle.text = getString(R.string.title_select_language)
    }

    /**
     * The view model must exist before the two setUp calls that observe it. The search listener is
     * added last, after both adapters exist, because filterLanguages uses both of them.
     */
    private fun init() {
        ToolbarUtils.setUp(this, binding.layoutHeader.container)
        viewModel = ViewModelProvider(
            this,
            ViewModelProvider.AndroidViewModelFactory.getInstance(application)
        )[SelectLanguageViewModel::class.java]
        setUpTitle()
        setUpCancelButton()
        setUpDownloadedLanguages()
        setUpAllLanguages()
        setUpSearch()
    }


    /**
     * With finishWithResult the language code is returned to the caller under the
     * selected-language key; otherwise the language is downloaded.
     */
    override fun onLanguageSelected(languageCode: String, finishWithResult: Boolean) {
        if (finishWithResult) {
            val intent = Intent()
            intent.putExtra(IntentKeys.selectedLanguageKey(), languageCode)
            setResult(RESULT_OK, intent)
            finish()
        } else {
            if (ActivityUtils.isOnline(this)) {
                // The dialog text uses the locale's display name, e.g. "fr" gives "French Language
                // is Downloading" under an English default locale.
                dialogDownloadingBinding.tvDownloading.text =
                    Locale(languageCode).displayName + " Language is Downloading"

                // The dialog is created once and reused; it is shown only when not already
                // visible, so choosing again during a download does not show it twice.
                if (!::dialog.isInitialized) {
                    dialog = DialogUtils.createDownloadingDialog(this, dialogDownloadingBinding)
                    dialog.show()
                } else {
                    if (!dialog.isShowing) {
                        dialog.show()
                    }
                }

                // Only success reloads the downloaded list; failure and cancellation just close
                // the dialog.
                viewModel.downloadLanguage(languageCode).addOnSuccessListener { onDownloadFinished() }
                    .addOnFailureListener {
                        dialog.dismiss()
                    }.addOnCanceledListener {
                        dialog.dismiss()
                    }
            } else {
                DialogUtils.showNoInternetDialog(this)
            }
        }
    }


    // Clears a non-empty search query instead of leaving the screen.
    override fun canGoBack(): Boolean {
        // Clearing the text fires the TextWatcher, which restores the unfiltered lists, and
        // returning false keeps the screen open until a second back press.
        if (binding.edtSearch.text != null) {
            if (binding.edtSearch.text!!.isNotEmpty()) {
                binding.edtSearch.setText("")
                return false
            } else {
                return true
            }

        } else {
            return true
        }
    }

    /**
     * The toolbar back icon goes through the same back dispatcher as the system back button.
     */
    override fun onClick(v: View?) {
        when (v?.id) {
            R.id.ivBack -> {
                onBackPressedDispatcher.onBackPressed()
            }
        }
    }

    override fun onComplete() {

    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        init()

        // This binding is used only by the download path in onLanguageSelected, so it only has to
        // exist before the user picks a language.
        dialogDownloadingBinding = DialogDownloadingBinding.inflate(LayoutInflater.from(this))

    }
}

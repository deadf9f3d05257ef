/*
 * Shows saved translations in a list where each row can be spoken aloud, shared as text or as a
 * synthesized audio file, opened for editing, or picked for bulk deletion. The view model's
 * LiveData replaces `items`, and the adapter draws each row from that entry's `isSelected` and
 * `isSpeaking` flags. `selectedCount` decides whether selection mode is on. `speakingPosition`
 * names the row whose speaking flag the text-to-speech callbacks clear. `onCreate` builds the view
 * model, adapter and text-to-speech engine in that order, asks for audio focus, and `onDestroy`
 * stops the engine, shuts it down and gives that focus back.
 */
package com.lorsaria.voicetranslator.activities.savedtextactivity

import android.content.Context
import android.content.Intent
import android.media.AudioAttributes
import android.media.AudioFocusRequest
import android.media.AudioManager
import android.os.Build
import android.os.Bundle
import android.speech.tts.TextToSpeech
import android.speech.tts.UtteranceProgressListener
import android.view.View
import androidx.activity.result.contract.ActivityResultContracts
import androidx.lifecycle.ViewModelProvider
import com.lorsaria.voicetranslator.R
import com.lorsaria.voicetranslator.activities.AppOpenAdManager
import com.lorsaria.voicetranslator.activities.autotranslateactivity.AutoTranslateActivity
import com.lorsaria.voicetranslator.databinding.ActivitySavedTextBinding
import com.lorsaria.voicetranslator.datalayers.models.SaveTranslatedTextModel
import com.google.gson.Gson
import java.io.File
import java.util.Locale
import viewmodel.SavedTextViewModel
import adapter.SavedTextAdapter
import interfaces.LanguageView
import interfaces.SavedTextItemListener
import utils.ActivityUtils
import utils.DialogUtils
import utils.FileUtils
import utils.IntentKeys
import utils.ToolbarUtils

/**
 * Implements the item-listener callbacks (speak, stopSpeaking, deleteItem, onItemSelected,
 * showItemMenu), each of which acts on a row by its index into `items`.
 */
class SavedTextActivity : AppOpenAdManager<ActivitySavedTextBinding>(ActivitySavedTextBinding::inflate), LanguageView,
    View.OnClickListener, SavedTextItemListener {
    private lateinit var viewModel: SavedTextViewModel
    private lateinit var savedTextAdapter: SavedTextAdapter
    /**
     * Number of entries in `items` with `isSelected` set; toggleItem, selectAll and
     * exitSelectionMode keep it in step, and any nonzero value means selection mode.
     */
    private var selectedCount = 0
    /**
     * Index of the row last started by speak; set back to 0 whenever the observer reloads the
     * list.
     */
    private var speakingPosition = 0
    private lateinit var textToSpeech: TextToSpeech
    /**
     * Holds the view model's list in reverse order, so every position the adapter reports indexes
     * this reversed copy.
     */
    private val items = ArrayList<SaveTranslatedTextModel>()
    /**
     * When false, canGoBack skips the interstitial; it is read from the "showAds" extra, set true
     * before launching the editor and false after it returns RESULT_OK.
     */
    private var showAds = true
    /**
     * Path of the file most recently handed to synthesizeToFile; onDone reads it to share, so a
     * second download started before the first finishes replaces it.
     */
    private var audioPath = ""

    /** Kept so onDestroy can give up the audio focus that requestAudioFocus took. */
    private var audioFocusRequest: AudioFocusRequest? = null
    /**
     * Only assigned below API 26, where giving focus back takes the listener instead of a request
     * object.
     */
    private var audioFocusListener: AudioManager.OnAudioFocusChangeListener? = null

    override fun languageView(): LanguageView = this
    /**
     * Returns false while rows are selected, after clearing them, so the first back press only
     * leaves selection mode; otherwise it stops speech, shows the interstitial when allowed and
     * returns true.
     */
    override fun canGoBack(): Boolean {
        when {
            isSelected() -> exitSelectionMode()
            else -> {
                textToSpeech.stop()
                if (showAds){
                    ToolbarUtils.showInterstitialAd(this@SavedTextActivity)
                }
                return true
            }
        }
        return false
    }

    override fun onClick(v: View?) {
        when (v?.id) {
            // Goes through the back dispatcher so the toolbar button takes the same path as the
            // system back gesture.
            R.id.ivBack -> onBackPressedDispatcher.onBackPressed()

            R.id.select_all -> {
                selectAll()
            }

            R.id.ivFilters -> {}
            R.id.deleteSelection -> confirmDelete()
        }
    }

    /**
     * The first lambda shares the text and the second makes audio; the locale check calls
     * setLanguage, so it also switches the engine to the target language before synthesis.
     */
    override fun showItemMenu(position: Int) {
        DialogUtils.showShareDialog(this@SavedTextActivity, { shareText(position) },
            {
                if (isLocaleSupported(Locale(items[position].to))) {
                    binding.progressAnimation.setVisibility(View.VISIBLE)
                    synthesizeToFile(items[position].toText.trim())

                } else {
                    showMessage(getString(R.string.language_not_supported), true)
                }

            })
    }

    override fun stopSpeaking(position: Int) {
        textToSpeech.stop()
        items[position].isSpeaking = false
        savedTextAdapter.notifyItemChanged(position)
    }

    /**
     * Clears every row's flag first so at most one row shows as speaking, then flags the tapped
     * row; QUEUE_FLUSH in speakIfSupported drops any earlier utterance.
     */
    override fun speak(text: String, localeCode: String, position: Int) {
        items.forEach { it.isSpeaking = false }
        savedTextAdapter.updateItems(items)
        textToSpeech.stop()
        items[position].isSpeaking = true
        speakingPosition = position
        savedTextAdapter.notifyItemChanged(position)
        speakIfSupported(text, Locale(localeCode))
    }

    /**
     * Only asks the view model to delete; the shorter list arrives later through the observer in
     * setupAdapter.
     */
    override fun deleteItem(position: Int) {
        DialogUtils.showDeleteDialog(this@SavedTextActivity) {
            viewModel.deleteText(items[position].id)
        }
    }

    override fun onComplete() {
    }

    /**
     * With selection true the row's selection is toggled after speech stops; with false, a tap
     * toggles only when selection mode is already on, and otherwise opens the editor with the row
     * serialized to JSON under "model".
     */
    override fun onItemSelected(position: Int, selection: Boolean) {
        if (selection) {
            textToSpeech.stop()
            items[speakingPosition].isSpeaking = false
            savedTextAdapter.notifyItemChanged(speakingPosition)
            onItemClicked(position)
        } else {
            when {
                isSelected() -> onItemClicked(position)
                else -> {
                    showAds = true
                    val intent = Intent(this, AutoTranslateActivity::class.java)
                    intent.putExtra(IntentKeys.editModeKey(), true)
                    intent.putExtra("model", Gson().toJson(items[position]))
                    editLauncher.launch(intent)
                }
            }
        }
    }

    private fun setupEmptyView() = with(binding) {
        rvSavedText.setEmptyView(layoutEmptyView.llEmptyViewMain)
        rvSavedText.setEmptyData(getString(R.string.empty_favorite), false, true)
    }

    /**
     * After the toggle, the delete and select-all buttons show only while at least one row is
     * selected; with 3 rows, picking the third makes selectedCount 3 equal items.size, so the
     * un-check icon appears, and dropping one back to 2 restores the select-all icon.
     */
    private fun onItemClicked(position: Int) {
        toggleItem(position)
        when {
            !isSelected() -> {
                savedTextAdapter.setSelectionMode(false)
                binding.toolbar.deleteSelection.setVisibility(View.GONE)
                binding.toolbar.selectAll.setVisibility(View.GONE)
                savedTextAdapter.updateItems(items)
            }
            else -> {
                binding.toolbar.deleteSelection.setVisibility(View.VISIBLE)
                binding.toolbar.selectAll.setVisibility(View.VISIBLE)
                savedTextAdapter.updateItems(items)

            }
        }
        when (selectedCount) {
            items.size -> binding.toolbar.selectAll.setImageResource(R.drawable.ic_un_check)
            else -> binding.toolbar.selectAll.setImageResource(R.drawable.ic_select_all)
        }
    }

    private fun setupAdapter() {
        setupEmptyView()
        savedTextAdapter = SavedTextAdapter(this, this)
        binding.rvSavedText.setAdapter(savedTextAdapter)
        // If savedTexts is null no observer is attached and the list stays empty.
        viewModel.savedTexts?.observe(this) { items ->
            this.items.clear()
            this.items.addAll(items)
            this.items.reverse()
            // The fresh rows are not speaking, and the old index may lie past the end of a shrunk
            // list.
            speakingPosition = 0
            savedTextAdapter.updateItems(this.items)
        }
    }

    /**
     * Registered as a field initializer because the Activity Result API requires registration
     * before the activity is started; RESULT_OK sets showAds false, so the next back press shows
     * no interstitial.
     */
    private val editLauncher = registerForActivityResult(ActivityResultContracts.StartActivityForResult()) { result ->
        AppOpenAdManager.setProgressVisible(false)
        when (result.resultCode) {
            RESULT_OK -> {
                showAds = false
                savedTextAdapter.updateItems(items)
            }
        }
    }

    /**
     * Clears every flag, the count, the adapter's selection mode and both toolbar buttons
     * together, so they cannot drift apart.
     */
    private fun exitSelectionMode() {
        if (items.isNotEmpty()) {
            items.forEach { item ->
                item.isSelected = false
            }
        }
        savedTextAdapter.setSelectionMode(false)
        selectedCount = 0
        binding.toolbar.selectAll.setVisibility(View.GONE)
        binding.toolbar.deleteSelection.setVisibility(View.GONE)
        savedTextAdapter.updateItems(items)
    }

    /**
     * On any focus change, including a regained focus, both branches stop speech and clear the
     * current row's flag; API 26 and up use an AudioFocusRequest, older releases use the
     * stream-based call.
     */
    private fun requestAudioFocus() {
        val audioManager = getSystemService(Context.AUDIO_SERVICE) as AudioManager
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            val focusRequest = AudioFocusRequest.Builder(AudioManager.AUDIOFOCUS_GAIN)
                .setAudioAttributes(
                    AudioAttributes.Builder()
                        .setUsage(AudioAttributes.USAGE_GAME)
                        .setContentType(AudioAttributes.CONTENT_TYPE_SPEECH)
                        .build()
                )
                .setAcceptsDelayedFocusGain(true)
                .setOnAudioFocusChangeListener { focusChange ->
                    textToSpeech.stop()
                    if (items.isNotEmpty()) {
                        items[speakingPosition].isSpeaking = false
                        savedTextAdapter.notifyItemChanged(speakingPosition)
                    }
                }
                .build()
            audioFocusRequest = focusRequest
            audioManager.requestAudioFocus(focusRequest)
        } else {
            // `also` stores the listener so onDestroy can give focus back with the same object.
            audioManager.requestAudioFocus(
                AudioManager.OnAudioFocusChangeListener { focusChange ->
                    textToSpeech.stop()
                    if (items.isNotEmpty()) {
                        items[speakingPosition].isSpeaking = false
                        savedTextAdapter.notifyItemChanged(speakingPosition)
                    }
                }.also { audioFocusListener = it },
                AudioManager.STREAM_MUSIC,
                AudioManager.AUDIOFOCUS_GAIN
            )
        }
    }

    /**
     * The view model must exist before setupAdapter observes it, and the adapter before
     * initTextToSpeech, whose callbacks touch savedTextAdapter.
     */
    private fun initialize() {
        ToolbarUtils.initAds(this@SavedTextActivity)
        ToolbarUtils.showBannerAd(this@SavedTextActivity, binding.adLayout.adContainer)
        viewModel = ViewModelProvider(this, ViewModelProvider.AndroidViewModelFactory.getInstance(application))[SavedTextViewModel::class.java]
        setClickListeners()
        setupAdapter()
        initTextToSpeech()
        requestAudioFocus()
        showAds = intent.getBooleanExtra("showAds", true)
    }

    /**
     * The share result carries nothing used here; only the progress indicator is hidden.
     */
    private val shareLauncher = registerForActivityResult(ActivityResultContracts.StartActivityForResult()) { result ->
        AppOpenAdManager.setProgressVisible(false)
    }

    private fun shareText(position: Int) {
        val sendIntent: Intent = Intent().apply {
            action = Intent.ACTION_SEND
            type = "text/plain"
            // The saved translation comes first, then a blank line, then the app's share text.
            putExtra(Intent.EXTRA_TEXT, "${items[position].toText.trim()} \n\n ${ActivityUtils.getShareText(this@SavedTextActivity)}")
        }

        val shareIntent = Intent.createChooser(sendIntent, getString(R.string.tv_share))
        shareLauncher.launch(shareIntent)
    }

    /**
     * Acts as a toggle: with every row already selected it leaves selection mode, otherwise it
     * selects all; with 0 rows, selectedCount 0 equals size 0, so it just exits.
     */
    private fun selectAll() {
        if (selectedCount == items.size) {
            exitSelectionMode()
        } else {
            items.forEach { it.isSelected = true }
            selectedCount = items.size
            binding.toolbar.selectAll.setImageResource(R.drawable.ic_un_check)
            savedTextAdapter.updateItems(items)
        }
    }

    /**
     * The current millisecond time makes each file name distinct, and the download utterance id is
     * what lets onDone tell this job from spoken playback.
     */
    private fun synthesizeToFile(text: String) {
        val audioFile = ActivityUtils.createAudioFile(this@SavedTextActivity, "audio_${System.currentTimeMillis()}")
        val params = Bundle()
        params.putString(TextToSpeech.Engine.KEY_PARAM_ENGINE, "com.google.android.tts")
        audioPath = audioFile.path
        textToSpeech.synthesizeToFile(text, params, audioFile, IntentKeys.getDownloadUtteranceId())
    }

    /**
     * Deletes each selected row by id through the view model, then leaves selection mode; the
     * refreshed list comes back through the observer.
     */
    private fun confirmDelete() {
        DialogUtils.showDeleteDialog(this@SavedTextActivity) {
            for (i in items.indices) {
                if (items[i].isSelected) {
                    viewModel.deleteText(items[i].id)
                }
            }
            exitSelectionMode()
        }
    }

    /**
     * The init callback runs later, and the progress listener is attached only on SUCCESS;
     * utterance callbacks may arrive off the main thread, so UI changes go through runOnUiThread.
     */
    private fun initTextToSpeech() {
        textToSpeech = TextToSpeech(this, { status ->
            if (status == TextToSpeech.SUCCESS) {
                textToSpeech.setOnUtteranceProgressListener(object : UtteranceProgressListener() {
                    override fun onDone(utteranceId: String?) {
                        // Download finished: turns audioPath into a Uri through FileUtils and
                        // offers it to a share chooser; any exception is only printed.
                        if (utteranceId == IntentKeys.getDownloadUtteranceId()) {
                            runOnUiThread {
                                binding.progressAnimation.setVisibility(View.GONE)
                            }
                            try {
                                val uri = FileUtils.getUriFromFile(this@SavedTextActivity, File(audioPath), this@SavedTextActivity)
                                val shareIntent = Intent(Intent.ACTION_SEND).apply {
                                    type = "audio/mp3"
                                    putExtra(Intent.EXTRA_STREAM, uri)
                                }
                                val chooserIntent = Intent.createChooser(shareIntent, getString(R.string.tv_share))
                                shareLauncher.launch(chooserIntent)
                            } catch (exception: Exception) {
                                exception.printStackTrace()
                            }
                        }
                        if (utteranceId == IntentKeys.getSpeakUtteranceId()) {
                            runOnUiThread {
                                // The spoken row may have been deleted meanwhile, leaving none.
                                if (items.isNotEmpty()) {
                                    items[speakingPosition].isSpeaking = false
                                    savedTextAdapter.notifyItemChanged(speakingPosition)
                                }
                            }
                        }
                    }

                    // The older one-argument overload only hides the progress indicator.
                    override fun onError(utteranceId: String?) {
                        runOnUiThread {
                            binding.progressAnimation.setVisibility(View.GONE)
                        }
                    }

                    // Hides progress, reports an error matching the job, and for playback also
                    // clears the speaking row's flag.
                    override fun onError(utteranceId: String?, errorCode: Int) {
                        super.onError(utteranceId, errorCode)
                        runOnUiThread {
                            binding.progressAnimation.setVisibility(View.GONE)
                            if (utteranceId == IntentKeys.getDownloadUtteranceId()) {
                                showSpeechMessage(errorCode, getString(R.string.error_audio_download))
                            }
                            if (utteranceId == IntentKeys.getSpeakUtteranceId()) {
                                showSpeechMessage(errorCode, getString(R.string.error_speech_play))
                                if (items.isNotEmpty()) {
                                    items[speakingPosition].isSpeaking = false
                                    savedTextAdapter.notifyItemChanged(speakingPosition)
                                }
                            }
                        }
                    }

                    override fun onStart(utteranceId: String?) {}
                })
            } else {
                showMessage("Error occur while translating",true)
            }
        }, "com.google.android.tts")
        // The 0.8 rate applies to both spoken playback and file synthesis.
        textToSpeech.setSpeechRate(0.8f)
    }

    /**
     * The caller's specific message appears only for ERROR_INVALID_REQUEST; every other code gets
     * the generic load error.
     */
    private fun showSpeechMessage(errorCode: Int, text: String) {
        if (errorCode == TextToSpeech.ERROR_INVALID_REQUEST) {
            showMessage(text, true)
        } else {
            showMessage(getString(R.string.error_while_load), true)
        }
    }

    private fun speakIfSupported(message: String, locale: Locale) {
        if (isLocaleSupported(locale)) {
            textToSpeech.speak(message, TextToSpeech.QUEUE_FLUSH, null, IntentKeys.getSpeakUtteranceId())
        } else {
            showMessage(getString(R.string.language_not_supported), true)
        }
    }

    /**
     * Switches the engine's language as a side effect; every result other than missing data or not
     * supported counts as supported.
     */
    private fun isLocaleSupported(locale: Locale): Boolean {
        val result = textToSpeech.setLanguage(locale)
        return result != TextToSpeech.LANG_MISSING_DATA && result != TextToSpeech.LANG_NOT_SUPPORTED
    }

    private fun setClickListeners() {
        binding.toolbar.ivBack.setOnClickListener(this)
        binding.toolbar.selectAll.setOnClickListener(this)
        binding.toolbar.deleteSelection.setOnClickListener(this)
        // A click on the progress indicator matches no branch in onClick.
        binding.progressAnimation.setOnClickListener(this)
    }

    /**
     * Stops any playback or download whenever the screen leaves the foreground and resets the
     * speaking row so its icon is not left on.
     */
    override fun onPause() {
        super.onPause()
        textToSpeech.stop()
        // Stopping cancels an audio download too, and no onDone or onError follows to hide this.
        binding.progressAnimation.setVisibility(View.GONE)
        if (items.isNotEmpty()) {
            items[speakingPosition].isSpeaking = false
            savedTextAdapter.notifyItemChanged(speakingPosition)
        }

    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        initialize()
    }

    /**
     * Flips one row and moves the count by one in the same direction, redrawing only that row.
     */
    private fun toggleItem(position: Int) {
        if (items[position].isSelected) {
            items[position].isSelected = false
            selectedCount--
        } else {
            items[position].isSelected = true
            selectedCount++
        }
        savedTextAdapter.notifyItemChanged(position)
    }

    /**
     * A nonzero selection count means selection mode is on.
     */
    private fun isSelected(): Boolean {
        return selectedCount != 0
    }

    /**
     * Only one of the two focus fields is ever set, so exactly the form that was requested is
     * abandoned.
     */
    override fun onDestroy() {
        super.onDestroy()
        textToSpeech.stop()
        textToSpeech.shutdown()
        val audioManager = getSystemService(Context.AUDIO_SERVICE) as AudioManager
        audioFocusRequest?.let { audioManager.abandonAudioFocusRequest(it) }
        audioFocusListener?.let { audioManager.abandonAudioFocus(it) }
    }
}

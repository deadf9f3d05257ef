/*
 * Runs a text translation screen: the user types or dictates source text, picks source and target
 * language codes, translates through TranslationViewModel, and can hear either text through
 * TextToSpeech, copy it, share it as text or as a synthesized audio file, and save or update the
 * entry. init wires everything once from onCreate, and every control routes through onClick to a
 * private helper. The fields fromLanguage and toLanguage hold language codes that drive
 * translation, speech recognition and speech output. isFlipped, isTextPanelHidden,
 * isOutputPanelHidden and translated decide which views come back when a panel reopens or speech
 * ends. The TextToSpeech progress listener swaps the speaking bars by utterance id on the UI
 * thread and ends audio export by sharing the file at audioPath, while canGoBack reopens hidden
 * panels before letting the screen close.
 */
package com.lorsaria.voicetranslator.activities.autotranslateactivity

import android.content.Context
import android.content.Intent
import android.graphics.drawable.GradientDrawable
import android.media.AudioAttributes
import android.media.AudioFocusRequest
import android.media.AudioManager
import android.os.Build
import android.os.Bundle
import android.speech.RecognizerIntent
import android.speech.tts.TextToSpeech
import android.speech.tts.UtteranceProgressListener
import android.text.Editable
import android.text.TextWatcher
import android.text.method.ScrollingMovementMethod
import android.view.View
import androidx.activity.result.contract.ActivityResultContracts
import androidx.core.content.ContextCompat
import androidx.lifecycle.ViewModelProvider
import com.common.module.storage.AppPref
import com.lorsaria.voicetranslator.R
import com.lorsaria.voicetranslator.activities.AppOpenAdManager
import com.lorsaria.voicetranslator.activities.savedtextactivity.SavedTextActivity
import com.lorsaria.voicetranslator.activities.selectlanguageactivity.SelectLanguageActivity
import com.lorsaria.voicetranslator.databinding.ActivityAutoTranslateBinding
import com.lorsaria.voicetranslator.datalayers.models.SaveTranslatedTextModel
import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import interfaces.LanguageView
import utils.ActivityUtils
import utils.DialogUtils
import utils.FileUtils
import utils.IntentKeys
import utils.ToolbarUtils
import utils.copyToClipboard
import utils.finishAnimation
import utils.hideKeyboard
import utils.setStatusBar
import java.io.File
import java.util.Locale

class AutoTranslateActivity : AppOpenAdManager<ActivityAutoTranslateBinding>(
    ActivityAutoTranslateBinding::inflate
), LanguageView, View.OnClickListener {

    /**
     * Set only in setupLanguages when the launching intent carries the edit-mode flag. It makes
     * saveTranslation update the entry instead of inserting one, and makes canGoBack skip
     * finishAnimation.
     */
    private var isEditing = false

    /**
     * Id of the saved entry being edited, copied from the intent model. saveTranslation passes it
     * back so the update targets the same row; it stays 0 outside edit mode.
     */
    private var editId = 0
    /**
     * Language code such as "en", read from preferences, the edit model, a picker result or a
     * swap. It is turned into display names with Locale(code) and passed to translation,
     * recognition and speech.
     */
    private var fromLanguage = ""
    private var toLanguage = ""

    /**
     * Created in init through the AndroidViewModelFactory, so it is scoped to this activity and
     * survives configuration changes.
     */
    private lateinit var viewModel: TranslationViewModel

    /**
     * Assigned in initTts, which init runs before setupAudioFocus so the focus listener's call to
     * stopSpeechAndReset always finds it initialised.
     */
    private lateinit var textToSpeech: TextToSpeech
    /**
     * Path of the latest export file, written by synthesizeToFile before synthesis starts and read
     * in onDone once the export utterance finishes.
     */
    private var audioPath = ""

    /**
     * Becomes true when a translation is requested (not when it succeeds) or edit mode restores a
     * saved entry. Reopening the input panel uses it to pick VISIBLE or INVISIBLE for the
     * translated actions.
     */
    private var translated = false
    /**
     * Toggled on every press of the input-panel arrow and cleared by canGoBack. While it is true,
     * ending or stopping speech leaves btnTranslate as it is instead of making it visible.
     */
    private var isFlipped = false
    private var isTextPanelHidden = false
    private var isOutputPanelHidden = false

    /** Kept so onDestroy can give up the audio focus that setupAudioFocus requested. */
    private var audioFocusRequest: AudioFocusRequest? = null
    /**
     * Used only below Android O, where focus is requested with a bare listener rather than an
     * AudioFocusRequest; only one of the two fields is ever set.
     */
    private var audioFocusListener: AudioManager.OnAudioFocusChangeListener? = null

    /**
     * Result of SelectLanguageActivity for the source side. On RESULT_OK the code is stored in
     * fromLanguage, saved under LAST_SELECTED_LANGUAGE_FROM so the next launch starts with it, and
     * shown on both source labels. loadingHelper.show(false) runs for every result, including
     * cancellation.
     */
    private val fromLanguageLauncher =
        registerForActivityResult(ActivityResultContracts.StartActivityForResult()) { result ->
            loadingHelper.show(false)
            if (result.resultCode == RESULT_OK) {
                fromLanguage =
                    result.data?.getStringExtra(IntentKeys.selectedLanguageKey()).toString()
                AppPref.getInstance()
                    .setValue("LAST_SELECTED_LANGUAGE_FROM", fromLanguage)
                binding.tvFromLanguage.text =
                    Locale(fromLanguage).getDisplayName()
                binding.tvSourceLanguage.text =
                    Locale(fromLanguage).getDisplayName()
            }
        }

    /**
     * Same flow as fromLanguageLauncher for the target side, saving under
     * LAST_SELECTED_LANGUAGE_TO and updating both target labels.
     */
    private val toLanguageLauncher =
        registerForActivityResult(ActivityResultContracts.StartActivityForResult()) { result ->
            loadingHelper.show(false)
            if (result.resultCode == RESULT_OK) {
                toLanguage = result.data?.getStringExtra(IntentKeys.selectedLanguageKey()).toString()
                AppPref.getInstance()
                    .setValue("LAST_SELECTED_LANGUAGE_TO", toLanguage)
                binding.tvToLanguage.text =
                    Locale(toLanguage).getDisplayName()
                binding.tvTargetLanguage.text =
                    Locale(toLanguage).getDisplayName()
            }
        }

    /**
     * Handles the recognizer result by appending only the first candidate in EXTRA_RESULTS to the
     * trimmed current text with one space between them. For example, "good" plus "morning" becomes
     * "good morning". The cursor then moves to the end so the user can keep typing.
     */
    private val speechLauncher =
        registerForActivityResult(ActivityResultContracts.StartActivityForResult()) { result ->
            loadingHelper.show(false)
            if (result.resultCode == RESULT_OK) {
                val spokenText = result.data?.getStringArrayListExtra(
                    RecognizerIntent.EXTRA_RESULTS
                )
                spokenText?.let {
                    val existing = binding.etSourceText.text?.trim().toString()
                    binding.etSourceText.setText("$existing ${spokenText[0]}")
                    binding.etSourceText.setSelection(binding.etSourceText.length())
                }
            }
        }

    /**
     * Shared launcher for the saved-text screen and the share choosers; its result is ignored
     * apart from hiding the loading helper.
     */
    private val shareLauncher =
        registerForActivityResult(ActivityResultContracts.StartActivityForResult()) {
            loadingHelper.show(false)
        }


    /**
     * Order matters here. setupLanguages fills the text fields before setupTextWatcher attaches,
     * so restoring an edited entry does not fire the watcher; setupLanguages colours the button
     * itself. initTts runs before setupAudioFocus because the focus listener uses textToSpeech.
     */
    private fun init() {
        setStatusBar(this)
        ToolbarUtils.setUp(this, binding.layoutTop.container)

        val factory = ViewModelProvider.AndroidViewModelFactory.getInstance(application)

        viewModel = ViewModelProvider(this, factory)[TranslationViewModel::class.java]
        setupLanguages()
        setupTitle()
        setClickListeners()
        setupTextWatcher()
        initTts()
        binding.tvTranslatedText.movementMethod = ScrollingMovementMethod()
        setupAudioFocus()
    }

    /**
     * Restyles the translate button whenever the source text changes: an empty field gives a grey
     * background with midnight text, and any other content gives a midnight background with white
     * text.
     */
    private fun setupTextWatcher() {
        binding.etSourceText.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(
                s: CharSequence?,
                start: Int,
                count: Int,
                after: Int
            ) {
            }

            // A fresh shape_btn drawable is fetched and tinted on each change rather than keeping
            // one instance.
            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
                if (s != null) {
                    if (s.isEmpty()) {
                        val drawable =
                            ContextCompat.getDrawable(this@AutoTranslateActivity, R.drawable.shape_btn) as GradientDrawable
                        drawable.setColor(
                            ContextCompat.getColor(
                                this@AutoTranslateActivity,
                                R.color.grey
                            )
                        )
                        binding.btnTranslate.background = drawable
                        binding.btnTranslate.setTextColor(resources.getColor(R.color.midnight, null))
                    } else {
                        val drawable =
                            ContextCompat.getDrawable(this@AutoTranslateActivity, R.drawable.shape_btn) as GradientDrawable
                        drawable.setColor(
                            ContextCompat.getColor(
                                this@AutoTranslateActivity,
                                R.color.midnight
                            )
                        )
                        binding.btnTranslate.background = drawable
                        binding.btnTranslate.setTextColor(resources.getColor(R.color.white, null))
                    }
                }
            }

            override fun afterTextChanged(s: Editable?) {}

        })
    }

    /**
     * Requests permanent audio focus when the screen starts. The listener reacts to every focus
     * change, whether a loss or a regain, by stopping speech and resetting the speaking views. API
     * 26 and up uses an AudioFocusRequest that accepts delayed gain; older versions use the
     * stream-based call with STREAM_MUSIC.
     */
    private fun setupAudioFocus() {
        val audioManager = getSystemService(Context.AUDIO_SERVICE) as AudioManager
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            val audioFocusRequest = AudioFocusRequest.Builder(
                AudioManager.AUDIOFOCUS_GAIN
            )
                .setAudioAttributes(
                    AudioAttributes.Builder()
                        .setUsage(AudioAttributes.USAGE_GAME)
                        .setContentType(AudioAttributes.CONTENT_TYPE_SPEECH)
                        .build()
                )
                .setAcceptsDelayedFocusGain(true)
                .setOnAudioFocusChangeListener {
                    stopSpeechAndReset()
                }
                .build()
            // Stored so onDestroy can abandon exactly this request.
            this.audioFocusRequest = audioFocusRequest
            audioManager.requestAudioFocus(audioFocusRequest)
        } else {
            audioManager.requestAudioFocus(
                AudioManager.OnAudioFocusChangeListener {
                    stopSpeechAndReset()
                }.also { audioFocusListener = it },
                AudioManager.STREAM_MUSIC,
                AudioManager.AUDIOFOCUS_GAIN
            )
        }
    }

    private fun clearSourceText() {
        binding.etSourceText.setText("")
    }

    /**
     * Blank or whitespace-only text is not copied, and the user sees the translation-not-available
     * message even when copying the source field. Otherwise the untrimmed text goes to the
     * clipboard and a confirmation is shown.
     */
    private fun copyText(text: String) {
        if (text.trim().isNotEmpty()) {
            copyToClipboard(this, text)
            showMessage(getString(R.string.copied_to_clipboard), true)
        } else {
            showMessage(getString(R.string.translation_not_available), true)
        }
    }

    /**
     * Chooses the starting languages and button style. In edit mode the "model" extra is parsed
     * with Gson, and its languages, id and both texts are restored with the translated actions
     * visible, the save button relabelled as edit and the translate button styled as active.
     * Otherwise the last picked languages come from preferences, defaulting to "en" for each, and
     * the button starts grey.
     */
    private fun setupLanguages() {
        val drawable =
            ContextCompat.getDrawable(this, R.drawable.shape_btn) as GradientDrawable
        if (intent.getBooleanExtra(IntentKeys.editModeKey(), false)) {
            isEditing = true
            val model = Gson().fromJson<SaveTranslatedTextModel>(
                intent.getStringExtra("model"),
                object : TypeToken<SaveTranslatedTextModel>() {}.type
            )
            fromLanguage = model.from
            toLanguage = model.to
            editId = model.id
            translated = true
            binding.etSourceText.setText(model.fromText)
            binding.tvTranslatedText.setText(model.toText)
            binding.llTranslatedActions.visibility = View.VISIBLE
            binding.btnSave.text = getString(R.string.edit)
            drawable.setColor(ContextCompat.getColor(this, R.color.midnight))
            binding.btnTranslate.background = drawable
            binding.btnTranslate.setTextColor(resources.getColor(R.color.white, null))
        } else {
            // The non-null assertion holds because a default value is given, so getString returns
            // "en" when the key is absent.
            fromLanguage = AppPref.getInstance().sharedPreferences.getString(
                "LAST_SELECTED_LANGUAGE_FROM",
                "en"
            )!!
            toLanguage = AppPref.getInstance().sharedPreferences.getString(
                "LAST_SELECTED_LANGUAGE_TO",
                "en"
            )!!
            drawable.setColor(ContextCompat.getColor(this, R.color.grey))
            binding.btnTranslate.background = drawable
            binding.btnTranslate.setTextColor(resources.getColor(R.color.midnight, null))
        }

        // Each label shows Locale(code).getDisplayName(), so "fr" appears as the language name in
        // the device's own locale.
        binding.tvSourceLanguage.text = Locale(fromLanguage).getDisplayName()
        binding.tvTargetLanguage.text = Locale(toLanguage).getDisplayName()
        binding.tvFromLanguage.text = Locale(fromLanguage).getDisplayName()
        binding.tvToLanguage.text = Locale(toLanguage).getDisplayName()
    }

    /**
     * Hands this activity back as the LanguageView implementation; onComplete below is required by
     * that interface and does nothing here.
     */
    override fun languageView(): LanguageView {
        return this
    }

    override fun onComplete() {

    }

    private fun setClickListeners() {
        binding.toolbar.ivBack.setOnClickListener(this)
        binding.tvFromLanguage.setOnClickListener(this)
        binding.tvToLanguage.setOnClickListener(this)
        binding.btnTranslate.setOnClickListener(this)
        binding.ivSwapLanguages.setOnClickListener(this)
        binding.ivMic.setOnClickListener(this)
        binding.ivSpeakSource.setOnClickListener(this)
        binding.ivSpeakTranslated.setOnClickListener(this)
        binding.ivCopySource.setOnClickListener(this)
        binding.ivCopyTranslated.setOnClickListener(this)
        binding.ivClear.setOnClickListener(this)
        binding.btnSave.setOnClickListener(this)
        binding.ivToggleInput.setOnClickListener(this)
        binding.ivToggleOutput.setOnClickListener(this)
        binding.ivStopSource.setOnClickListener(this)
        binding.ivStopTranslated.setOnClickListener(this)
        binding.ivShare.setOnClickListener(this)
        // rlLoading has no branch in onClick. Registering a listener makes the overlay take taps,
        // so views beneath it can't be pressed while it shows.
        binding.rlLoading.setOnClickListener(this)
    }

    private fun setupTitle() {
        binding.toolbar.ivBack.visibility = View.VISIBLE
        binding.toolbar.tvTitle.text = getString(R.string.auto_translator)
    }

    /**
     * Runs only when the trimmed source text is non-empty. It hides the keyboard, shows the
     * overlay and sends the untrimmed text with the current language pair. On success it reveals
     * the translated actions and shows the result; an empty or blank field does nothing.
     */
    private fun translate() {
        if (binding.etSourceText.text?.trim()?.isNotEmpty() == true) {
            hideKeyboard(this, binding.etSourceText)
            setLoading(true, getString(R.string.dragon_is_translating))
            translated = true
            viewModel.translate(
                binding.etSourceText.text.toString(),
                fromLanguage,
                toLanguage
            ).addOnSuccessListener {
                setLoading(false, null)
                binding.llTranslatedActions.visibility = View.VISIBLE
                binding.tvTranslatedText.setText(it)
            }.addOnFailureListener {
                // A failed translation drops the overlay, clears the previous translated text and
                // tells the user.
                setLoading(false, null)
                binding.tvTranslatedText.setText("")
                showMessage(getString(R.string.translation_not_available), true)
                it.printStackTrace()
            }
        }
    }

    /**
     * Hides or shows the language bar, translate button and translated actions together. On
     * reopening, the actions come back VISIBLE only if a translation was requested earlier,
     * otherwise INVISIBLE so the layout keeps their space. The arrow icon shows which way the next
     * press goes.
     */
    private fun toggleInputPanel() {
        isFlipped = !isFlipped
        if (isTextPanelHidden) {
            isTextPanelHidden = false
            binding.llLanguageBar.visibility = View.VISIBLE
            binding.btnTranslate.visibility = View.VISIBLE
            if (translated) {
                binding.llTranslatedActions.visibility = View.VISIBLE
            } else binding.llTranslatedActions.visibility = View.INVISIBLE
            binding.ivToggleInput.setImageResource(R.drawable.ic_up_arrow)
        } else {
            isTextPanelHidden = true
            binding.llLanguageBar.visibility = View.GONE
            binding.llTranslatedActions.visibility = View.GONE
            binding.btnTranslate.visibility = View.GONE
            binding.ivToggleInput.setImageResource(R.drawable.ic_down_arrow)
        }
    }

    /**
     * Collapses the source card and language bar so the translated text gets the room. It does not
     * touch isFlipped, and showing either panel makes the shared language bar visible again even
     * when the other panel is still hidden.
     */
    private fun toggleOutputPanel() {
        if (isOutputPanelHidden) {
            isOutputPanelHidden = false
            binding.llLanguageBar.visibility = View.VISIBLE
            binding.cvSourceText.visibility = View.VISIBLE
            binding.ivToggleOutput.setImageResource(R.drawable.ic_up_arrow)
        } else {
            isOutputPanelHidden = true
            binding.llLanguageBar.visibility = View.GONE
            binding.cvSourceText.visibility = View.GONE
            binding.ivToggleOutput.setImageResource(R.drawable.ic_down_arrow)
        }
    }

    /**
     * Starts the system recognizer in free-form mode, tagged with fromLanguage, so dictation
     * matches the selected source language.
     */
    private fun startVoiceInput() {
        val intent = Intent(RecognizerIntent.ACTION_RECOGNIZE_SPEECH).apply {
            putExtra(
                RecognizerIntent.EXTRA_LANGUAGE_MODEL,
                RecognizerIntent.LANGUAGE_MODEL_FREE_FORM
            )
            putExtra(RecognizerIntent.EXTRA_LANGUAGE, fromLanguage)
            putExtra(RecognizerIntent.EXTRA_PROMPT, getString(R.string.speak_now))
        }
        // Launching can throw when no activity handles ACTION_RECOGNIZE_SPEECH; the user is then
        // told speech input is not supported instead of the screen crashing.
        try {
            speechLauncher.launch(intent)
        } catch (e: Exception) {
            e.printStackTrace()
            showMessage(getString(R.string.speech_not_supported), true)
        }
    }

    /**
     * Swaps the language pair and, when both fields contain text, swaps the texts as well. With en
     * to fr, "hello" and "bonjour", the result is fr to en with "bonjour" as source and "hello" as
     * translation. If either field is empty, only the languages and labels change.
     */
    private fun swapLanguages() {
        if (binding.etSourceText.text != null) {
            if (binding.etSourceText.text?.toString()?.length!! > 0) {
                val fromText = binding.etSourceText.text.toString()
                val toText = binding.tvTranslatedText.text.toString()
                if (toText.length > 0) {
                    binding.etSourceText.setText("")
                    binding.tvTranslatedText.setText("")
                    binding.etSourceText.setText(toText)
                    binding.tvTranslatedText.setText(fromText)
                }
            }
            binding.tvFromLanguage.text = Locale(toLanguage).getDisplayName()
            binding.tvToLanguage.text = Locale(fromLanguage).getDisplayName()
            binding.tvSourceLanguage.text = Locale(toLanguage).getDisplayName()
            binding.tvTargetLanguage.text = Locale(fromLanguage).getDisplayName()
            // The labels above are set from the old values first; the temporary variable then
            // swaps the two codes.
            val from = fromLanguage
            fromLanguage = toLanguage
            toLanguage = from
        }
    }

    /**
     * Any current utterance is stopped first, and QUEUE_FLUSH drops anything still queued. Each
     * side uses its own utterance id so the progress listener knows which speaking bar to show.
     * Blank text is skipped without any message.
     */
    private fun speak(locale: Locale, isFromText: Boolean) {
        textToSpeech.stop()
        // isLanguageAvailable also sets the engine language, so this check must come before speak
        // for the chosen locale to be used.
        if (isLanguageAvailable(locale)) {
            if (isFromText) {
                if (binding.etSourceText.text?.trim().toString().isNotEmpty()) {
                    textToSpeech.speak(
                        binding.etSourceText.text?.trim().toString(),
                        TextToSpeech.QUEUE_FLUSH,
                        null,
                        IntentKeys.sourceUtteranceId()
                    )
                }
            } else {
                if (binding.tvTranslatedText.text?.trim().toString().isNotEmpty()) {
                    textToSpeech.speak(
                        binding.tvTranslatedText.text?.trim().toString(),
                        TextToSpeech.QUEUE_FLUSH,
                        null,
                        IntentKeys.translatedUtteranceId()
                    )
                }
            }
        } else {
            showMessage(getString(R.string.language_for_unavailable), true)
        }
    }

    /**
     * Both branches require non-blank source and translated text, otherwise the enter-text message
     * is shown. A new entry gets the current time as date, then the saved-text list opens with ads
     * disabled and this screen finishes. An edit finishes with RESULT_OK so the caller can
     * refresh.
     */
    private fun saveTranslation() {
        if (!isEditing) {
            if (binding.etSourceText.text?.trim()?.isNotEmpty() == true &&
                binding.tvTranslatedText.text?.trim().toString().isNotEmpty()
            ) {
                viewModel.saveTranslation(
                    SaveTranslatedTextModel(
                        fromText = binding.etSourceText.text.toString(),
                        toText = binding.tvTranslatedText.text.toString(),
                        from = fromLanguage,
                        to = toLanguage,
                        date = System.currentTimeMillis(),
                    )
                )
                // Launched through shareLauncher only to open the list; this activity finishes
                // right away, so that launcher's callback does not matter here.
                val intent = Intent(this, SavedTextActivity::class.java)
                intent.putExtra("showAds", false)
                shareLauncher.launch(intent)
                finish()
                finishAnimation(this)
            } else {
                showMessage(getString(R.string.enter_text_to_continue), true)
            }
        } else {
            if (binding.etSourceText.text?.trim()?.isNotEmpty() == true &&
                binding.tvTranslatedText.text?.trim().toString().isNotEmpty()
            ) {
                // Editing reuses editId so the stored row is replaced, and date is reset to
                // now.
                viewModel.updateTranslation(
                    SaveTranslatedTextModel(
                        editId,
                        binding.etSourceText.text.toString(),
                        binding.tvTranslatedText.text.toString(),
                        fromLanguage,
                        toLanguage,
                        System.currentTimeMillis()
                    )
                )
                setResult(RESULT_OK, Intent())
                finish()
                finishAnimation(this)
            } else {
                showMessage(getString(R.string.enter_text_to_continue), true)
            }
        }
    }

    /**
     * Full reset of both speaking bars and the loading overlay. Stopping fires the listener's
     * onStop, which is not overridden, so onDone never restores these views, and a cancelled audio
     * export never ends its overlay.
     */
    private fun stopSpeechAndReset() {
        textToSpeech.stop()
        setLoading(false, null)
        binding.llSourceSpeaking.visibility = View.GONE
        binding.ivSpeakSource.visibility = View.VISIBLE
        binding.ivMic.visibility = View.VISIBLE
        binding.ivSpeakTranslated.visibility = View.VISIBLE
        binding.btnSave.visibility = View.VISIBLE
        binding.ivShare.visibility = View.VISIBLE
        binding.llTranslatedSpeaking.visibility = View.GONE
        if (!isFlipped) binding.btnTranslate.visibility = View.VISIBLE
    }

    /**
     * Stops speech and restores only the source-side controls; btnTranslate returns only while the
     * input panel is not flipped.
     */
    private fun stopSourceSpeech() {
        textToSpeech.stop()
        binding.llSourceSpeaking.visibility = View.GONE
        binding.ivSpeakSource.visibility = View.VISIBLE
        binding.ivMic.visibility = View.VISIBLE
        if (!isFlipped) binding.btnTranslate.visibility = View.VISIBLE
    }

    /**
     * Stops speech and restores only the translated-side controls: save, speak and share.
     */
    private fun stopTranslatedSpeech() {
        textToSpeech.stop()
        binding.llTranslatedSpeaking.visibility = View.GONE
        binding.btnSave.visibility = View.VISIBLE
        binding.ivSpeakTranslated.visibility = View.VISIBLE
        binding.ivShare.visibility = View.VISIBLE
    }

    /**
     * The share dialog offers two actions. The first shares the trimmed translated text plus the
     * app's share text as plain text. The second exports the translation as audio if the target
     * language can be spoken; otherwise it shows the unavailable message.
     */
    private fun showShareOptions() {
        DialogUtils.showShareDialog(this, {
            val shareIntent = Intent().apply {
                action = Intent.ACTION_SEND
                type = "text/plain"
                putExtra(
                    Intent.EXTRA_TEXT,
                    binding.tvTranslatedText.text.toString()
                        .trim() + " \n\n " + ActivityUtils.getShareText(this@AutoTranslateActivity)
                )
            }
            val chooser = Intent.createChooser(shareIntent, getString(R.string.share_translation))
            shareLauncher.launch(chooser)
        }, {
            // This check also sets the engine language to the target, which synthesizeToFile then
            // uses.
            if (isLanguageAvailable(Locale(toLanguage))) {
                setLoading(true, getString(R.string.generating_audio))
                synthesizeToFile(binding.tvTranslatedText.text.toString().trim())
            } else {
                showMessage(getString(R.string.language_for_unavailable), true)
            }
        })
    }

    /**
     * Writes speech for the text into a new file named with the current milliseconds, so each
     * export gets a separate name. The result arrives asynchronously through onDone or onError
     * under the export utterance id, and the overlay shown before this call stays up until then.
     */
    private fun synthesizeToFile(text: String) {
        val tempAudioFile = ActivityUtils.createAudioFile(this, "audio_${System.currentTimeMillis()}")
        val params = Bundle().apply {
            putString(TextToSpeech.Engine.KEY_PARAM_ENGINE, "com.google.android.tts")
        }
        // Must be set before synthesis starts, because onDone reads it to build the share URI.
        audioPath = tempAudioFile.path
        textToSpeech.synthesizeToFile(text, params, tempAudioFile, IntentKeys.exportAudioUtteranceId())
    }

    /**
     * Creates the engine for the named TTS package. The progress listener is attached only when
     * initialisation reports SUCCESS; otherwise a message is shown and no utterance callbacks
     * update the UI.
     */
    private fun initTts() {
        textToSpeech = TextToSpeech(this, {
            if (it == TextToSpeech.SUCCESS) {
                textToSpeech.setOnUtteranceProgressListener(object : UtteranceProgressListener() {
                    // Progress callbacks arrive off the main thread, so every view change is
                    // posted with runOnUiThread. Starting one side shows its speaking bar and
                    // hides its speak controls, while the other side's controls are restored in
                    // case they were left hidden.
                    override fun onStart(utteranceId: String) {
                        runOnUiThread {
                            if (utteranceId == IntentKeys.sourceUtteranceId()) {
                                binding.llSourceSpeaking.visibility = View.VISIBLE
                                binding.btnTranslate.visibility = View.GONE
                                binding.ivSpeakSource.visibility = View.GONE
                                binding.ivMic.visibility = View.GONE
                                binding.llTranslatedSpeaking.visibility = View.GONE
                                binding.btnSave.visibility = View.VISIBLE
                                binding.ivSpeakTranslated.visibility = View.VISIBLE
                                binding.ivShare.visibility = View.VISIBLE
                            }
                            if (utteranceId == IntentKeys.translatedUtteranceId()) {
                                binding.llTranslatedSpeaking.visibility = View.VISIBLE
                                binding.btnSave.visibility = View.GONE
                                binding.ivSpeakTranslated.visibility = View.GONE
                                binding.ivShare.visibility = View.GONE
                                binding.llSourceSpeaking.visibility = View.GONE
                                binding.btnTranslate.visibility = View.VISIBLE
                                binding.ivSpeakSource.visibility = View.VISIBLE
                                binding.ivMic.visibility = View.VISIBLE
                            }
                        }
                    }

                    // The export branch ends the overlay and opens a share chooser for the audio
                    // file at audioPath. Any exception while building the URI or intent is only
                    // printed, so the user sees no share sheet.
                    override fun onDone(utteranceId: String) {
                        if (utteranceId == IntentKeys.exportAudioUtteranceId()) {
                            try {
                                runOnUiThread { setLoading(false, null) }
                                val uri = FileUtils.getUriFromFile(this@AutoTranslateActivity, File(audioPath),this@AutoTranslateActivity)
                                val shareIntent = Intent().apply {
                                    action = Intent.ACTION_SEND
                                    type = "audio/mp3"
                                    putExtra(Intent.EXTRA_STREAM, uri)
                                }
                                val chooser =
                                    Intent.createChooser(shareIntent, getString(R.string.share_translation))
                                shareLauncher.launch(chooser)
                            } catch (e: Exception) {
                                e.printStackTrace()
                            }
                        }
                        // Finishing either spoken text restores both sides at once, whichever
                        // utterance ended.
                        if (utteranceId == IntentKeys.sourceUtteranceId() || utteranceId == IntentKeys.translatedUtteranceId()) {
                            runOnUiThread {
                                binding.llSourceSpeaking.visibility = View.GONE
                                binding.ivSpeakSource.visibility = View.VISIBLE
                                binding.ivMic.visibility = View.VISIBLE
                                if (!isFlipped) binding.btnTranslate.visibility = View.VISIBLE

                                binding.llTranslatedSpeaking.visibility = View.GONE
                                binding.btnSave.visibility = View.VISIBLE
                                binding.ivSpeakTranslated.visibility = View.VISIBLE
                                binding.ivShare.visibility = View.VISIBLE
                            }
                        }
                    }

                    // Older single-argument error callback; it only ends the loading overlay.
                    override fun onError(utteranceId: String?) {
                        runOnUiThread {
                            setLoading(false, null)
                        }
                    }

                    // Ends the overlay and shows a message chosen by utterance id, one for a
                    // failed export and one for failed speech.
                    override fun onError(utteranceId: String?, errorCode: Int) {
                        super.onError(utteranceId, errorCode)
                        runOnUiThread {
                            setLoading(false, null)
                            if (utteranceId == IntentKeys.exportAudioUtteranceId()) {
                                showTtsError(errorCode, getString(R.string.failed_to_export_audio_file))
                            }
                            if (utteranceId == IntentKeys.sourceUtteranceId() || utteranceId == IntentKeys.translatedUtteranceId()) {
                                showTtsError(errorCode, getString(R.string.error_while_speaking))
                            }
                        }
                    }
                })

            } else {
                showMessage("Error occur while translating", true)
            }
        }, "com.google.android.tts")
        // Applied right after construction, before the init callback has run.
        textToSpeech.setSpeechRate(0.8f)
    }

    /**
     * Only ERROR_INVALID_REQUEST shows the caller's message; every other error code is reported as
     * a missing text-to-speech engine.
     */
    private fun showTtsError(error: Int, message: String) {
        if (error == TextToSpeech.ERROR_INVALID_REQUEST) {
            showMessage(message, true)
        } else {
            showMessage(getString(R.string.no_text_to_speech_engine), true)
        }
    }

    /**
     * A null message keeps the previous overlay text, so hiding calls pass null.
     */
    private fun setLoading(show: Boolean, message: String?) {
        binding.rlLoading.visibility = if (show) View.VISIBLE else View.GONE
        if (message != null) {
            binding.tvLoadingMessage.text = message
        }
    }

    /**
     * Calls setLanguage as a side effect, so after a true result the engine speaks in that locale.
     * Statuses other than missing data or not supported, such as country or variant only, count as
     * available.
     */
    private fun isLanguageAvailable(locale: Locale): Boolean {
        val langStatus = textToSpeech.setLanguage(locale)
        return !(langStatus == TextToSpeech.LANG_MISSING_DATA || langStatus == TextToSpeech.LANG_NOT_SUPPORTED)
    }

    /**
     * Undoes one hidden panel per call, input panel first, and returns false while doing so. Only
     * when both panels are showing does it stop speech and return true. isFlipped is cleared on
     * every call.
     */
    override fun canGoBack(): Boolean {
        // Check first if anything is hidden and show it
        isFlipped = false

        if (isTextPanelHidden) {
            isTextPanelHidden = false
            binding.llLanguageBar.visibility = View.VISIBLE
            binding.btnTranslate.visibility = View.VISIBLE
            binding.llSourceSpeaking.visibility = View.GONE
            if (translated) {
                binding.llTranslatedActions.visibility = View.VISIBLE
            } else binding.llTranslatedActions.visibility = View.INVISIBLE
            binding.ivToggleInput.setImageResource(R.drawable.ic_up_arrow)

            return false
        }

        if (isOutputPanelHidden) {
            isOutputPanelHidden = false
            binding.llLanguageBar.visibility = View.VISIBLE
            binding.cvSourceText.visibility = View.VISIBLE
            binding.ivToggleOutput.setImageResource(R.drawable.ic_up_arrow)

            return false
        }

        // Only reach here if no panels are hidden
        if (!isEditing) {
            // Skipped in edit mode, so the exit animation runs only for a new translation.
            finishAnimation(this)
        }
        textToSpeech.stop()

        return true
    }

    /**
     * Dispatches every registered control by view id; ids without a branch, such as rlLoading, are
     * ignored.
     */
    override fun onClick(view: View?) {
        when (view?.id) {
            R.id.ivBack -> onBackPressedDispatcher.onBackPressed()
            R.id.tvFromLanguage -> fromLanguageLauncher.launch(Intent(this, SelectLanguageActivity::class.java))
            R.id.tvToLanguage -> toLanguageLauncher.launch(Intent(this, SelectLanguageActivity::class.java))
            R.id.ivSwapLanguages -> swapLanguages()
            R.id.ivMic -> startVoiceInput()
            R.id.btnTranslate -> translate()
            R.id.ivSpeakSource -> speak(Locale(fromLanguage), true)
            R.id.ivSpeakTranslated -> speak(Locale(toLanguage), false)
            R.id.ivClear -> clearSourceText()
            R.id.ivCopySource -> copyText(binding.etSourceText.text.toString())
            R.id.ivCopyTranslated -> copyText(binding.tvTranslatedText.text.toString())
            R.id.btnSave -> saveTranslation()
            R.id.ivToggleInput -> toggleInputPanel()
            R.id.ivToggleOutput -> toggleOutputPanel()
            R.id.ivStopSource -> stopSourceSpeech()
            R.id.ivStopTranslated -> stopTranslatedSpeech()
            R.id.ivShare -> showShareOptions()
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        init()
    }

    /**
     * Stops and shuts down the engine, then abandons whichever audio focus form setupAudioFocus
     * stored; the other is null and skipped.
     */
    override fun onDestroy() {
        super.onDestroy()
        textToSpeech.stop()
        textToSpeech.shutdown()
        val audioManager = getSystemService(Context.AUDIO_SERVICE) as AudioManager
        audioFocusRequest?.let { audioManager.abandonAudioFocusRequest(it) }
        audioFocusListener?.let { audioManager.abandonAudioFocus(it) }
    }

    /**
     * Leaving the screen stops any speech and clears the speaking bars and loading overlay.
     */
    override fun onPause() {
        super.onPause()
        stopSpeechAndReset()
    }
}

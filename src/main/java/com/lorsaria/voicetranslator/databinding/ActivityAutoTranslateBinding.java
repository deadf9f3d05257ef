// Written by hand in the shape the view-binding generator gives (no generator runs in this build).
package com.lorsaria.voicetranslator.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;
import com.lorsaria.voicetranslator.R;

/**
 * Holds direct references to the translator screen's views, looked up once from the root
 * FrameLayout so the screen never searches the view tree again.
 */
public final class ActivityAutoTranslateBinding implements ViewBinding {
  /**
   * Private, and reached only through getRoot as the ViewBinding interface requires.
   */
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final Button btnSave;

  @NonNull
  public final Button btnTranslate;

  @NonNull
  public final LinearLayout cvSourceText;

  @NonNull
  public final EditText etSourceText;

  @NonNull
  public final ImageView ivClear;

  /**
   * The layout must declare this id as a TextView or a subclass; any other view type throws
   * ClassCastException in the constructor.
   */
  @NonNull
  public final TextView ivCopySource;

  @NonNull
  public final TextView ivCopyTranslated;

  @NonNull
  public final ImageView ivMic;

  @NonNull
  public final ImageView ivShare;

  @NonNull
  public final ImageView ivSpeakSource;

  @NonNull
  public final ImageView ivSpeakTranslated;

  @NonNull
  public final ImageView ivStopSource;

  @NonNull
  public final ImageView ivStopTranslated;

  @NonNull
  public final ImageView ivSwapLanguages;

  @NonNull
  public final ImageView ivToggleInput;

  @NonNull
  public final ImageView ivToggleOutput;

  @NonNull
  public final LinearLayout llLanguageBar;

  @NonNull
  public final LinearLayout llSourceSpeaking;

  @NonNull
  public final LinearLayout llTranslatedActions;

  @NonNull
  public final LinearLayout llTranslatedSpeaking;

  @NonNull
  public final RelativeLayout rlLoading;

  @NonNull
  public final TextView tvFromLanguage;

  @NonNull
  public final TextView tvLoadingMessage;

  @NonNull
  public final TextView tvSourceLanguage;

  @NonNull
  public final TextView tvTargetLanguage;

  @NonNull
  public final TextView tvToLanguage;

  @NonNull
  public final TextView tvTranslatedText;

  /**
   * layoutTop and toolbar hold bindings of included layouts rather than views; reach the inner
   * views through them.
   */
  @NonNull
  public final LayoutTopBinding layoutTop;

  @NonNull
  public final LayoutToolbarBinding toolbar;

  private ActivityAutoTranslateBinding(@NonNull FrameLayout rootView) {
    this.rootView = rootView;
    this.btnSave = rootView.findViewById(R.id.btnSave);
    this.btnTranslate = rootView.findViewById(R.id.btnTranslate);
    this.cvSourceText = rootView.findViewById(R.id.cvSourceText);
    this.etSourceText = rootView.findViewById(R.id.etSourceText);
    this.ivClear = rootView.findViewById(R.id.ivClear);
    this.ivCopySource = rootView.findViewById(R.id.ivCopySource);
    this.ivCopyTranslated = rootView.findViewById(R.id.ivCopyTranslated);
    this.ivMic = rootView.findViewById(R.id.ivMic);
    this.ivShare = rootView.findViewById(R.id.ivShare);
    this.ivSpeakSource = rootView.findViewById(R.id.ivSpeakSource);
    this.ivSpeakTranslated = rootView.findViewById(R.id.ivSpeakTranslated);
    this.ivStopSource = rootView.findViewById(R.id.ivStopSource);
    this.ivStopTranslated = rootView.findViewById(R.id.ivStopTranslated);
    this.ivSwapLanguages = rootView.findViewById(R.id.ivSwapLanguages);
    this.ivToggleInput = rootView.findViewById(R.id.ivToggleInput);
    this.ivToggleOutput = rootView.findViewById(R.id.ivToggleOutput);
    this.llLanguageBar = rootView.findViewById(R.id.llLanguageBar);
    this.llSourceSpeaking = rootView.findViewById(R.id.llSourceSpeaking);
    this.llTranslatedActions = rootView.findViewById(R.id.llTranslatedActions);
    this.llTranslatedSpeaking = rootView.findViewById(R.id.llTranslatedSpeaking);
    this.rlLoading = rootView.findViewById(R.id.rlLoading);
    this.tvFromLanguage = rootView.findViewById(R.id.tvFromLanguage);
    this.tvLoadingMessage = rootView.findViewById(R.id.tvLoadingMessage);
    this.tvSourceLanguage = rootView.findViewById(R.id.tvSourceLanguage);
    this.tvTargetLanguage = rootView.findViewById(R.id.tvTargetLanguage);
    this.tvToLanguage = rootView.findViewById(R.id.tvToLanguage);
    this.tvTranslatedText = rootView.findViewById(R.id.tvTranslatedText);
    // LayoutTopBinding.bind casts the found view to FrameLayout, so the include with this id must
    // have a FrameLayout root.
    this.layoutTop = LayoutTopBinding.bind(rootView.findViewById(R.id.layoutTop));
    // LayoutToolbarBinding.bind takes the found view as a LinearLayout and then looks up its own
    // children.
    this.toolbar = LayoutToolbarBinding.bind(rootView.findViewById(R.id.toolbar));
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  /**
   * Inflates with no parent and attachToRoot false, so the root's XML layout params are not
   * applied until it is attached; the result then goes through bind.
   */
  @NonNull
  public static ActivityAutoTranslateBinding inflate(@NonNull LayoutInflater inflater) {
    return bind(inflater.inflate(R.layout.activity_auto_translate, null, false));
  }

  /**
   * The cast requires the layout's root to be a FrameLayout; any other root type throws
   * ClassCastException.
   */
  @NonNull
  public static ActivityAutoTranslateBinding bind(@NonNull View rootView) {
    return new ActivityAutoTranslateBinding((FrameLayout) rootView);
  }
}

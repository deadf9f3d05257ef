// Written by hand in the shape the view-binding generator gives (no generator runs in this build).
package com.lorsaria.voicetranslator.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;
import com.lorsaria.voicetranslator.R;
import widgets.CustomRecyclerView;

/**
 * View references for the language picker: a search field, two custom lists, an empty-view binding
 * for each list, and header and toolbar bindings.
 */
public final class ActivitySelectLanguageBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final EditText edtSearch;

  @NonNull
  public final CustomRecyclerView rvAllLanguage;

  @NonNull
  public final CustomRecyclerView rvDownloadedLanguage;

  /**
   * Both empty views reuse LayoutEmptyViewBinding, each bound to its own include id.
   */
  @NonNull
  public final LayoutEmptyViewBinding emptyAllLanguage;

  @NonNull
  public final LayoutEmptyViewBinding emptyDownloadedLanguage;

  @NonNull
  public final LayoutTopBinding layoutHeader;

  @NonNull
  public final LayoutToolbarBinding toolbar;

  /**
   * This layout's root is a LinearLayout, and every id read here must exist inside it.
   */
  private ActivitySelectLanguageBinding(@NonNull LinearLayout rootView) {
    this.rootView = rootView;
    this.edtSearch = rootView.findViewById(R.id.edtSearch);
    this.rvAllLanguage = rootView.findViewById(R.id.rvAllLanguage);
    this.rvDownloadedLanguage = rootView.findViewById(R.id.rvDownloadedLanguage);
    this.emptyAllLanguage = LayoutEmptyViewBinding.bind(rootView.findViewById(R.id.emptyAllLanguage));
    this.emptyDownloadedLanguage = LayoutEmptyViewBinding.bind(rootView.findViewById(R.id.emptyDownloadedLanguage));
    // The header reuses LayoutTopBinding, so the include with this id must have a FrameLayout
    // root.
    this.layoutHeader = LayoutTopBinding.bind(rootView.findViewById(R.id.layoutHeader));
    this.toolbar = LayoutToolbarBinding.bind(rootView.findViewById(R.id.toolbar));
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  /**
   * No parent is given, so the root's XML layout params are not applied here.
   */
  @NonNull
  public static ActivitySelectLanguageBinding inflate(@NonNull LayoutInflater inflater) {
    return bind(inflater.inflate(R.layout.activity_select_language, null, false));
  }

  /**
   * Throws ClassCastException if the root is not a LinearLayout.
   */
  @NonNull
  public static ActivitySelectLanguageBinding bind(@NonNull View rootView) {
    return new ActivitySelectLanguageBinding((LinearLayout) rootView);
  }
}

// Written by hand in the shape the view-binding generator gives (no generator runs in this build).
package com.lorsaria.voicetranslator.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;
import com.lorsaria.voicetranslator.R;

/**
 * Binding for the empty-state include, built only through bind from a view found in a parent
 * layout.
 */
public final class LayoutEmptyViewBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final LinearLayout llEmptyViewMain;

  private LayoutEmptyViewBinding(@NonNull LinearLayout rootView) {
    this.rootView = rootView;
    // llEmptyViewMain is the root itself, so showing or hiding it toggles the whole empty state.
    this.llEmptyViewMain = rootView;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  /**
   * The include's root must be a LinearLayout for this cast.
   */
  @NonNull
  public static LayoutEmptyViewBinding bind(@NonNull View rootView) {
    return new LayoutEmptyViewBinding((LinearLayout) rootView);
  }
}

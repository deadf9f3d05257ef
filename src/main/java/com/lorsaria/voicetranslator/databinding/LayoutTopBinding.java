// Written by hand in the shape the view-binding generator gives (no generator runs in this build).
package com.lorsaria.voicetranslator.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;
import com.lorsaria.voicetranslator.R;

/**
 * Binding for a top container include, used under different include ids such as layoutTop and
 * layoutHeader.
 */
public final class LayoutTopBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final FrameLayout container;

  private LayoutTopBinding(@NonNull FrameLayout rootView) {
    this.rootView = rootView;
    // container and the root are the same FrameLayout; the binding reads no children.
    this.container = rootView;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  /**
   * The include's root must be a FrameLayout for this cast.
   */
  @NonNull
  public static LayoutTopBinding bind(@NonNull View rootView) {
    return new LayoutTopBinding((FrameLayout) rootView);
  }
}

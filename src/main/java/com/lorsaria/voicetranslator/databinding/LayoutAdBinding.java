// Written by hand in the shape the view-binding generator gives (no generator runs in this build).
package com.lorsaria.voicetranslator.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;
import com.lorsaria.voicetranslator.R;

/**
 * Binding for the ad-slot include. It has no inflate method, so it can only be built from a view
 * found inside a parent layout.
 */
public final class LayoutAdBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final FrameLayout adContainer;

  private LayoutAdBinding(@NonNull FrameLayout rootView) {
    this.rootView = rootView;
    // adContainer and the root are the same FrameLayout, so views added to adContainer sit
    // directly in the slot.
    this.adContainer = rootView;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static LayoutAdBinding bind(@NonNull View rootView) {
    return new LayoutAdBinding((FrameLayout) rootView);
  }
}

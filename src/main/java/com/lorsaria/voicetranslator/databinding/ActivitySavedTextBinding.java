// Written by hand in the shape the view-binding generator gives (no generator runs in this build).
package com.lorsaria.voicetranslator.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ProgressBar;
import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;
import com.lorsaria.voicetranslator.R;
import widgets.CustomRecyclerView;

/**
 * View references for the saved-texts screen: a progress bar, the custom list, and three included
 * layouts wrapped in their own bindings.
 */
public final class ActivitySavedTextBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final ProgressBar progressAnimation;

  /**
   * Typed as the app's CustomRecyclerView, so the layout must use that class for this id.
   */
  @NonNull
  public final CustomRecyclerView rvSavedText;

  @NonNull
  public final LayoutAdBinding adLayout;

  @NonNull
  public final LayoutEmptyViewBinding layoutEmptyView;

  @NonNull
  public final LayoutToolbarBinding toolbar;

  private ActivitySavedTextBinding(@NonNull FrameLayout rootView) {
    this.rootView = rootView;
    this.progressAnimation = rootView.findViewById(R.id.progressAnimation);
    this.rvSavedText = rootView.findViewById(R.id.rvSavedText);
    // The three includes must have the root types their bind methods cast to: FrameLayout for the
    // ad slot, and LinearLayout for the empty view and the toolbar.
    this.adLayout = LayoutAdBinding.bind(rootView.findViewById(R.id.adLayout));
    this.layoutEmptyView = LayoutEmptyViewBinding.bind(rootView.findViewById(R.id.layoutEmptyView));
    this.toolbar = LayoutToolbarBinding.bind(rootView.findViewById(R.id.toolbar));
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  /**
   * Inflated without a parent, so the root's XML layout params wait until it is attached.
   */
  @NonNull
  public static ActivitySavedTextBinding inflate(@NonNull LayoutInflater inflater) {
    return bind(inflater.inflate(R.layout.activity_saved_text, null, false));
  }

  /**
   * The root must be a FrameLayout, or this cast throws.
   */
  @NonNull
  public static ActivitySavedTextBinding bind(@NonNull View rootView) {
    return new ActivitySavedTextBinding((FrameLayout) rootView);
  }
}

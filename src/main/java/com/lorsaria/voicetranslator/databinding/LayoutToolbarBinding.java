// Written by hand in the shape the view-binding generator gives (no generator runs in this build).
package com.lorsaria.voicetranslator.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;
import com.lorsaria.voicetranslator.R;

/**
 * Binding for the shared toolbar include, with back and title views plus selectAll and
 * deleteSelection icons.
 */
public final class LayoutToolbarBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ImageView deleteSelection;

  @NonNull
  public final ImageView ivBack;

  @NonNull
  public final ImageView selectAll;

  @NonNull
  public final TextView tvTitle;

  private LayoutToolbarBinding(@NonNull LinearLayout rootView) {
    this.rootView = rootView;
    this.deleteSelection = rootView.findViewById(R.id.deleteSelection);
    this.ivBack = rootView.findViewById(R.id.ivBack);
    // The field name differs from the id: selectAll is read from R.id.select_all, so renaming one
    // means changing both.
    this.selectAll = rootView.findViewById(R.id.select_all);
    this.tvTitle = rootView.findViewById(R.id.tvTitle);
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static LayoutToolbarBinding bind(@NonNull View rootView) {
    return new LayoutToolbarBinding((LinearLayout) rootView);
  }
}

// Written by hand in the shape the view-binding generator gives (no generator runs in this build).
package com.lorsaria.voicetranslator.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;
import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;
import com.lorsaria.voicetranslator.R;

/**
 * Binds the downloading dialog's layout: a LinearLayout root holding one TextView.
 */
public final class DialogDownloadingBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextView tvDownloading;

  private DialogDownloadingBinding(@NonNull LinearLayout rootView) {
    this.rootView = rootView;
    // This stays null if the layout lacks the id.
    this.tvDownloading = rootView.findViewById(R.id.tvDownloading);
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  /**
   * A parent is not needed, because DialogUtils.createDownloadingDialog hands the root to a
   * Dialog's setContentView.
   */
  @NonNull
  public static DialogDownloadingBinding inflate(@NonNull LayoutInflater inflater) {
    return bind(inflater.inflate(R.layout.dialog_downloading, null, false));
  }

  /**
   * The cast requires a LinearLayout root; anything else throws ClassCastException.
   */
  @NonNull
  public static DialogDownloadingBinding bind(@NonNull View rootView) {
    return new DialogDownloadingBinding((LinearLayout) rootView);
  }
}

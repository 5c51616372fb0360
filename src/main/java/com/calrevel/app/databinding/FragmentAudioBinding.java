/*
 * Either inflate overload inflates the fragment_audio layout and passes its root to bind, which
 * can also take a root inflated elsewhere. bind looks up four children by id and builds the
 * binding only when all are found; otherwise it throws, naming the first id missing.
 */
package com.calrevel.app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ProgressBar;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.tabs.TabLayout;
import com.calrevel.app.R;

/**
 * Fields are final and set once by the private constructor, so a binding always refers to the
 * views of one inflated layout.
 */
public final class FragmentAudioBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final LinearLayout emptyAudioState;

  @NonNull
  public final ProgressBar progressAudio;

  @NonNull
  public final RecyclerView rvAudioFiles;

  @NonNull
  public final TabLayout tabLayoutAudio;

  private FragmentAudioBinding(@NonNull LinearLayout rootView,
      @NonNull LinearLayout emptyAudioState, @NonNull ProgressBar progressAudio,
      @NonNull RecyclerView rvAudioFiles, @NonNull TabLayout tabLayoutAudio) {
    this.rootView = rootView;
    this.emptyAudioState = emptyAudioState;
    this.progressAudio = progressAudio;
    this.rvAudioFiles = rvAudioFiles;
    this.tabLayoutAudio = tabLayoutAudio;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentAudioBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentAudioBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The root takes layout params from parent without being attached; with attachToParent true, a
    // null parent makes addView throw NullPointerException.
    View root = inflater.inflate(R.layout.fragment_audio, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentAudioBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    int id;
    // Order is emptyAudioState, progressAudio, rvAudioFiles, tabLayoutAudio; if progressAudio and
    // tabLayoutAudio are both absent, the exception names progressAudio.
    missingId: {
      id = R.id.emptyAudioState;
      LinearLayout emptyAudioState = ViewBindings.findChildViewById(rootView, id);
      if (emptyAudioState == null) {
        break missingId;
      }

      id = R.id.progressAudio;
      ProgressBar progressAudio = ViewBindings.findChildViewById(rootView, id);
      if (progressAudio == null) {
        break missingId;
      }

      id = R.id.rvAudioFiles;
      RecyclerView rvAudioFiles = ViewBindings.findChildViewById(rootView, id);
      if (rvAudioFiles == null) {
        break missingId;
      }

      id = R.id.tabLayoutAudio;
      TabLayout tabLayoutAudio = ViewBindings.findChildViewById(rootView, id);
      if (tabLayoutAudio == null) {
        break missingId;
      }

      // Needs a LinearLayout root, else ClassCastException here after all four lookups pass.
      return new FragmentAudioBinding((LinearLayout) rootView, emptyAudioState, progressAudio,
          rvAudioFiles, tabLayoutAudio);
    }
    // id still holds the first id not found; its resource name goes into the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

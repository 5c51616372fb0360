/*
 * Binds the fragment_video layout, a LinearLayout root holding ten required children, among them a
 * TabLayout, two RecyclerViews, a ProgressBar and a plain View. inflate loads the layout and
 * passes its root to bind, which finds each child by id in a fixed order and only then builds the
 * object through the private constructor. The object keeps those references for its lifetime, so
 * they stay tied to that one inflated tree. Callers reach the children through the fields and the
 * container through getRoot(). If any child is missing, binding stops with an exception that names
 * it.
 */
package com.calrevel.app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.tabs.TabLayout;
import com.calrevel.app.R;

public final class FragmentVideoBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextView btnClearRecent;

  @NonNull
  public final LinearLayout emptyVideoState;

  @NonNull
  public final ProgressBar progressVideo;

  /**
   * Typed as plain View, so only View methods are available on it without a cast, and bind accepts
   * a view of any type with this id.
   */
  @NonNull
  public final View recentDivider;

  @NonNull
  public final LinearLayout recentSection;

  @NonNull
  public final RecyclerView rvRecentFiles;

  @NonNull
  public final RecyclerView rvVideoFiles;

  @NonNull
  public final TabLayout tabLayoutVideo;

  @NonNull
  public final TextView tvVideoCount;

  @NonNull
  public final TextView tvVideoTitle;

  /**
   * Private, so a binding is only made after bind has found all ten views.
   */
  private FragmentVideoBinding(@NonNull LinearLayout rootView, @NonNull TextView btnClearRecent,
      @NonNull LinearLayout emptyVideoState, @NonNull ProgressBar progressVideo,
      @NonNull View recentDivider, @NonNull LinearLayout recentSection,
      @NonNull RecyclerView rvRecentFiles, @NonNull RecyclerView rvVideoFiles,
      @NonNull TabLayout tabLayoutVideo, @NonNull TextView tvVideoCount,
      @NonNull TextView tvVideoTitle) {
    this.rootView = rootView;
    this.btnClearRecent = btnClearRecent;
    this.emptyVideoState = emptyVideoState;
    this.progressVideo = progressVideo;
    this.recentDivider = recentDivider;
    this.recentSection = recentSection;
    this.rvRecentFiles = rvRecentFiles;
    this.rvVideoFiles = rvVideoFiles;
    this.tabLayoutVideo = tabLayoutVideo;
    this.tvVideoCount = tvVideoCount;
    this.tvVideoTitle = tvVideoTitle;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentVideoBinding inflate(@NonNull LayoutInflater inflater) {
    // Passes a null parent and no attaching, so the inflated root has no LayoutParams derived from
    // a container.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentVideoBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflater never attaches; a given parent only shapes LayoutParams. attachToParent true
    // with a null parent fails at addView.
    View root = inflater.inflate(R.layout.fragment_video, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentVideoBinding bind(@NonNull View rootView) {
    // On the first missing view, break out with its id for the error message.
    int id;
    // Example of the first-missing rule: if recentSection is absent, the four earlier lookups
    // succeed, id holds R.id.recentSection, and rvRecentFiles through tvVideoTitle are skipped.
    missingId: {
      id = R.id.btnClearRecent;
      TextView btnClearRecent = ViewBindings.findChildViewById(rootView, id);
      if (btnClearRecent == null) {
        break missingId;
      }

      id = R.id.emptyVideoState;
      LinearLayout emptyVideoState = ViewBindings.findChildViewById(rootView, id);
      if (emptyVideoState == null) {
        break missingId;
      }

      id = R.id.progressVideo;
      ProgressBar progressVideo = ViewBindings.findChildViewById(rootView, id);
      if (progressVideo == null) {
        break missingId;
      }

      id = R.id.recentDivider;
      View recentDivider = ViewBindings.findChildViewById(rootView, id);
      if (recentDivider == null) {
        break missingId;
      }

      id = R.id.recentSection;
      LinearLayout recentSection = ViewBindings.findChildViewById(rootView, id);
      if (recentSection == null) {
        break missingId;
      }

      id = R.id.rvRecentFiles;
      RecyclerView rvRecentFiles = ViewBindings.findChildViewById(rootView, id);
      if (rvRecentFiles == null) {
        break missingId;
      }

      id = R.id.rvVideoFiles;
      RecyclerView rvVideoFiles = ViewBindings.findChildViewById(rootView, id);
      if (rvVideoFiles == null) {
        break missingId;
      }

      id = R.id.tabLayoutVideo;
      // The result is assigned to a TabLayout, so a view with this id of another type throws a
      // ClassCastException here rather than reaching the missing-view path.
      TabLayout tabLayoutVideo = ViewBindings.findChildViewById(rootView, id);
      if (tabLayoutVideo == null) {
        break missingId;
      }

      id = R.id.tvVideoCount;
      TextView tvVideoCount = ViewBindings.findChildViewById(rootView, id);
      if (tvVideoCount == null) {
        break missingId;
      }

      id = R.id.tvVideoTitle;
      TextView tvVideoTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvVideoTitle == null) {
        break missingId;
      }

      // The cast of the root to LinearLayout comes after all lookups, so a wrongly typed root
      // passes them and fails only here.
      return new FragmentVideoBinding((LinearLayout) rootView, btnClearRecent, emptyVideoState,
          progressVideo, recentDivider, recentSection, rvRecentFiles, rvVideoFiles, tabLayoutVideo,
          tvVideoCount, tvVideoTitle);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

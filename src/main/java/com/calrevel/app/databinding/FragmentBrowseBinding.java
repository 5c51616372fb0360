/*
 * Wraps the fragment_browse layout: inflate loads the layout and hands its root to bind, which
 * looks up nine required child views by id. Only when every one of them exists does bind pass
 * them, with the root, to the private constructor. The resulting object holds fixed references
 * into that one view tree. Callers read the children through its fields and use getRoot() for the
 * container. A missing child stops binding with an exception that names that view's resource id.
 */
package com.calrevel.app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.calrevel.app.R;

public final class FragmentBrowseBinding implements ViewBinding {
  /**
   * Kept private and exposed only through getRoot(); it is the same view object that was handed to
   * bind.
   */
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ImageView btnBack;

  @NonNull
  public final LinearLayout emptyBrowseState;

  @NonNull
  public final LinearLayout pathBar;

  @NonNull
  public final RecyclerView rvBrowseFiles;

  @NonNull
  public final RecyclerView rvFavorites;

  @NonNull
  public final RecyclerView rvStorages;

  @NonNull
  public final TextView tvCurrentPath;

  @NonNull
  public final TextView tvFavoritesTitle;

  @NonNull
  public final TextView tvStoragesTitle;

  /**
   * Private, so every instance comes from bind, and all fields are non-null views of one tree.
   */
  private FragmentBrowseBinding(@NonNull LinearLayout rootView, @NonNull ImageView btnBack,
      @NonNull LinearLayout emptyBrowseState, @NonNull LinearLayout pathBar,
      @NonNull RecyclerView rvBrowseFiles, @NonNull RecyclerView rvFavorites,
      @NonNull RecyclerView rvStorages, @NonNull TextView tvCurrentPath,
      @NonNull TextView tvFavoritesTitle, @NonNull TextView tvStoragesTitle) {
    this.rootView = rootView;
    this.btnBack = btnBack;
    this.emptyBrowseState = emptyBrowseState;
    this.pathBar = pathBar;
    this.rvBrowseFiles = rvBrowseFiles;
    this.rvFavorites = rvFavorites;
    this.rvStorages = rvStorages;
    this.tvCurrentPath = tvCurrentPath;
    this.tvFavoritesTitle = tvFavoritesTitle;
    this.tvStoragesTitle = tvStoragesTitle;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentBrowseBinding inflate(@NonNull LayoutInflater inflater) {
    // With a null parent, LayoutInflater builds no LayoutParams from the root's layout_
    // attributes, so the view has none until a container assigns them.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentBrowseBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflater is always told not to attach, so a non-null parent only supplies LayoutParams.
    // Attaching is done by addView below, which needs a non-null parent whenever attachToParent is
    // true.
    View root = inflater.inflate(R.layout.fragment_browse, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentBrowseBinding bind(@NonNull View rootView) {
    // On the first missing view, break out with its id for the error message.
    int id;
    // Lookups run in a fixed order and stop at the first null, so the exception reports the
    // earliest missing view. For example, if tvCurrentPath and tvStoragesTitle are both absent,
    // the first six lookups succeed, id is left at R.id.tvCurrentPath, and the last two are never
    // tried.
    missingId: {
      id = R.id.btnBack;
      ImageView btnBack = ViewBindings.findChildViewById(rootView, id);
      if (btnBack == null) {
        break missingId;
      }

      id = R.id.emptyBrowseState;
      LinearLayout emptyBrowseState = ViewBindings.findChildViewById(rootView, id);
      if (emptyBrowseState == null) {
        break missingId;
      }

      id = R.id.pathBar;
      LinearLayout pathBar = ViewBindings.findChildViewById(rootView, id);
      if (pathBar == null) {
        break missingId;
      }

      id = R.id.rvBrowseFiles;
      RecyclerView rvBrowseFiles = ViewBindings.findChildViewById(rootView, id);
      if (rvBrowseFiles == null) {
        break missingId;
      }

      id = R.id.rvFavorites;
      RecyclerView rvFavorites = ViewBindings.findChildViewById(rootView, id);
      if (rvFavorites == null) {
        break missingId;
      }

      id = R.id.rvStorages;
      RecyclerView rvStorages = ViewBindings.findChildViewById(rootView, id);
      if (rvStorages == null) {
        break missingId;
      }

      id = R.id.tvCurrentPath;
      TextView tvCurrentPath = ViewBindings.findChildViewById(rootView, id);
      if (tvCurrentPath == null) {
        break missingId;
      }

      id = R.id.tvFavoritesTitle;
      TextView tvFavoritesTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvFavoritesTitle == null) {
        break missingId;
      }

      id = R.id.tvStoragesTitle;
      TextView tvStoragesTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvStoragesTitle == null) {
        break missingId;
      }

      // The cast runs only after every lookup succeeds, so a root that is not a LinearLayout fails
      // here with a ClassCastException rather than with the missing-view message.
      return new FragmentBrowseBinding((LinearLayout) rootView, btnBack, emptyBrowseState, pathBar,
          rvBrowseFiles, rvFavorites, rvStorages, tvCurrentPath, tvFavoritesTitle,
          tvStoragesTitle);
    }
    // getResourceName turns the numeric id into its full package:type/entry name, so the message
    // names the view rather than a number.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

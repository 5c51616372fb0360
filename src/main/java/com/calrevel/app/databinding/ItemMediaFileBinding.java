/*
 * Binds the item_media_file layout: a LinearLayout root with two ImageViews and four TextViews,
 * all required. inflate loads the layout and passes the root to bind, which looks up each child by
 * id in order and only then builds the object. The fields then give direct access to the image and
 * text views of that one tree. A missing child stops binding with an exception naming its id.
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
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.calrevel.app.R;

public final class ItemMediaFileBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ImageView btnItemMore;

  @NonNull
  public final ImageView ivThumbnail;

  @NonNull
  public final TextView tvMediaDuration;

  @NonNull
  public final TextView tvMediaIcon;

  @NonNull
  public final TextView tvMediaName;

  @NonNull
  public final TextView tvMediaSize;

  /**
   * Private, so an instance always holds all six views from a single successful bind.
   */
  private ItemMediaFileBinding(@NonNull LinearLayout rootView, @NonNull ImageView btnItemMore,
      @NonNull ImageView ivThumbnail, @NonNull TextView tvMediaDuration,
      @NonNull TextView tvMediaIcon, @NonNull TextView tvMediaName, @NonNull TextView tvMediaSize) {
    this.rootView = rootView;
    this.btnItemMore = btnItemMore;
    this.ivThumbnail = ivThumbnail;
    this.tvMediaDuration = tvMediaDuration;
    this.tvMediaIcon = tvMediaIcon;
    this.tvMediaName = tvMediaName;
    this.tvMediaSize = tvMediaSize;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemMediaFileBinding inflate(@NonNull LayoutInflater inflater) {
    // With no parent, the inflated root gets no LayoutParams from a container.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemMediaFileBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Attaching is never left to the inflater; with attachToParent true, the parent must be
    // non-null for addView.
    View root = inflater.inflate(R.layout.item_media_file, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemMediaFileBinding bind(@NonNull View rootView) {
    // On the first missing view, break out with its id for the error message.
    int id;
    // Example: with tvMediaName absent, btnItemMore, ivThumbnail, tvMediaDuration and tvMediaIcon
    // are found, id holds R.id.tvMediaName, and tvMediaSize is not looked up.
    missingId: {
      id = R.id.btnItemMore;
      // ViewBindings.findChildViewById searches below rootView and skips rootView itself, so the
      // root's own id is never matched.
      ImageView btnItemMore = ViewBindings.findChildViewById(rootView, id);
      if (btnItemMore == null) {
        break missingId;
      }

      id = R.id.ivThumbnail;
      ImageView ivThumbnail = ViewBindings.findChildViewById(rootView, id);
      if (ivThumbnail == null) {
        break missingId;
      }

      id = R.id.tvMediaDuration;
      TextView tvMediaDuration = ViewBindings.findChildViewById(rootView, id);
      if (tvMediaDuration == null) {
        break missingId;
      }

      id = R.id.tvMediaIcon;
      TextView tvMediaIcon = ViewBindings.findChildViewById(rootView, id);
      if (tvMediaIcon == null) {
        break missingId;
      }

      id = R.id.tvMediaName;
      TextView tvMediaName = ViewBindings.findChildViewById(rootView, id);
      if (tvMediaName == null) {
        break missingId;
      }

      id = R.id.tvMediaSize;
      TextView tvMediaSize = ViewBindings.findChildViewById(rootView, id);
      if (tvMediaSize == null) {
        break missingId;
      }

      // The cast to LinearLayout runs only after all six lookups, so a root of another type fails
      // here with a ClassCastException instead of the missing-view message.
      return new ItemMediaFileBinding((LinearLayout) rootView, btnItemMore, ivThumbnail,
          tvMediaDuration, tvMediaIcon, tvMediaName, tvMediaSize);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

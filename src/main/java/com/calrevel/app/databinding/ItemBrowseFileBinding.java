/*
 * Binds the item_browse_file layout, a LinearLayout root with three required TextViews. inflate
 * loads the layout, bind finds each child by id, and the private constructor stores them so a
 * caller can fill the texts through the fields. A missing child stops binding with an exception
 * naming its id.
 */
package com.calrevel.app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.calrevel.app.R;

public final class ItemBrowseFileBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextView tvBrowseIcon;

  @NonNull
  public final TextView tvBrowseInfo;

  @NonNull
  public final TextView tvBrowseName;

  /**
   * Reached only from bind, after all three text views have been found.
   */
  private ItemBrowseFileBinding(@NonNull LinearLayout rootView, @NonNull TextView tvBrowseIcon,
      @NonNull TextView tvBrowseInfo, @NonNull TextView tvBrowseName) {
    this.rootView = rootView;
    this.tvBrowseIcon = tvBrowseIcon;
    this.tvBrowseInfo = tvBrowseInfo;
    this.tvBrowseName = tvBrowseName;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemBrowseFileBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemBrowseFileBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Attaching is done by addView, never by the inflater, so attachToParent true needs a non-null
    // parent; otherwise a given parent only supplies LayoutParams.
    View root = inflater.inflate(R.layout.item_browse_file, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemBrowseFileBinding bind(@NonNull View rootView) {
    // On the first missing view, break out with its id for the error message.
    int id;
    // The order matters only for the report: if tvBrowseInfo and tvBrowseName are both missing, id
    // stays at R.id.tvBrowseInfo, and tvBrowseName is never checked.
    missingId: {
      id = R.id.tvBrowseIcon;
      TextView tvBrowseIcon = ViewBindings.findChildViewById(rootView, id);
      if (tvBrowseIcon == null) {
        break missingId;
      }

      id = R.id.tvBrowseInfo;
      TextView tvBrowseInfo = ViewBindings.findChildViewById(rootView, id);
      if (tvBrowseInfo == null) {
        break missingId;
      }

      id = R.id.tvBrowseName;
      TextView tvBrowseName = ViewBindings.findChildViewById(rootView, id);
      if (tvBrowseName == null) {
        break missingId;
      }

      return new ItemBrowseFileBinding((LinearLayout) rootView, tvBrowseIcon, tvBrowseInfo,
          tvBrowseName);
    }
    // getResourceName gives the full resource name, so the message identifies the view by name
    // rather than by number.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

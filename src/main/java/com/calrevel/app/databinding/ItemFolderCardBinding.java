/*
 * Binds the item_folder_card layout, whose root is a CardView holding three required TextViews.
 * inflate loads the layout, and bind finds the children by id before the private constructor
 * stores them. Callers set the texts through the fields and use getRoot() for the card itself. A
 * missing child ends binding with an exception naming its id.
 */
package com.calrevel.app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.cardview.widget.CardView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.calrevel.app.R;

public final class ItemFolderCardBinding implements ViewBinding {
  @NonNull
  private final CardView rootView;

  @NonNull
  public final TextView tvFolderIcon;

  @NonNull
  public final TextView tvFolderInfo;

  @NonNull
  public final TextView tvFolderName;

  /**
   * Private; every instance comes from bind with all three views present.
   */
  private ItemFolderCardBinding(@NonNull CardView rootView, @NonNull TextView tvFolderIcon,
      @NonNull TextView tvFolderInfo, @NonNull TextView tvFolderName) {
    this.rootView = rootView;
    this.tvFolderIcon = tvFolderIcon;
    this.tvFolderInfo = tvFolderInfo;
    this.tvFolderName = tvFolderName;
  }

  @Override
  @NonNull
  public CardView getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemFolderCardBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemFolderCardBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflater is told never to attach, so a parent only supplies LayoutParams. Attaching
    // happens through addView, which needs a non-null parent when attachToParent is true.
    View root = inflater.inflate(R.layout.item_folder_card, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemFolderCardBinding bind(@NonNull View rootView) {
    // On the first missing view, break out with its id for the error message.
    int id;
    // If tvFolderIcon is missing, the first lookup fails at once, and neither of the other two is
    // checked.
    missingId: {
      id = R.id.tvFolderIcon;
      TextView tvFolderIcon = ViewBindings.findChildViewById(rootView, id);
      if (tvFolderIcon == null) {
        break missingId;
      }

      id = R.id.tvFolderInfo;
      TextView tvFolderInfo = ViewBindings.findChildViewById(rootView, id);
      if (tvFolderInfo == null) {
        break missingId;
      }

      id = R.id.tvFolderName;
      TextView tvFolderName = ViewBindings.findChildViewById(rootView, id);
      if (tvFolderName == null) {
        break missingId;
      }

      // The cast to CardView runs last, so a root of another type throws a ClassCastException
      // after every child has been found.
      return new ItemFolderCardBinding((CardView) rootView, tvFolderIcon, tvFolderInfo,
          tvFolderName);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

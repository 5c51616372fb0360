/*
 * Binds the fragment_more layout, whose root is a ScrollView: inflate loads the layout, and bind
 * looks up six required children by id before building the object. The object then keeps fixed
 * references to those children. Callers use the public fields to reach the views and getRoot() for
 * the scrolling container itself. A missing child ends binding with an exception naming its id.
 */
package com.calrevel.app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.cardview.widget.CardView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.calrevel.app.R;

public final class FragmentMoreBinding implements ViewBinding {
  @NonNull
  private final ScrollView rootView;

  @NonNull
  public final LinearLayout btnAbout;

  @NonNull
  public final LinearLayout btnDisclaimer;

  @NonNull
  public final LinearLayout btnPrivacy;

  @NonNull
  public final ImageView btnResourceExpand;

  @NonNull
  public final LinearLayout btnSettings;

  @NonNull
  public final CardView cardNewResource;

  /**
   * Private; instances exist only through bind, after every listed view has been found.
   */
  private FragmentMoreBinding(@NonNull ScrollView rootView, @NonNull LinearLayout btnAbout,
      @NonNull LinearLayout btnDisclaimer, @NonNull LinearLayout btnPrivacy,
      @NonNull ImageView btnResourceExpand, @NonNull LinearLayout btnSettings,
      @NonNull CardView cardNewResource) {
    this.rootView = rootView;
    this.btnAbout = btnAbout;
    this.btnDisclaimer = btnDisclaimer;
    this.btnPrivacy = btnPrivacy;
    this.btnResourceExpand = btnResourceExpand;
    this.btnSettings = btnSettings;
    this.cardNewResource = cardNewResource;
  }

  @Override
  @NonNull
  public ScrollView getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentMoreBinding inflate(@NonNull LayoutInflater inflater) {
    // Same as the three-argument form with no parent and no attaching, so the root gets no
    // LayoutParams from a container.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentMoreBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Attaching is never left to the inflater; when attachToParent is true, parent must be
    // non-null for addView to succeed.
    View root = inflater.inflate(R.layout.fragment_more, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentMoreBinding bind(@NonNull View rootView) {
    // On the first missing view, break out with its id for the error message.
    int id;
    // The checking order decides which id is reported. With btnPrivacy missing, btnAbout and
    // btnDisclaimer are found, id stays at R.id.btnPrivacy, and the later views are not looked up.
    missingId: {
      id = R.id.btnAbout;
      LinearLayout btnAbout = ViewBindings.findChildViewById(rootView, id);
      if (btnAbout == null) {
        break missingId;
      }

      id = R.id.btnDisclaimer;
      LinearLayout btnDisclaimer = ViewBindings.findChildViewById(rootView, id);
      if (btnDisclaimer == null) {
        break missingId;
      }

      id = R.id.btnPrivacy;
      LinearLayout btnPrivacy = ViewBindings.findChildViewById(rootView, id);
      if (btnPrivacy == null) {
        break missingId;
      }

      id = R.id.btnResourceExpand;
      ImageView btnResourceExpand = ViewBindings.findChildViewById(rootView, id);
      if (btnResourceExpand == null) {
        break missingId;
      }

      id = R.id.btnSettings;
      LinearLayout btnSettings = ViewBindings.findChildViewById(rootView, id);
      if (btnSettings == null) {
        break missingId;
      }

      id = R.id.cardNewResource;
      CardView cardNewResource = ViewBindings.findChildViewById(rootView, id);
      if (cardNewResource == null) {
        break missingId;
      }

      // The cast to ScrollView happens last, so a root of another type gives a ClassCastException
      // even when all children exist.
      return new FragmentMoreBinding((ScrollView) rootView, btnAbout, btnDisclaimer, btnPrivacy,
          btnResourceExpand, btnSettings, cardNewResource);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

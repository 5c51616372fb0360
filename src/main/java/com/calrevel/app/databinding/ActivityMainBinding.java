/*
 * Maps the activity_main layout onto one final, non-null field per named child view, so callers
 * use typed references instead of repeated id lookups. Both inflate overloads inflate the layout
 * and hand its root to bind, and bind can also take a root inflated elsewhere. bind looks up seven
 * children by id, in alphabetical order of their field names, and builds the binding only when
 * every one is present; any missing view makes it throw instead.
 */
package com.calrevel.app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.bottomnavigation.BottomNavigationView;
import com.calrevel.app.R;

public final class ActivityMainBinding implements ViewBinding {
  /**
   * The root that bind received, kept as a LinearLayout and returned by getRoot.
   */
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final FrameLayout adBannerContainer;

  @NonNull
  public final BottomNavigationView bottomNav;

  @NonNull
  public final ImageView btnMenu;

  @NonNull
  public final ImageView btnSearch;

  @NonNull
  public final FrameLayout fragmentContainer;

  @NonNull
  public final ImageView ivLogo;

  @NonNull
  public final LinearLayout topBar;

  /**
   * Private, so instances come only from bind, after all eight views have been found.
   */
  private ActivityMainBinding(@NonNull LinearLayout rootView,
      @NonNull FrameLayout adBannerContainer, @NonNull BottomNavigationView bottomNav,
      @NonNull ImageView btnMenu, @NonNull ImageView btnSearch,
      @NonNull FrameLayout fragmentContainer, @NonNull ImageView ivLogo,
      @NonNull LinearLayout topBar) {
    this.rootView = rootView;
    this.adBannerContainer = adBannerContainer;
    this.bottomNav = bottomNav;
    this.btnMenu = btnMenu;
    this.btnSearch = btnSearch;
    this.fragmentContainer = fragmentContainer;
    this.ivLogo = ivLogo;
    this.topBar = topBar;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityMainBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityMainBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Giving the inflater parent lets it build layout params for the root, while passing false
    // leaves attaching to the check below. With attachToParent true, parent must not be null, or
    // addView throws NullPointerException.
    View root = inflater.inflate(R.layout.activity_main, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityMainBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    int id;
    // id is set before each lookup, so after a break it still holds the first id in this order
    // that was not found; with bottomNav and topBar both absent, the message names bottomNav.
    missingId: {
      id = R.id.adBannerContainer;
      FrameLayout adBannerContainer = ViewBindings.findChildViewById(rootView, id);
      if (adBannerContainer == null) {
        break missingId;
      }

      id = R.id.bottomNav;
      BottomNavigationView bottomNav = ViewBindings.findChildViewById(rootView, id);
      if (bottomNav == null) {
        break missingId;
      }

      id = R.id.btnMenu;
      ImageView btnMenu = ViewBindings.findChildViewById(rootView, id);
      if (btnMenu == null) {
        break missingId;
      }

      id = R.id.btnSearch;
      ImageView btnSearch = ViewBindings.findChildViewById(rootView, id);
      if (btnSearch == null) {
        break missingId;
      }

      id = R.id.fragmentContainer;
      FrameLayout fragmentContainer = ViewBindings.findChildViewById(rootView, id);
      if (fragmentContainer == null) {
        break missingId;
      }

      id = R.id.ivLogo;
      ImageView ivLogo = ViewBindings.findChildViewById(rootView, id);
      if (ivLogo == null) {
        break missingId;
      }

      id = R.id.topBar;
      LinearLayout topBar = ViewBindings.findChildViewById(rootView, id);
      if (topBar == null) {
        break missingId;
      }

      // The cast needs the layout root to be a LinearLayout; any other root type throws
      // ClassCastException here, and only once all seven lookups have passed.
      return new ActivityMainBinding((LinearLayout) rootView, adBannerContainer, bottomNav,
          btnMenu, btnSearch, fragmentContainer, ivLogo, topBar);
    }
    // Reached only through a break; getResourceName turns the numeric id into its resource name
    // for the exception message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

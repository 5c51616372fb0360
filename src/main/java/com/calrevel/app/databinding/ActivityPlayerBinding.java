/*
 * Maps the activity_player layout onto typed, non-null fields: buttons, text labels, two
 * RecyclerViews, a SeekBar, a ProgressBar, a media3 PlayerView and several containers and plain
 * views. Callers get an instance from either inflate overload, which inflates the layout and
 * passes its root to bind, or from bind with a root inflated elsewhere. bind resolves forty
 * children by id in alphabetical order of their field names and takes the root itself as
 * playerRoot, then passes all forty-two references by position to the private constructor. The
 * first child not found stops the walk and raises an exception naming that id, so a binding is
 * built whole or not at all.
 */
package com.calrevel.app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.media3.ui.PlayerView;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.calrevel.app.R;

/**
 * getRoot and playerRoot give the same LinearLayout; every other field is a view under it,
 * resolved once in bind and never reassigned.
 */
public final class ActivityPlayerBinding implements ViewBinding {
  /**
   * The root passed to bind; getRoot returns it, and playerRoot refers to the same object.
   */
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final LinearLayout bottomBar;

  /**
   * Declared as plain View, so bind accepts whatever view class the layout uses for this id; the
   * same holds for nightModeOverlay and volumeFill.
   */
  @NonNull
  public final View brightnessFill;

  @NonNull
  public final FrameLayout brightnessIndicator;

  @NonNull
  public final ImageButton btnBack;

  @NonNull
  public final ImageButton btnBrightness;

  @NonNull
  public final ImageButton btnCast;

  @NonNull
  public final ImageButton btnCloseChannels;

  @NonNull
  public final ImageButton btnForward;

  /**
   * Unlike most btn fields this is a LinearLayout, and btnReward is a TextView; the layout element
   * behind each id must match the declared type.
   */
  @NonNull
  public final LinearLayout btnMoreChannels;

  @NonNull
  public final ImageButton btnNightMode;

  @NonNull
  public final ImageButton btnPip;

  @NonNull
  public final ImageButton btnPlayPause;

  @NonNull
  public final ImageButton btnResize;

  @NonNull
  public final TextView btnReward;

  @NonNull
  public final ImageButton btnRewind;

  @NonNull
  public final ImageButton btnSettings;

  @NonNull
  public final ImageButton btnVolume;

  @NonNull
  public final LinearLayout centerControls;

  @NonNull
  public final ConstraintLayout channelsOverlay;

  @NonNull
  public final ConstraintLayout controlsContainer;

  @NonNull
  public final ImageView ivBrightnessIcon;

  @NonNull
  public final ImageView ivLogo;

  @NonNull
  public final ImageView ivMoreChannels;

  @NonNull
  public final ImageView ivVolumeIcon;

  @NonNull
  public final View nightModeOverlay;

  /**
   * Not filled by a child lookup: bind sets it to the root view, so it is the same object getRoot
   * returns.
   */
  @NonNull
  public final LinearLayout playerRoot;

  /**
   * A media3 PlayerView from the layout; this class only holds the reference and attaches no
   * player to it.
   */
  @NonNull
  public final PlayerView playerView;

  @NonNull
  public final ProgressBar progressBar;

  @NonNull
  public final RecyclerView rvCategories;

  @NonNull
  public final RecyclerView rvChannels;

  @NonNull
  public final SeekBar seekBar;

  @NonNull
  public final LinearLayout topBar;

  @NonNull
  public final TextView tvBrightnessValue;

  @NonNull
  public final TextView tvCurrentTime;

  @NonNull
  public final TextView tvDuration;

  @NonNull
  public final TextView tvGroupTitle;

  @NonNull
  public final TextView tvMediaTitle;

  @NonNull
  public final TextView tvResolutionInfo;

  @NonNull
  public final TextView tvVolumeValue;

  @NonNull
  public final View volumeFill;

  @NonNull
  public final FrameLayout volumeIndicator;

  /**
   * Forty-two parameters in fixed positions, many of the same type; two ImageButton or TextView
   * arguments swapped at the call in bind would still compile and bind the wrong views, so this
   * order and that call must stay in step.
   */
  private ActivityPlayerBinding(@NonNull LinearLayout rootView, @NonNull LinearLayout bottomBar,
      @NonNull View brightnessFill, @NonNull FrameLayout brightnessIndicator,
      @NonNull ImageButton btnBack, @NonNull ImageButton btnBrightness,
      @NonNull ImageButton btnCast, @NonNull ImageButton btnCloseChannels,
      @NonNull ImageButton btnForward, @NonNull LinearLayout btnMoreChannels,
      @NonNull ImageButton btnNightMode, @NonNull ImageButton btnPip,
      @NonNull ImageButton btnPlayPause, @NonNull ImageButton btnResize,
      @NonNull TextView btnReward, @NonNull ImageButton btnRewind,
      @NonNull ImageButton btnSettings, @NonNull ImageButton btnVolume,
      @NonNull LinearLayout centerControls, @NonNull ConstraintLayout channelsOverlay,
      @NonNull ConstraintLayout controlsContainer, @NonNull ImageView ivBrightnessIcon,
      @NonNull ImageView ivLogo, @NonNull ImageView ivMoreChannels, @NonNull ImageView ivVolumeIcon,
      @NonNull View nightModeOverlay, @NonNull LinearLayout playerRoot,
      @NonNull PlayerView playerView, @NonNull ProgressBar progressBar,
      @NonNull RecyclerView rvCategories, @NonNull RecyclerView rvChannels,
      @NonNull SeekBar seekBar, @NonNull LinearLayout topBar, @NonNull TextView tvBrightnessValue,
      @NonNull TextView tvCurrentTime, @NonNull TextView tvDuration, @NonNull TextView tvGroupTitle,
      @NonNull TextView tvMediaTitle, @NonNull TextView tvResolutionInfo,
      @NonNull TextView tvVolumeValue, @NonNull View volumeFill,
      @NonNull FrameLayout volumeIndicator) {
    // Plain assignments only; no view is changed, so building a binding has no visible effect on
    // the layout.
    this.rootView = rootView;
    this.bottomBar = bottomBar;
    this.brightnessFill = brightnessFill;
    this.brightnessIndicator = brightnessIndicator;
    this.btnBack = btnBack;
    this.btnBrightness = btnBrightness;
    this.btnCast = btnCast;
    this.btnCloseChannels = btnCloseChannels;
    this.btnForward = btnForward;
    this.btnMoreChannels = btnMoreChannels;
    this.btnNightMode = btnNightMode;
    this.btnPip = btnPip;
    this.btnPlayPause = btnPlayPause;
    this.btnResize = btnResize;
    this.btnReward = btnReward;
    this.btnRewind = btnRewind;
    this.btnSettings = btnSettings;
    this.btnVolume = btnVolume;
    this.centerControls = centerControls;
    this.channelsOverlay = channelsOverlay;
    this.controlsContainer = controlsContainer;
    this.ivBrightnessIcon = ivBrightnessIcon;
    this.ivLogo = ivLogo;
    this.ivMoreChannels = ivMoreChannels;
    this.ivVolumeIcon = ivVolumeIcon;
    this.nightModeOverlay = nightModeOverlay;
    this.playerRoot = playerRoot;
    this.playerView = playerView;
    this.progressBar = progressBar;
    this.rvCategories = rvCategories;
    this.rvChannels = rvChannels;
    this.seekBar = seekBar;
    this.topBar = topBar;
    this.tvBrightnessValue = tvBrightnessValue;
    this.tvCurrentTime = tvCurrentTime;
    this.tvDuration = tvDuration;
    this.tvGroupTitle = tvGroupTitle;
    this.tvMediaTitle = tvMediaTitle;
    this.tvResolutionInfo = tvResolutionInfo;
    this.tvVolumeValue = tvVolumeValue;
    this.volumeFill = volumeFill;
    this.volumeIndicator = volumeIndicator;
  }

  /**
   * Returns the LinearLayout type rather than View, so callers can use LinearLayout methods on the
   * root without a cast.
   */
  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityPlayerBinding inflate(@NonNull LayoutInflater inflater) {
    // Shortcut with no parent: the root gets no layout params from a parent and stays detached
    // until the caller adds it somewhere.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityPlayerBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The root is inflated with parent for its layout params but not attached; the flag below
    // decides attachment. attachToParent true with a null parent makes addView throw
    // NullPointerException.
    View root = inflater.inflate(R.layout.activity_player, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityPlayerBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    int id;
    // Lookups run in alphabetical order of field names and id is updated before each, so a break
    // leaves id at the first absent view; with btnCast and seekBar both absent, btnCast is the one
    // reported. If an id occurs twice under the root, the view the search finds first is used.
    missingId: {
      id = R.id.bottomBar;
      LinearLayout bottomBar = ViewBindings.findChildViewById(rootView, id);
      if (bottomBar == null) {
        break missingId;
      }

      id = R.id.brightnessFill;
      View brightnessFill = ViewBindings.findChildViewById(rootView, id);
      if (brightnessFill == null) {
        break missingId;
      }

      id = R.id.brightnessIndicator;
      FrameLayout brightnessIndicator = ViewBindings.findChildViewById(rootView, id);
      if (brightnessIndicator == null) {
        break missingId;
      }

      id = R.id.btnBack;
      ImageButton btnBack = ViewBindings.findChildViewById(rootView, id);
      if (btnBack == null) {
        break missingId;
      }

      id = R.id.btnBrightness;
      ImageButton btnBrightness = ViewBindings.findChildViewById(rootView, id);
      if (btnBrightness == null) {
        break missingId;
      }

      id = R.id.btnCast;
      ImageButton btnCast = ViewBindings.findChildViewById(rootView, id);
      if (btnCast == null) {
        break missingId;
      }

      id = R.id.btnCloseChannels;
      ImageButton btnCloseChannels = ViewBindings.findChildViewById(rootView, id);
      if (btnCloseChannels == null) {
        break missingId;
      }

      id = R.id.btnForward;
      ImageButton btnForward = ViewBindings.findChildViewById(rootView, id);
      if (btnForward == null) {
        break missingId;
      }

      id = R.id.btnMoreChannels;
      LinearLayout btnMoreChannels = ViewBindings.findChildViewById(rootView, id);
      if (btnMoreChannels == null) {
        break missingId;
      }

      id = R.id.btnNightMode;
      ImageButton btnNightMode = ViewBindings.findChildViewById(rootView, id);
      if (btnNightMode == null) {
        break missingId;
      }

      id = R.id.btnPip;
      ImageButton btnPip = ViewBindings.findChildViewById(rootView, id);
      if (btnPip == null) {
        break missingId;
      }

      id = R.id.btnPlayPause;
      ImageButton btnPlayPause = ViewBindings.findChildViewById(rootView, id);
      if (btnPlayPause == null) {
        break missingId;
      }

      id = R.id.btnResize;
      ImageButton btnResize = ViewBindings.findChildViewById(rootView, id);
      if (btnResize == null) {
        break missingId;
      }

      id = R.id.btnReward;
      // Looked up as a TextView; if the layout gives this id to an unrelated widget class, the
      // assignment throws ClassCastException before the null check is reached.
      TextView btnReward = ViewBindings.findChildViewById(rootView, id);
      if (btnReward == null) {
        break missingId;
      }

      id = R.id.btnRewind;
      ImageButton btnRewind = ViewBindings.findChildViewById(rootView, id);
      if (btnRewind == null) {
        break missingId;
      }

      id = R.id.btnSettings;
      ImageButton btnSettings = ViewBindings.findChildViewById(rootView, id);
      if (btnSettings == null) {
        break missingId;
      }

      id = R.id.btnVolume;
      ImageButton btnVolume = ViewBindings.findChildViewById(rootView, id);
      if (btnVolume == null) {
        break missingId;
      }

      id = R.id.centerControls;
      LinearLayout centerControls = ViewBindings.findChildViewById(rootView, id);
      if (centerControls == null) {
        break missingId;
      }

      id = R.id.channelsOverlay;
      ConstraintLayout channelsOverlay = ViewBindings.findChildViewById(rootView, id);
      if (channelsOverlay == null) {
        break missingId;
      }

      id = R.id.controlsContainer;
      ConstraintLayout controlsContainer = ViewBindings.findChildViewById(rootView, id);
      if (controlsContainer == null) {
        break missingId;
      }

      id = R.id.ivBrightnessIcon;
      ImageView ivBrightnessIcon = ViewBindings.findChildViewById(rootView, id);
      if (ivBrightnessIcon == null) {
        break missingId;
      }

      // R.id.ivLogo is the same constant ActivityMainBinding uses for its ivLogo field, as is
      // R.id.topBar; the search covers only views below rootView, so each binding finds the one in
      // its own layout.
      id = R.id.ivLogo;
      ImageView ivLogo = ViewBindings.findChildViewById(rootView, id);
      if (ivLogo == null) {
        break missingId;
      }

      id = R.id.ivMoreChannels;
      ImageView ivMoreChannels = ViewBindings.findChildViewById(rootView, id);
      if (ivMoreChannels == null) {
        break missingId;
      }

      id = R.id.ivVolumeIcon;
      ImageView ivVolumeIcon = ViewBindings.findChildViewById(rootView, id);
      if (ivVolumeIcon == null) {
        break missingId;
      }

      id = R.id.nightModeOverlay;
      View nightModeOverlay = ViewBindings.findChildViewById(rootView, id);
      if (nightModeOverlay == null) {
        break missingId;
      }

      // The root itself is cast rather than searched for, because the lookups search the views
      // below rootView. A root that is not a LinearLayout throws ClassCastException here, after
      // twenty-five lookups have passed and before playerView is checked.
      LinearLayout playerRoot = (LinearLayout) rootView;

      id = R.id.playerView;
      PlayerView playerView = ViewBindings.findChildViewById(rootView, id);
      if (playerView == null) {
        break missingId;
      }

      id = R.id.progressBar;
      ProgressBar progressBar = ViewBindings.findChildViewById(rootView, id);
      if (progressBar == null) {
        break missingId;
      }

      id = R.id.rvCategories;
      RecyclerView rvCategories = ViewBindings.findChildViewById(rootView, id);
      if (rvCategories == null) {
        break missingId;
      }

      id = R.id.rvChannels;
      RecyclerView rvChannels = ViewBindings.findChildViewById(rootView, id);
      if (rvChannels == null) {
        break missingId;
      }

      id = R.id.seekBar;
      SeekBar seekBar = ViewBindings.findChildViewById(rootView, id);
      if (seekBar == null) {
        break missingId;
      }

      id = R.id.topBar;
      LinearLayout topBar = ViewBindings.findChildViewById(rootView, id);
      if (topBar == null) {
        break missingId;
      }

      id = R.id.tvBrightnessValue;
      TextView tvBrightnessValue = ViewBindings.findChildViewById(rootView, id);
      if (tvBrightnessValue == null) {
        break missingId;
      }

      id = R.id.tvCurrentTime;
      TextView tvCurrentTime = ViewBindings.findChildViewById(rootView, id);
      if (tvCurrentTime == null) {
        break missingId;
      }

      id = R.id.tvDuration;
      TextView tvDuration = ViewBindings.findChildViewById(rootView, id);
      if (tvDuration == null) {
        break missingId;
      }

      id = R.id.tvGroupTitle;
      TextView tvGroupTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvGroupTitle == null) {
        break missingId;
      }

      id = R.id.tvMediaTitle;
      TextView tvMediaTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvMediaTitle == null) {
        break missingId;
      }

      id = R.id.tvResolutionInfo;
      TextView tvResolutionInfo = ViewBindings.findChildViewById(rootView, id);
      if (tvResolutionInfo == null) {
        break missingId;
      }

      id = R.id.tvVolumeValue;
      TextView tvVolumeValue = ViewBindings.findChildViewById(rootView, id);
      if (tvVolumeValue == null) {
        break missingId;
      }

      id = R.id.volumeFill;
      View volumeFill = ViewBindings.findChildViewById(rootView, id);
      if (volumeFill == null) {
        break missingId;
      }

      // Last lookup; reaching the constructor call below means all forty children were found.
      id = R.id.volumeIndicator;
      FrameLayout volumeIndicator = ViewBindings.findChildViewById(rootView, id);
      if (volumeIndicator == null) {
        break missingId;
      }

      // rootView is cast again for the first argument; it is the same object as playerRoot, so
      // those two parameters always match.
      return new ActivityPlayerBinding((LinearLayout) rootView, bottomBar, brightnessFill,
          brightnessIndicator, btnBack, btnBrightness, btnCast, btnCloseChannels, btnForward,
          btnMoreChannels, btnNightMode, btnPip, btnPlayPause, btnResize, btnReward, btnRewind,
          btnSettings, btnVolume, centerControls, channelsOverlay, controlsContainer,
          ivBrightnessIcon, ivLogo, ivMoreChannels, ivVolumeIcon, nightModeOverlay, playerRoot,
          playerView, progressBar, rvCategories, rvChannels, seekBar, topBar, tvBrightnessValue,
          tvCurrentTime, tvDuration, tvGroupTitle, tvMediaTitle, tvResolutionInfo, tvVolumeValue,
          volumeFill, volumeIndicator);
    }
    // Reached only through a break, with id holding the first missing view; getResourceName turns
    // that integer into its resource name, which the NullPointerException carries in its message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

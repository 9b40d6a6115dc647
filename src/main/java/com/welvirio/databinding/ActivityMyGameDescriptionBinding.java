/*
 * Exposes the views of activity_my_game_description as typed fields, including rating, image
 * pager, rich-text and list views and the nested binding of the included toolbar. It also offers
 * static factories that inflate that layout or attach to a view already inflated from it. The
 * overloads without a component argument fill in DataBindingUtil's default component and delegate
 * to the ones that take it, which hand the layout id to ViewDataBinding. The concrete subclass
 * locates each view by slot and passes it to the protected constructor, which stores the views and
 * registers the toolbar binding as a child.
 */
package com.welvirio.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatButton;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.fuzzproductions.ratingbar.RatingBar;
import com.welvirio.R;
import com.rd.PageIndicatorView;

import org.wordpress.aztec.AztecText;

public abstract class ActivityMyGameDescriptionBinding extends ViewDataBinding {
  @NonNull
  public final AppCompatButton btnAddNotes;

  @NonNull
  public final AppCompatButton btnEdit;

  @NonNull
  public final AppCompatButton btnRateGame;

  @NonNull
  public final AppCompatImageView ibEditFilters;

  /**
   * Holds the binding of the included toolbar layout rather than a view; the toolbar's own views
   * are reached through it.
   */
  @NonNull
  public final ToolbarMasterBinding incToolbar;

  @NonNull
  public final AppCompatImageView ivFavorite;

  @NonNull
  public final AppCompatImageView ivPlayed;

  @NonNull
  public final LinearLayout llBottomButtons;

  @NonNull
  public final LinearLayout llGameFilters;

  @NonNull
  public final LinearLayout llRating;

  /**
   * Typed with PageIndicatorView from com.rd, so callers use that library's API on this field.
   */
  @NonNull
  public final PageIndicatorView pageIndicatorView;

  /**
   * Typed with the RatingBar from com.fuzzproductions.ratingbar, not android.widget.RatingBar, so
   * its methods follow that library.
   */
  @NonNull
  public final RatingBar ratingBar;

  @NonNull
  public final RecyclerView rvGameDescription;

  @NonNull
  public final RecyclerView rvGameFilters;

  @NonNull
  public final AppCompatTextView tvCreatorTitle;

  /**
   * tvCreators, tvDescriptionContent and tvNotesDescription are AztecText views from the WordPress
   * Aztec rich-text library, not AppCompatTextView, so code that fills them has to use AztecText's
   * API.
   */
  @NonNull
  public final AztecText tvCreators;

  @NonNull
  public final AztecText tvDescriptionContent;

  @NonNull
  public final AppCompatTextView tvDescriptionTitle;

  @NonNull
  public final AppCompatTextView tvDownload;

  @NonNull
  public final AppCompatTextView tvGameTitle;

  @NonNull
  public final AztecText tvNotesDescription;

  @NonNull
  public final AppCompatTextView tvNotesTitle;

  @NonNull
  public final AppCompatTextView tvReviewCount;

  @NonNull
  public final AppCompatTextView tvReviews;

  @NonNull
  public final AppCompatTextView tvViewAll;

  /**
   * A ViewPager from androidx.viewpager, which takes its pages from an adapter that callers set.
   */
  @NonNull
  public final ViewPager vpImages;

  /**
   * Parameters follow the field names in alphabetical order, not their order in the layout, so
   * each argument must match by name; the subclass, for example, passes slot 26 first for
   * btnAddNotes.
   */
  protected ActivityMyGameDescriptionBinding(Object _bindingComponent, View _root,
      int _localFieldCount, AppCompatButton btnAddNotes, AppCompatButton btnEdit,
      AppCompatButton btnRateGame, AppCompatImageView ibEditFilters, ToolbarMasterBinding incToolbar,
      AppCompatImageView ivFavorite, AppCompatImageView ivPlayed, LinearLayout llBottomButtons,
      LinearLayout llGameFilters, LinearLayout llRating, PageIndicatorView pageIndicatorView,
      RatingBar ratingBar, RecyclerView rvGameDescription, RecyclerView rvGameFilters,
      AppCompatTextView tvCreatorTitle, AztecText tvCreators, AztecText tvDescriptionContent,
      AppCompatTextView tvDescriptionTitle, AppCompatTextView tvDownload,
      AppCompatTextView tvGameTitle, AztecText tvNotesDescription, AppCompatTextView tvNotesTitle,
      AppCompatTextView tvReviewCount, AppCompatTextView tvReviews, AppCompatTextView tvViewAll,
      ViewPager vpImages) {
    super(_bindingComponent, _root, _localFieldCount);
    this.btnAddNotes = btnAddNotes;
    this.btnEdit = btnEdit;
    this.btnRateGame = btnRateGame;
    this.ibEditFilters = ibEditFilters;
    this.incToolbar = incToolbar;
    // Registers the toolbar as a contained binding so that rebind requests from the toolbar go
    // through this binding; it must come after the field is assigned.
    setContainedBinding(this.incToolbar);
    this.ivFavorite = ivFavorite;
    this.ivPlayed = ivPlayed;
    this.llBottomButtons = llBottomButtons;
    this.llGameFilters = llGameFilters;
    this.llRating = llRating;
    this.pageIndicatorView = pageIndicatorView;
    this.ratingBar = ratingBar;
    this.rvGameDescription = rvGameDescription;
    this.rvGameFilters = rvGameFilters;
    this.tvCreatorTitle = tvCreatorTitle;
    this.tvCreators = tvCreators;
    this.tvDescriptionContent = tvDescriptionContent;
    this.tvDescriptionTitle = tvDescriptionTitle;
    this.tvDownload = tvDownload;
    this.tvGameTitle = tvGameTitle;
    this.tvNotesDescription = tvNotesDescription;
    this.tvNotesTitle = tvNotesTitle;
    this.tvReviewCount = tvReviewCount;
    this.tvReviews = tvReviews;
    this.tvViewAll = tvViewAll;
    this.vpImages = vpImages;
  }

  @NonNull
  public static ActivityMyGameDescriptionBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    // With attachToRoot true the inflated tree is added to root; with false root only supplies
    // layout parameters.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static ActivityMyGameDescriptionBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    return ViewDataBinding.<ActivityMyGameDescriptionBinding>inflateInternal(inflater, R.layout.activity_my_game_description, root, attachToRoot, component);
  }

  @NonNull
  public static ActivityMyGameDescriptionBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static ActivityMyGameDescriptionBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // Inflates without a parent and without attaching, so the caller decides where the root view
    // goes.
    return ViewDataBinding.<ActivityMyGameDescriptionBinding>inflateInternal(inflater, R.layout.activity_my_game_description, null, false, component);
  }

  public static ActivityMyGameDescriptionBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static ActivityMyGameDescriptionBinding bind(@NonNull View view,
      @Nullable Object component) {
    // The cast holds only for a view inflated from activity_my_game_description, because the
    // lookup is keyed by that layout id.
    return (ActivityMyGameDescriptionBinding)bind(component, view, R.layout.activity_my_game_description);
  }
}

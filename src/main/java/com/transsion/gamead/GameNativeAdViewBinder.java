/*
 * Holds, as final public fields, the view ids a native ad layout uses for its title, icon, media,
 * call to action, description, rating, ad choices, price and store. The Builder starts from either
 * a layout resource id or an existing View, collects ids through chained setters, and build copies
 * them into a new binder. Every id left unset keeps the int default 0.
 */
package com.transsion.gamead;

import android.view.View;

import java.util.Arrays;
import java.util.List;

/**
 * NativeAdView binder for analyse chanel view.
 */
public class GameNativeAdViewBinder {
  /**
   * Each id is 0 when its builder setter was never called.
   */
  public final int adChoicesId;
  public final int layoutId;
  public final int priceId;
  public final int storeId;

  public final int callToActionId;
  public final int mediaId;
  public final int iconId;
  public final int titleId;
  public final int descriptionId;
  public final int ratingId;
  /** The "ad from" (sponsored) label, a TextView. */
  public final int sponsoredId;
  /**
   * Null when the binder was built from a layout id; layoutId is then the one in use, and it is 0
   * when built from a view.
   */
  public final View view;

  /**
   * Builder of {@link GameNativeAdViewBinder}, created from a layout id or from an existing view.
   */
  public static final class Builder {
    private int adChoicesId;
    private List<Integer> actionIds;
    private int contextMode;
    private int downloadsId;
    private int layoutId;
    private int likesId;
    private int priceId;
    private int storeId;

    private int callToActionId;
    private int mediaId;
    private int iconId;
    private int titleId;
    private int descriptionId;
    private int sponsoredId;
    private int ratingId;
    private View view;

    public Builder(int layoutId) {
      this.layoutId = layoutId;
    }

    public Builder(View view) {
      this.view = view;
    }

    public final Builder actionIds(Integer... actions) {
      // Arrays.asList gives a fixed-size list backed by the varargs array, so callers cannot add
      // to it.
      this.actionIds = Arrays.asList(actions);
      return this;
    }

    public final Builder adChoicesView(int adChoices) {
      this.adChoicesId = adChoices;
      return this;
    }

    public final GameNativeAdViewBinder build() {
      return new GameNativeAdViewBinder(this);
    }

    public final Builder callToActionId(int action) {
      this.callToActionId = action;
      return this;
    }

    public final Builder contextMode(int mode) {
      this.contextMode = mode;
      return this;
    }

    public final Builder descriptionId(int description) {
      this.descriptionId = description;
      return this;
    }

    public final Builder downloadsId(int downloads) {
      this.downloadsId = downloads;
      return this;
    }

    public final Builder iconId(int icon) {
      this.iconId = icon;
      return this;
    }

    public final Builder likesId(int likes) {
      this.likesId = likes;
      return this;
    }

    public final Builder mediaId(int media) {
      this.mediaId = media;
      return this;
    }

    public final Builder priceId(int price) {
      this.priceId = price;
      return this;
    }

    public final Builder ratingId(int rating) {
      this.ratingId = rating;
      return this;
    }

    public final Builder sponsoredId(int sponsored) {
      this.sponsoredId = sponsored;
      return this;
    }

    public Builder storeId(int store) {
      this.storeId = store;
      return this;
    }

    public final Builder titleId(int title) {
      this.titleId = title;
      return this;
    }
  }

  /**
   * Copies the builder's values once; later builder calls do not change a binder already built.
   */
  private GameNativeAdViewBinder(Builder builder) {
    layoutId = builder.layoutId;
    view = builder.view;
    titleId = builder.titleId;
    callToActionId = builder.callToActionId;
    iconId = builder.iconId;
    mediaId = builder.mediaId;
    descriptionId = builder.descriptionId;
    ratingId = builder.ratingId;
    adChoicesId = builder.adChoicesId;
    priceId = builder.priceId;
    storeId = builder.storeId;
    sponsoredId = builder.sponsoredId;
  }
}

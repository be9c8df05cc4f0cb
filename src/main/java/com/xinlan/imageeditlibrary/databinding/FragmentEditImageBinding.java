/*
 * Base binding for the edit-image layout. It holds a final reference to each view of
 * fragment_edit_image and the two bindable variables, vm and eh. The constructor receives views
 * already found by the generated subclass and passes the root and local field count to
 * ViewDataBinding. setVm and setEh are abstract, so storing a variable and refreshing bound
 * expressions falls to the subclass, and each getter returns null until its setter runs. inflate
 * goes through ViewDataBinding.inflateInternal with the default binding component.
 */
package com.xinlan.imageeditlibrary.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.xinlan.imageeditlibrary.R;
import com.xinlan.imageeditlibrary.editimage.fragment.EditImageFragment;
import com.xinlan.imageeditlibrary.editimage.view.CropImageView;
import com.xinlan.imageeditlibrary.editimage.view.CustomPaintView;
import com.xinlan.imageeditlibrary.editimage.view.ImagePreview;
import com.xinlan.imageeditlibrary.editimage.view.MosaicView;
import com.xinlan.imageeditlibrary.editimage.view.StickerEditView;
import com.xinlan.imageeditlibrary.editimage.view.StickerView;
import com.xinlan.imageeditlibrary.editimage.vm.A9EditImageVM;

/**
 * Data binding of fragment_edit_image: its views and the vm and eh variables, which
 * FragmentEditImageBindingImpl binds.
 */
public abstract class FragmentEditImageBinding extends ViewDataBinding {
  /**
   * Each view field is final and marked non-null; the constructor assigns it once and it stays
   * fixed for the binding's life.
   */
  @NonNull
  public final CropImageView cropPanel;
  @NonNull
  public final CustomPaintView customPaintView;
  @NonNull
  public final ImageView editCut;
  @NonNull
  public final ImageView editFont;
  @NonNull
  public final ImageView editMosic;
  @NonNull
  public final ImageView editPaint;
  @NonNull
  public final StickerEditView etFont;
  @NonNull
  public final ImageView ivFive;
  @NonNull
  public final ImageView ivFour;
  @NonNull
  public final ImageView ivOne;
  @NonNull
  public final ImageView ivSeven;
  @NonNull
  public final ImageView ivSix;
  @NonNull
  public final ImageView ivThree;
  @NonNull
  public final ImageView ivTwo;
  @NonNull
  public final LinearLayout llBottom;
  @NonNull
  public final ImagePreview mainImage;
  @NonNull
  public final MosaicView mosaicPanel;
  @NonNull
  public final StickerView textStickerPanel;
  @NonNull
  public final TextView tvOver;
  @NonNull
  public final TextView tvTopOver;

  /**
   * Protected so the subclass's setVm can store it; null until then.
   */
  @Nullable
  protected A9EditImageVM mVm;

  /**
   * Stored by the subclass's setEh; null until then.
   */
  @Nullable
  protected EditImageFragment.EventHandle mEh;

  /**
   * Views arrive in the same order as the fields; many share the type ImageView, so swapping two
   * arguments would compile yet bind the wrong view.
   */
  protected FragmentEditImageBinding(Object _bindingComponent, View _root, int _localFieldCount,
      CropImageView cropPanel,
      CustomPaintView customPaintView,
      ImageView editCut,
      ImageView editFont,
      ImageView editMosic,
      ImageView editPaint,
      StickerEditView etFont,
      ImageView ivFive,
      ImageView ivFour,
      ImageView ivOne,
      ImageView ivSeven,
      ImageView ivSix,
      ImageView ivThree,
      ImageView ivTwo,
      LinearLayout llBottom,
      ImagePreview mainImage,
      MosaicView mosaicPanel,
      StickerView textStickerPanel,
      TextView tvOver,
      TextView tvTopOver) {
    // The local field count tells ViewDataBinding how many observable fields the binding tracks.
    super(_bindingComponent, _root, _localFieldCount);
    this.cropPanel = cropPanel;
    this.customPaintView = customPaintView;
    this.editCut = editCut;
    this.editFont = editFont;
    this.editMosic = editMosic;
    this.editPaint = editPaint;
    this.etFont = etFont;
    this.ivFive = ivFive;
    this.ivFour = ivFour;
    this.ivOne = ivOne;
    this.ivSeven = ivSeven;
    this.ivSix = ivSix;
    this.ivThree = ivThree;
    this.ivTwo = ivTwo;
    this.llBottom = llBottom;
    this.mainImage = mainImage;
    this.mosaicPanel = mosaicPanel;
    this.textStickerPanel = textStickerPanel;
    this.tvOver = tvOver;
    this.tvTopOver = tvTopOver;
  }

  public abstract void setVm(@Nullable A9EditImageVM vm);

  @Nullable
  public A9EditImageVM getVm() {
    return mVm;
  }

  public abstract void setEh(@Nullable EditImageFragment.EventHandle eh);

  @Nullable
  public EditImageFragment.EventHandle getEh() {
    return mEh;
  }

  @NonNull
  public static FragmentEditImageBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root,
      boolean attachToRoot) {
    // The layout must be a data-binding layout so that the mapper returns
    // FragmentEditImageBindingImpl for its tag; attachToRoot true also adds the inflated root to
    // root.
    return ViewDataBinding.inflateInternal(inflater, R.layout.fragment_edit_image, root, attachToRoot,
        DataBindingUtil.getDefaultComponent());
  }
}

/*
 * Keeps the views of an image-editing screen in step with an A9EditImageVM and sends their clicks
 * back to it or to an EditImageFragment.EventHandle. Setting vm or eh, or a change in any of seven
 * observed LiveData values, ORs a bit into mDirtyFlags and asks for a rebind. executeBindings then
 * takes and clears those bits under the object lock, reads only the LiveData whose bits are set,
 * works out visibilities, drawables, paddings and colours, and pushes them to the views. Every
 * click, double-click and show-tools event comes back through a listener carrying a fixed source
 * id, and is sent to mVm or mEh as they stand at that moment, or dropped if it is null.
 */
package com.xinlan.imageeditlibrary.databinding;

import android.graphics.Matrix;
import android.graphics.RectF;
import android.graphics.drawable.Drawable;
import android.util.SparseIntArray;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.content.res.AppCompatResources;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;
import androidx.databinding.adapters.ImageViewBindingAdapter;
import androidx.databinding.adapters.ViewBindingAdapter;
import androidx.lifecycle.MutableLiveData;

import com.xinlan.imageeditlibrary.BR;
import com.xinlan.imageeditlibrary.R;
import com.xinlan.imageeditlibrary.editimage.fragment.EditImageFragment;
import com.xinlan.imageeditlibrary.editimage.view.CropImageView;
import com.xinlan.imageeditlibrary.editimage.view.CustomPaintView;
import com.xinlan.imageeditlibrary.editimage.view.ImagePreview;
import com.xinlan.imageeditlibrary.editimage.view.MosaicView;
import com.xinlan.imageeditlibrary.editimage.view.StickerEditView;
import com.xinlan.imageeditlibrary.editimage.view.StickerItem;
import com.xinlan.imageeditlibrary.editimage.view.StickerView;
import com.xinlan.imageeditlibrary.editimage.vm.A9EditImageVM;
import com.xinlan.imageeditlibrary.generated.callback.OnClickListener;
import com.xinlan.imageeditlibrary.generated.callback.OnItemDoubleClickListener;
import com.xinlan.imageeditlibrary.generated.callback.OnShowToolsChanged;

/**
 * Implements the three callback listener interfaces so each small listener object can hand its
 * event back here with the integer id it was built with.
 */
public class FragmentEditImageBindingImpl extends FragmentEditImageBinding implements com.xinlan.imageeditlibrary.generated.callback.OnClickListener.Listener, com.xinlan.imageeditlibrary.generated.callback.OnItemDoubleClickListener.Listener, com.xinlan.imageeditlibrary.generated.callback.OnShowToolsChanged.Listener {

    /**
     * Both tables are null, so mapBindings is given no included layouts and no extra id-to-index
     * map; every entry of the bindings array comes from the tagged views themselves.
     */
    @Nullable
    private static final androidx.databinding.ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final android.util.SparseIntArray sViewsWithIds;

    static {
        sIncludes = null;
        sViewsWithIds = null;
    }

    // views
    @NonNull
    private final android.widget.RelativeLayout mboundView0;
    /**
     * Each mboundViewN field holds bindings[N], a view the base class does not expose as a named
     * field; the index matches the one passed to mapBindings.
     */
    @NonNull
    private final android.widget.FrameLayout mboundView1;
    @NonNull
    private final android.widget.FrameLayout mboundView10;
    @NonNull
    private final android.widget.ImageView mboundView11;
    @NonNull
    private final android.widget.TextView mboundView12;
    @NonNull
    private final android.widget.LinearLayout mboundView14;
    @NonNull
    private final android.widget.ImageView mboundView15;
    @NonNull
    private final android.widget.ImageView mboundView16;
    @NonNull
    private final android.widget.LinearLayout mboundView17;
    @NonNull
    private final android.widget.ImageView mboundView25;
    @NonNull
    private final android.widget.TextView mboundView26;
    @NonNull
    private final android.view.View mboundView3;
    @NonNull
    private final android.widget.FrameLayout mboundView7;
    // listeners
    private final View.OnClickListener mCallback15;
    /**
     * Each listener field wraps this binding with the id it gets in the constructor, and that id
     * is the value the callback methods switch on, so a view's behaviour is fixed by which field
     * it is given.
     */
    private final StickerView.OnItemDoubleClickListener mCallback2;
    private final View.OnClickListener mCallback16;
    private final View.OnClickListener mCallback9;
    private final CustomPaintView.OnShowToolsChanged mCallback1;
    private final View.OnClickListener mCallback13;
    private final View.OnClickListener mCallback8;
    private final View.OnClickListener mCallback14;
    private final View.OnClickListener mCallback7;
    private final View.OnClickListener mCallback11;
    private final View.OnClickListener mCallback19;
    private final View.OnClickListener mCallback6;
    private final View.OnClickListener mCallback12;
    private final View.OnClickListener mCallback5;
    private final View.OnClickListener mCallback17;
    private final View.OnClickListener mCallback21;
    private final View.OnClickListener mCallback4;
    private final View.OnClickListener mCallback20;
    private final View.OnClickListener mCallback10;
    private final View.OnClickListener mCallback18;
    private final View.OnClickListener mCallback3;

    /**
     * mapBindings walks the view tree under root and returns an array of 33 slots filled with the
     * tagged views; the private constructor then casts each slot to its type.
     */
    public FragmentEditImageBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent,
                                        @NonNull View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 33, sIncludes, sViewsWithIds));
    }


    private FragmentEditImageBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // The 7 passed up is the number of observable local fields, matching the ids 0 to 6 used
        // by updateLiveDataRegistration and onFieldChange.
        super(bindingComponent, root, 7
                , (com.xinlan.imageeditlibrary.editimage.view.CropImageView) bindings[8]
                , (com.xinlan.imageeditlibrary.editimage.view.CustomPaintView) bindings[5]
                , (android.widget.ImageView) bindings[30]
                , (android.widget.ImageView) bindings[29]
                , (android.widget.ImageView) bindings[31]
                , (android.widget.ImageView) bindings[28]
                , (com.xinlan.imageeditlibrary.editimage.view.StickerEditView) bindings[9]
                , (android.widget.ImageView) bindings[22]
                , (android.widget.ImageView) bindings[21]
                , (android.widget.ImageView) bindings[18]
                , (android.widget.ImageView) bindings[24]
                , (android.widget.ImageView) bindings[23]
                , (android.widget.ImageView) bindings[20]
                , (android.widget.ImageView) bindings[19]
                , (android.widget.LinearLayout) bindings[27]
                , (com.xinlan.imageeditlibrary.editimage.view.ImagePreview) bindings[2]
                , (com.xinlan.imageeditlibrary.editimage.view.MosaicView) bindings[4]
                , (com.xinlan.imageeditlibrary.editimage.view.StickerView) bindings[6]
                , (android.widget.TextView) bindings[32]
                , (android.widget.TextView) bindings[13]
        );
        // Clears the tag each view carried so mapBindings could place it in the bindings array;
        // the tags are not read again after this point.
        this.cropPanel.setTag(null);
        this.customPaintView.setTag(null);
        this.editCut.setTag(null);
        this.editFont.setTag(null);
        this.editMosic.setTag(null);
        this.editPaint.setTag(null);
        this.etFont.setTag(null);
        this.ivFive.setTag(null);
        this.ivFour.setTag(null);
        this.ivOne.setTag(null);
        this.ivSeven.setTag(null);
        this.ivSix.setTag(null);
        this.ivThree.setTag(null);
        this.ivTwo.setTag(null);
        this.llBottom.setTag(null);
        this.mainImage.setTag(null);
        this.mboundView0 = (android.widget.RelativeLayout) bindings[0];
        this.mboundView0.setTag(null);
        this.mboundView1 = (android.widget.FrameLayout) bindings[1];
        this.mboundView1.setTag(null);
        this.mboundView10 = (android.widget.FrameLayout) bindings[10];
        this.mboundView10.setTag(null);
        this.mboundView11 = (android.widget.ImageView) bindings[11];
        this.mboundView11.setTag(null);
        this.mboundView12 = (android.widget.TextView) bindings[12];
        this.mboundView12.setTag(null);
        this.mboundView14 = (android.widget.LinearLayout) bindings[14];
        this.mboundView14.setTag(null);
        this.mboundView15 = (android.widget.ImageView) bindings[15];
        this.mboundView15.setTag(null);
        this.mboundView16 = (android.widget.ImageView) bindings[16];
        this.mboundView16.setTag(null);
        this.mboundView17 = (android.widget.LinearLayout) bindings[17];
        this.mboundView17.setTag(null);
        this.mboundView25 = (android.widget.ImageView) bindings[25];
        this.mboundView25.setTag(null);
        this.mboundView26 = (android.widget.TextView) bindings[26];
        this.mboundView26.setTag(null);
        this.mboundView3 = (android.view.View) bindings[3];
        this.mboundView3.setTag(null);
        this.mboundView7 = (android.widget.FrameLayout) bindings[7];
        this.mboundView7.setTag(null);
        this.mosaicPanel.setTag(null);
        this.textStickerPanel.setTag(null);
        this.tvOver.setTag(null);
        this.tvTopOver.setTag(null);
        // Links this binding to the root view so the binding can later be found again from that
        // view.
        setRootTag(root);
        // listeners
        mCallback15 = new OnClickListener(this, 15);
        // Builds one listener per event source; the ids here must match the cases in the callback
        // methods, e.g. id 19 is handed to editCut and handled as the crop-mode switch.
        mCallback2 = new OnItemDoubleClickListener(this, 2);
        mCallback16 = new OnClickListener(this, 16);
        mCallback9 = new OnClickListener(this, 9);
        mCallback1 = new com.xinlan.imageeditlibrary.generated.callback.OnShowToolsChanged(this, 1);
        mCallback13 = new OnClickListener(this, 13);
        mCallback8 = new OnClickListener(this, 8);
        mCallback14 = new OnClickListener(this, 14);
        mCallback7 = new OnClickListener(this, 7);
        mCallback11 = new OnClickListener(this, 11);
        mCallback19 = new OnClickListener(this, 19);
        mCallback6 = new OnClickListener(this, 6);
        mCallback12 = new OnClickListener(this, 12);
        mCallback5 = new OnClickListener(this, 5);
        mCallback17 = new OnClickListener(this, 17);
        mCallback21 = new OnClickListener(this, 21);
        mCallback4 = new OnClickListener(this, 4);
        mCallback20 = new OnClickListener(this, 20);
        mCallback10 = new OnClickListener(this, 10);
        mCallback18 = new OnClickListener(this, 18);
        mCallback3 = new OnClickListener(this, 3);
        // Runs last so every view field and listener above exists before the first binding pass;
        // that pass is the only one that attaches the listeners.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            // Assigns rather than ORs because 0x200 is part of every mask tested in
            // executeBindings, so it alone makes the next pass redo everything; it also replaces
            // the all-ones value the field starts with.
            mDirtyFlags = 0x200L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        // Reports only this binding's own bits, since the layout has no included child bindings to
        // ask.
        synchronized (this) {
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable) {
        // Returns false for any id other than vm or eh so the caller can tell the variable is not
        // used by this layout.
        boolean variableSet = true;
        if (BR.vm == variableId) {
            setVm((com.xinlan.imageeditlibrary.editimage.vm.A9EditImageVM) variable);
        } else if (BR.eh == variableId) {
            setEh((com.xinlan.imageeditlibrary.editimage.fragment.EditImageFragment.EventHandle) variable);
        } else {
            variableSet = false;
        }
        return variableSet;
    }

    @Override
    public void setVm(@Nullable com.xinlan.imageeditlibrary.editimage.vm.A9EditImageVM Vm) {
        // Bit 0x80 is inside every LiveData mask (0x281, 0x282, 0x284, 0x288, 0x290, 0x2a0,
        // 0x2c0), so a new vm makes the next pass reread all seven LiveData and move their
        // observers to the new objects.
        this.mVm = Vm;
        synchronized (this) {
            mDirtyFlags |= 0x80L;
        }
        notifyPropertyChanged(BR.vm);
        super.requestRebind();
    }

    @Override
    public void setEh(@Nullable com.xinlan.imageeditlibrary.editimage.fragment.EditImageFragment.EventHandle Eh) {
        // Bit 0x100 appears in none of the masks tested in executeBindings, so a new handler
        // changes no view; the cut click reads mEh only when it happens.
        this.mEh = Eh;
        synchronized (this) {
            mDirtyFlags |= 0x100L;
        }
        notifyPropertyChanged(BR.eh);
        super.requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // localFieldId is the first argument that executeBindings gave to
        // updateLiveDataRegistration, so each case knows which LiveData changed; returning true
        // marks the binding dirty and leads to a rebind.
        switch (localFieldId) {
            case 0:
                return onChangeVmNowState((androidx.lifecycle.MutableLiveData<com.xinlan.imageeditlibrary.editimage.vm.A9EditImageVM.PaintState>) object, fieldId);
            case 1:
                return onChangeVmState((androidx.lifecycle.MutableLiveData<com.xinlan.imageeditlibrary.editimage.vm.A9EditImageVM.EditMode>) object, fieldId);
            case 2:
                return onChangeVmFillType((androidx.lifecycle.MutableLiveData<java.lang.Integer>) object, fieldId);
            case 3:
                return onChangeVmSoftKeyBoardHeight((androidx.lifecycle.MutableLiveData<java.lang.Integer>) object, fieldId);
            case 4:
                return onChangeVmBitmapRect((androidx.lifecycle.MutableLiveData<android.graphics.RectF>) object, fieldId);
            case 5:
                return onChangeVmMatrix((androidx.lifecycle.MutableLiveData<android.graphics.Matrix>) object, fieldId);
            case 6:
                return onChangeVmShowTools((androidx.lifecycle.MutableLiveData<java.lang.Boolean>) object, fieldId);
        }
        return false;
    }

    /**
     * Sets bit 0x1, which is only in mask 0x281, so a paint-state change reruns just the colour
     * reads and colour view updates.
     */
    private boolean onChangeVmNowState(androidx.lifecycle.MutableLiveData<com.xinlan.imageeditlibrary.editimage.vm.A9EditImageVM.PaintState> VmNowState, int fieldId) {
        // LiveData observers report with BR._all, so any other field id is ignored and returns
        // false.
        if (fieldId == BR._all) {
            synchronized (this) {
                mDirtyFlags |= 0x1L;
            }
            return true;
        }
        return false;
    }

    /**
     * Sets bit 0x2, part of mask 0x282, so an edit-mode change reruns the mode block and all
     * mode-dependent view updates.
     */
    private boolean onChangeVmState(androidx.lifecycle.MutableLiveData<com.xinlan.imageeditlibrary.editimage.vm.A9EditImageVM.EditMode> VmState, int fieldId) {
        if (fieldId == BR._all) {
            synchronized (this) {
                mDirtyFlags |= 0x2L;
            }
            return true;
        }
        return false;
    }

    /**
     * Sets bit 0x4; only the text fill blocks test mask 0x284.
     */
    private boolean onChangeVmFillType(androidx.lifecycle.MutableLiveData<java.lang.Integer> VmFillType, int fieldId) {
        if (fieldId == BR._all) {
            synchronized (this) {
                mDirtyFlags |= 0x4L;
            }
            return true;
        }
        return false;
    }

    /**
     * Sets bit 0x8, which reaches only the bottom margin of the colour bar through mask 0x288.
     */
    private boolean onChangeVmSoftKeyBoardHeight(androidx.lifecycle.MutableLiveData<java.lang.Integer> VmSoftKeyBoardHeight, int fieldId) {
        if (fieldId == BR._all) {
            synchronized (this) {
                mDirtyFlags |= 0x8L;
            }
            return true;
        }
        return false;
    }

    /**
     * Sets bit 0x10; mask 0x290 sends the new rectangle to the crop, paint, mosaic and sticker
     * views.
     */
    private boolean onChangeVmBitmapRect(androidx.lifecycle.MutableLiveData<android.graphics.RectF> VmBitmapRect, int fieldId) {
        if (fieldId == BR._all) {
            synchronized (this) {
                mDirtyFlags |= 0x10L;
            }
            return true;
        }
        return false;
    }

    /**
     * Sets bit 0x20; mask 0x2a0 sends the new matrix to the paint, mosaic and sticker views, but
     * not to the crop view.
     */
    private boolean onChangeVmMatrix(androidx.lifecycle.MutableLiveData<android.graphics.Matrix> VmMatrix, int fieldId) {
        if (fieldId == BR._all) {
            synchronized (this) {
                mDirtyFlags |= 0x20L;
            }
            return true;
        }
        return false;
    }

    /**
     * Sets bit 0x40, which through mask 0x2c0 changes only the visibility of the two tool
     * containers.
     */
    private boolean onChangeVmShowTools(androidx.lifecycle.MutableLiveData<java.lang.Boolean> VmShowTools, int fieldId) {
        if (fieldId == BR._all) {
            synchronized (this) {
                mDirtyFlags |= 0x40L;
            }
            return true;
        }
        return false;
    }

    /**
     * Reads and resets mDirtyFlags under the lock, so a change that lands while the views are
     * being updated sets fresh bits and causes another pass instead of being lost.
     */
    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized (this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        // Copies the fields once so the whole pass uses the same vm and handler, even if a setter
        // runs on another thread meanwhile.
        A9EditImageVM vm = mVm;
        EditImageFragment.EventHandle eventHandle = mEh;
        boolean isEdit;
        boolean isCut;
        boolean isPencil;
        boolean isFont;
        boolean isMosaic;
        int rootVisibility;
        int paintVisibility;
        boolean colorFourSelected;
        boolean colorFiveSelected;
        boolean colorTwoSelected;
        boolean colorThreeSelected;
        boolean colorOneSelected;
        boolean colorSixSelected;
        boolean colorSevenSelected;
        int editVisibility;
        int softKeyBoardHeight;
        int mosaicVisibility;
        Drawable closeDrawable;
        Drawable cutDrawable;
        int paddingBottom;
        Drawable fontDrawable;
        int colorButtonsVisibility;
        int paddingTop;
        A9EditImageVM.EditMode editMode;
        int cropVisibility;
        RectF bitmapRectValue;
        Matrix matrixValue;
        int paintColor;
        int fillType;
        int toolsVisibility;

        // 0x2ff is invalidate-all plus vm plus all seven LiveData bits; when only eh is dirty
        // (0x100) nothing is read and every local takes its default.
        if ((dirtyFlags & 0x2ffL) != 0) {
            // 0x281 is invalidate-all, vm and vm.nowState, the only changes that can alter the
            // paint colour.
            if ((dirtyFlags & 0x281L) != 0) {
                // read vm.nowState
                MutableLiveData<A9EditImageVM.PaintState> vmNowState = (vm != null) ? vm.getNowState() : null;
                // Registering under id 0 replaces any LiveData observed before under that id, so
                // switching vm stops updates from the old one; a null vm clears the registration.
                updateLiveDataRegistration(0, vmNowState);
                A9EditImageVM.PaintState vmNowStateGet = (vmNowState != null) ? vmNowState.getValue() : null;
                // read vm.nowState.get().color
                paintColor = (vmNowStateGet != null) ? vmNowStateGet.getColor() : 0;
                colorSevenSelected = paintColor == 7;
                colorFourSelected = paintColor == 4;
                colorFiveSelected = paintColor == 5;
                colorTwoSelected = paintColor == 2;
                colorThreeSelected = paintColor == 3;
                colorOneSelected = paintColor == 1;
                colorSixSelected = paintColor == 6;
            } else {
                paintColor = 0;
                colorSevenSelected = false;
                colorFourSelected = false;
                colorFiveSelected = false;
                colorTwoSelected = false;
                colorThreeSelected = false;
                colorOneSelected = false;
                colorSixSelected = false;
            }

            // 0x282 is invalidate-all, vm and vm.state; the same mask guards the mode-dependent
            // view block further down, so these results are pushed out only when they were
            // computed.
            long stateFlags = dirtyFlags & 0x282L;
            if (stateFlags != 0) {
                // read vm.state
                MutableLiveData<A9EditImageVM.EditMode> vmState = (vm != null) ? vm.getState() : null;
                updateLiveDataRegistration(1, vmState);
                editMode = (vmState != null) ? vmState.getValue() : null;
                // A null edit mode makes every one of these tests false, so the root stays VISIBLE
                // and each mode panel GONE.
                boolean isGone = editMode == A9EditImageVM.EditMode.GONE;
                isFont = editMode == A9EditImageVM.EditMode.FONT;
                isPencil = editMode == A9EditImageVM.EditMode.PENCIL;
                isMosaic = editMode == A9EditImageVM.EditMode.MOSAIC;
                isCut = editMode == A9EditImageVM.EditMode.CUT;
                isEdit = editMode == A9EditImageVM.EditMode.EDIT;
                // record which side of each condition was taken; some bits are read further down
                if (stateFlags != 0) {
                    dirtyFlags |= isGone ? 8796093022208L : 4398046511104L;
                }
                if ((dirtyFlags & 0x282L) != 0) {
                    dirtyFlags |= isFont ? 142936512135168L : 71468256067584L;
                }
                if ((dirtyFlags & 0x282L) != 0) {
                    dirtyFlags |= isPencil ? 671088640L : 335544320L;
                }
                if ((dirtyFlags & 0x282L) != 0) {
                    dirtyFlags |= isMosaic ? 551903297536L : 275951648768L;
                }
                if ((dirtyFlags & 0x282L) != 0) {
                    dirtyFlags |= isCut ? 180706969410076672L : 90353484705038336L;
                }
                if ((dirtyFlags & 0x282L) != 0) {
                    dirtyFlags |= isEdit ? 9007199254880256L : 4503599627440128L;
                }
                // In GONE mode the whole root layout is hidden; any other mode, or null, keeps it
                // VISIBLE.
                rootVisibility = isGone ? View.GONE : View.VISIBLE;
                // The font icon is the same drawable in every mode, unlike the cut icon below.
                fontDrawable = AppCompatResources.getDrawable(this.editFont.getContext(), R.drawable.a9_edit_img_font);
                paintVisibility = isPencil ? View.VISIBLE : View.GONE;
                mosaicVisibility = isMosaic ? View.VISIBLE : View.GONE;
                // The seven colour buttons are hidden only in MOSAIC; PENCIL and EDIT both show
                // them.
                colorButtonsVisibility = isMosaic ? View.GONE : View.VISIBLE;
                // In CUT mode the two frames get top padding 80 and bottom padding 210, and 0 in
                // every other mode.
                paddingTop = isCut ? 80 : 0;
                // The cut button shows its checked image only while the mode is CUT.
                cutDrawable = isCut ? AppCompatResources.getDrawable(this.editCut.getContext(), R.drawable.a9_edit_img_cut_check) : AppCompatResources.getDrawable(this.editCut.getContext(), R.drawable.a9_edit_img_cut);
                cropVisibility = isCut ? View.VISIBLE : View.GONE;
                paddingBottom = isCut ? 210 : 0;
                editVisibility = isEdit ? View.VISIBLE : View.GONE;
                closeDrawable = AppCompatResources.getDrawable(this.mboundView11.getContext(), R.drawable.a9_edit_img_close);
            } else {
                closeDrawable = null;
                fontDrawable = null;
                editMode = null;
                cutDrawable = null;
                paintVisibility = 0;
                rootVisibility = 0;
                isFont = false;
                isPencil = false;
                isMosaic = false;
                isCut = false;
                isEdit = false;
                paddingBottom = 0;
                editVisibility = 0;
                mosaicVisibility = 0;
                colorButtonsVisibility = 0;
                paddingTop = 0;
                cropVisibility = 0;
            }

            if ((dirtyFlags & 0x284L) != 0) {
                // read vm.fillType
                MutableLiveData<Integer> vmFillType = (vm != null) ? vm.getFillType() : null;
                updateLiveDataRegistration(2, vmFillType);
                // safeUnbox turns a missing value into 0, so a null vm or LiveData binds fill type
                // 0.
                fillType = ViewDataBinding.safeUnbox(vmFillType != null ? vmFillType.getValue() : null);
            } else {
                fillType = 0;
            }

            if ((dirtyFlags & 0x288L) != 0) {
                // read vm.softKeyBoardHeight
                MutableLiveData<Integer> vmSoftKeyBoardHeight = (vm != null) ? vm.getSoftKeyBoardHeight() : null;
                updateLiveDataRegistration(3, vmSoftKeyBoardHeight);
                // A missing height unboxes to 0, giving the colour bar no extra bottom margin.
                softKeyBoardHeight = ViewDataBinding.safeUnbox(vmSoftKeyBoardHeight != null ? vmSoftKeyBoardHeight.getValue() : null);
            } else {
                softKeyBoardHeight = 0;
            }

            if ((dirtyFlags & 0x290L) != 0) {
                // read vm.bitmapRect
                MutableLiveData<RectF> vmBitmapRect = (vm != null) ? vm.getBitmapRect() : null;
                updateLiveDataRegistration(4, vmBitmapRect);
                // A null rectangle is passed on as null to the four image views.
                bitmapRectValue = (vmBitmapRect != null) ? vmBitmapRect.getValue() : null;
            } else {
                bitmapRectValue = null;
            }

            if ((dirtyFlags & 0x2a0L) != 0) {
                // read vm.matrix
                MutableLiveData<Matrix> vmMatrix = (vm != null) ? vm.getMatrix() : null;
                updateLiveDataRegistration(5, vmMatrix);
                matrixValue = (vmMatrix != null) ? vmMatrix.getValue() : null;
            } else {
                matrixValue = null;
            }

            long showToolsFlags = dirtyFlags & 0x2c0L;
            if (showToolsFlags != 0) {
                // read vm.showTools
                MutableLiveData<Boolean> vmShowTools = (vm != null) ? vm.getShowTools() : null;
                updateLiveDataRegistration(6, vmShowTools);
                // A null Boolean unboxes to false, which hides both tool containers.
                boolean showTools = ViewDataBinding.safeUnbox(vmShowTools != null ? vmShowTools.getValue() : null);
                if (showToolsFlags != 0) {
                    dirtyFlags |= showTools ? 35184372088832L : 17592186044416L;
                }
                toolsVisibility = showTools ? View.VISIBLE : View.GONE;
            } else {
                toolsVisibility = 0;
            }
        } else {
            fontDrawable = null;
            cutDrawable = null;
            editMode = null;
            matrixValue = null;
            bitmapRectValue = null;
            closeDrawable = null;
            editVisibility = 0;
            colorButtonsVisibility = 0;
            paintVisibility = 0;
            rootVisibility = 0;
            cropVisibility = 0;
            isFont = false;
            isPencil = false;
            isCut = false;
            paddingTop = 0;
            isEdit = false;
            isMosaic = false;
            softKeyBoardHeight = 0;
            toolsVisibility = 0;
            fillType = 0;
            colorSevenSelected = false;
            paintColor = 0;
            mosaicVisibility = 0;
            paddingBottom = 0;
            colorFourSelected = false;
            colorFiveSelected = false;
            colorTwoSelected = false;
            colorThreeSelected = false;
            colorOneSelected = false;
            colorSixSelected = false;
        }

        // Second round of mode results, built from the is* values above; it uses the same 0x282
        // mask, so those values were just computed whenever this runs.
        long modeFlags = dirtyFlags & 0x282L;
        boolean fontOrEdit;
        boolean pencilOrEdit;
        int bottomVisibility;
        int undoVisibility;
        int closeVisibility;
        if (modeFlags != 0) {
            // Worked cases: EDIT sets editOrCut, fontOrEdit and hideClose, so the bottom bar, undo
            // icon and close icon are all GONE; CUT hides the bottom bar and close icon but leaves
            // undo VISIBLE; FONT hides only the undo icon.
            boolean editOrCut = isEdit ? true : isCut;
            fontOrEdit = isFont ? true : isEdit;
            pencilOrEdit = isPencil ? true : isEdit;
            boolean hideClose = isCut ? true : isEdit;
            if (modeFlags != 0) {
                dirtyFlags |= editOrCut ? 137438953472L : 68719476736L;
            }
            if ((dirtyFlags & 0x282L) != 0) {
                dirtyFlags |= fontOrEdit ? 8589967360L : 4294983680L;
            }
            if ((dirtyFlags & 0x282L) != 0) {
                dirtyFlags |= pencilOrEdit ? 2251799813685248L : 1125899906842624L;
            }
            if ((dirtyFlags & 0x282L) != 0) {
                dirtyFlags |= hideClose ? 33554432L : 16777216L;
            }
            bottomVisibility = editOrCut ? View.GONE : View.VISIBLE;
            undoVisibility = fontOrEdit ? View.GONE : View.VISIBLE;
            closeVisibility = hideClose ? View.GONE : View.VISIBLE;
        } else {
            pencilOrEdit = false;
            bottomVisibility = 0;
            closeVisibility = 0;
            fontOrEdit = false;
            undoVisibility = 0;
        }

        // the NO mode check only runs on the branches recorded in the flags above
        boolean isNoMode;
        // Bit 0x400000000000 is only in the constant ORed in when isFont is false, so isNoMode can
        // be true only outside FONT mode, and stickerEnabled works out to FONT or NO.
        if ((dirtyFlags & 0x400000000000L) != 0 && editMode == A9EditImageVM.EditMode.NO) {
            isNoMode = true;
        } else {
            isNoMode = false;
        }
        long stickerFlags = dirtyFlags & 0x282L;
        // Example: mode NO gives isFont false, the bit set and isNoMode true, so sticker editing
        // is enabled; in EDIT both terms are false and it is disabled.
        boolean stickerEnabled = stickerFlags != 0 ? (isFont ? true : isNoMode) : false;
        // Bit 0x100000000 is only in the constant ORed in when fontOrEdit is false, so the NO test
        // is redone just when showSticker still depends on it; when fontOrEdit is true its value
        // does not matter.
        if ((dirtyFlags & 0x100000000L) != 0) {
            isNoMode = editMode == A9EditImageVM.EditMode.NO;
        }
        int colorBarVisibility;
        if (stickerFlags != 0) {
            // The colour bar is shown in PENCIL, EDIT and MOSAIC, and hidden in every other mode
            // and for null.
            boolean showColorBar = pencilOrEdit ? true : isMosaic;
            if (stickerFlags != 0) {
                dirtyFlags |= showColorBar ? 2048L : 1024L;
            }
            colorBarVisibility = showColorBar ? View.VISIBLE : View.GONE;
        } else {
            colorBarVisibility = 0;
        }
        long stickerVisibilityFlags = dirtyFlags & 0x282L;
        int stickerVisibility;
        if (stickerVisibilityFlags != 0) {
            // The sticker panel is visible in FONT, EDIT and NO; in EDIT it is visible but, as the
            // enable flag above shows, not enabled.
            boolean showSticker = fontOrEdit ? true : isNoMode;
            if (stickerVisibilityFlags != 0) {
                dirtyFlags |= showSticker ? 8388608L : 4194304L;
            }
            stickerVisibility = showSticker ? View.VISIBLE : View.GONE;
        } else {
            stickerVisibility = 0;
        }

        // Pushes every mode-derived value; it runs only when the mode block ran, so no default
        // from its else branch is ever written.
        if ((dirtyFlags & 0x282L) != 0) {
            this.cropPanel.setVisibility(cropVisibility);
            this.customPaintView.setVisibility(paintVisibility);
            ImageViewBindingAdapter.setImageDrawable(this.editCut, cutDrawable);
            ImageViewBindingAdapter.setImageDrawable(this.editFont, fontDrawable);
            this.etFont.setVisibility(editVisibility);
            this.ivFive.setVisibility(colorButtonsVisibility);
            this.ivFour.setVisibility(colorButtonsVisibility);
            this.ivOne.setVisibility(colorButtonsVisibility);
            this.ivSeven.setVisibility(colorButtonsVisibility);
            this.ivSix.setVisibility(colorButtonsVisibility);
            this.ivThree.setVisibility(colorButtonsVisibility);
            this.ivTwo.setVisibility(colorButtonsVisibility);
            this.llBottom.setVisibility(bottomVisibility);
            // Passes the raw mode, which may be null, for the main image to react to.
            A9EditImageVM.setModel(this.mainImage, editMode);
            this.mboundView0.setVisibility(rootVisibility);
            ViewBindingAdapter.setPaddingTop(this.mboundView1, paddingTop);
            ViewBindingAdapter.setPaddingBottom(this.mboundView1, paddingBottom);
            ImageViewBindingAdapter.setImageDrawable(this.mboundView11, closeDrawable);
            this.mboundView11.setVisibility(closeVisibility);
            this.mboundView12.setVisibility(editVisibility);
            this.mboundView15.setVisibility(cropVisibility);
            this.mboundView16.setVisibility(cropVisibility);
            this.mboundView17.setVisibility(colorBarVisibility);
            this.mboundView25.setVisibility(undoVisibility);
            this.mboundView26.setVisibility(editVisibility);
            this.mboundView3.setVisibility(editVisibility);
            ViewBindingAdapter.setPaddingTop(this.mboundView7, paddingTop);
            ViewBindingAdapter.setPaddingBottom(this.mboundView7, paddingBottom);
            this.mosaicPanel.setVisibility(mosaicVisibility);
            this.textStickerPanel.setVisibility(stickerVisibility);
            // Visibility and enabled state of the sticker panel are set apart: EDIT shows it
            // disabled, NO and FONT show it enabled.
            A9EditImageVM.fontStickerViewEnable(this.textStickerPanel, stickerEnabled);
            this.tvTopOver.setVisibility(editVisibility);
        }
        // The crop view receives the rectangle as its crop area; the other three take it as the
        // image bounds they draw over.
        if ((dirtyFlags & 0x290L) != 0) {
            this.cropPanel.setCropRect(bitmapRectValue);
            this.customPaintView.setImageRect(bitmapRectValue);
            this.mosaicPanel.setImageRect(bitmapRectValue);
            this.textStickerPanel.setImageRect(bitmapRectValue);
        }
        if ((dirtyFlags & 0x2a0L) != 0) {
            this.customPaintView.setMatrix(matrixValue);
            this.mosaicPanel.setMatrix(matrixValue);
            this.textStickerPanel.setMatrix(matrixValue);
        }
        // Only invalidateAll sets 0x200 alone, so listeners are attached once, on the first pass;
        // this is enough because the listener objects are final and look up mVm or mEh only when
        // an event fires.
        if ((dirtyFlags & 0x200L) != 0) {
            // Ids here pair views with behaviour: 19 crop mode, 18 font, 20 mosaic, 17 pencil, 8
            // to 14 the seven colours, 3 and 4 top back, 6 cancel crop, 7 cut, 15 undo, 16 fill
            // type, 21 finish, 5 finish font.
            A9EditImageVM.onShowTools(this.customPaintView, mCallback1);
            this.editCut.setOnClickListener(mCallback19);
            this.editFont.setOnClickListener(mCallback18);
            this.editMosic.setOnClickListener(mCallback20);
            this.editPaint.setOnClickListener(mCallback17);
            this.ivFive.setOnClickListener(mCallback12);
            this.ivFour.setOnClickListener(mCallback11);
            this.ivOne.setOnClickListener(mCallback8);
            this.ivSeven.setOnClickListener(mCallback14);
            this.ivSix.setOnClickListener(mCallback13);
            this.ivThree.setOnClickListener(mCallback10);
            this.ivTwo.setOnClickListener(mCallback9);
            this.mboundView11.setOnClickListener(mCallback3);
            this.mboundView12.setOnClickListener(mCallback4);
            this.mboundView15.setOnClickListener(mCallback6);
            this.mboundView16.setOnClickListener(mCallback7);
            this.mboundView25.setOnClickListener(mCallback15);
            this.mboundView26.setOnClickListener(mCallback16);
            A9EditImageVM.onStickerFontItemClick(this.textStickerPanel, mCallback2);
            this.tvOver.setOnClickListener(mCallback21);
            this.tvTopOver.setOnClickListener(mCallback5);
        }
        // The same colour number drives the pencil colour, the text colour and exactly one
        // selected button, or none when the colour is 0 or above 7.
        if ((dirtyFlags & 0x281L) != 0) {
            A9EditImageVM.pencilColor(this.customPaintView, paintColor);
            A9EditImageVM.editColor(this.etFont, paintColor);
            A9EditImageVM.setColorState(this.ivFive, colorFiveSelected);
            A9EditImageVM.setColorState(this.ivFour, colorFourSelected);
            A9EditImageVM.setColorState(this.ivOne, colorOneSelected);
            A9EditImageVM.setColorState(this.ivSeven, colorSevenSelected);
            A9EditImageVM.setColorState(this.ivSix, colorSixSelected);
            A9EditImageVM.setColorState(this.ivThree, colorThreeSelected);
            A9EditImageVM.setColorState(this.ivTwo, colorTwoSelected);
        }
        if ((dirtyFlags & 0x284L) != 0) {
            // The fill type both sets the text in etFont and updates the fill type label in
            // mboundView26.
            A9EditImageVM.etSetText(this.etFont, fillType);
            A9EditImageVM.setTextFillType(this.mboundView26, fillType);
        }
        if ((dirtyFlags & 0x2c0L) != 0) {
            this.mboundView10.setVisibility(toolsVisibility);
            this.mboundView14.setVisibility(toolsVisibility);
        }
        if ((dirtyFlags & 0x288L) != 0) {
            // Adds the keyboard height as the bottom margin of the colour bar, keeping it above
            // the soft keyboard.
            A9EditImageVM.llColorMarginBottom(this.mboundView17, softKeyBoardHeight);
        }
    }

    // callback impls
    @Override
    public final void _internalCallbackOnClick(int sourceId , android.view.View callbackArg_0) {
        // sourceId is the id the listener was built with in the constructor; each case reads mVm
        // or mEh at click time and does nothing if it is null.
        switch(sourceId) {
            case 19: {
                A9EditImageVM vm = mVm;
                if (vm != null) {
                    // Switches to CUT and gives the crop view to the view model.
                    vm.onEditModeChange(A9EditImageVM.EditMode.CUT, cropPanel);
                }
                break;
            }
            case 15: {
                A9EditImageVM vm = mVm;
                if (vm != null) {
                    // Undo, from the icon whose visibility is undoVisibility.
                    vm.backDo();
                }
                break;
            }
            case 3: {
                A9EditImageVM vm = mVm;
                if (vm != null) {
                    // The close icon (id 3) and the text view mboundView12 (id 4) both lead to
                    // topBack with the text field.
                    vm.topBack(etFont);
                }
                break;
            }
            case 8: {
                A9EditImageVM vm = mVm;
                if (vm != null) {
                    // Ids 8 to 14 pass colours 1 to 7, the same numbers the colour-selected tests
                    // compare against, so a click on ivOne selects colour 1 and lights only ivOne.
                    vm.onColorSelect(1);
                }
                break;
            }
            case 7: {
                EditImageFragment.EventHandle eventHandle = mEh;
                if (eventHandle != null) {
                    // The only click routed to the event handler rather than the view model; it
                    // gets the crop view to cut from.
                    eventHandle.cutImage(cropPanel);
                }
                break;
            }
            case 5: {
                A9EditImageVM vm = mVm;
                if (vm != null) {
                    // The top finish text (id 5) hands both the sticker view and the text field
                    // over so the typed text can be finished.
                    vm.onFinishFont(textStickerPanel, etFont);
                }
                break;
            }
            case 6: {
                A9EditImageVM vm = mVm;
                if (vm != null) {
                    // Cancels cropping from the button bound to id 6, which is visible only in CUT
                    // mode.
                    vm.cancelCut(cropPanel);
                }
                break;
            }
            case 4: {
                A9EditImageVM vm = mVm;
                if (vm != null) {
                    vm.topBack(etFont);
                }
                break;
            }
            case 9: {
                A9EditImageVM vm = mVm;
                if (vm != null) {
                    vm.onColorSelect(2);
                }
                break;
            }
            case 13: {
                A9EditImageVM vm = mVm;
                if (vm != null) {
                    vm.onColorSelect(6);
                }
                break;
            }
            case 12: {
                A9EditImageVM vm = mVm;
                if (vm != null) {
                    vm.onColorSelect(5);
                }
                break;
            }
            case 10: {
                A9EditImageVM vm = mVm;
                if (vm != null) {
                    vm.onColorSelect(3);
                }
                break;
            }
            case 11: {
                A9EditImageVM vm = mVm;
                if (vm != null) {
                    vm.onColorSelect(4);
                }
                break;
            }
            case 17: {
                A9EditImageVM vm = mVm;
                if (vm != null) {
                    // vm.state
                    MutableLiveData<A9EditImageVM.EditMode> vmState = vm.getState();
                    if (vmState != null) {
                        // toggle pencil mode
                        if (vmState.getValue() == A9EditImageVM.EditMode.PENCIL) {
                            // Toggle: a press while in PENCIL returns to NO, any other mode
                            // switches to PENCIL; the mode change then comes back through the
                            // observed state and reruns the mode block.
                            vm.onEditModeChange(A9EditImageVM.EditMode.NO);
                        } else {
                            vm.onEditModeChange(A9EditImageVM.EditMode.PENCIL);
                        }
                    }
                }
                break;
            }
            case 16: {
                A9EditImageVM vm = mVm;
                if (vm != null) {
                    // vm.fillType
                    MutableLiveData<Integer> vmFillType = vm.getFillType();
                    if (vmFillType != null) {
                        // Passes the current fill type to changeFillType; the observed fillType
                        // change then rebinds the text and label.
                        vm.changeFillType(vmFillType.getValue().intValue());
                    }
                }
                break;
            }
            case 20: {
                A9EditImageVM vm = mVm;
                if (vm != null) {
                    // vm.state
                    MutableLiveData<A9EditImageVM.EditMode> vmState = vm.getState();
                    if (vmState != null) {
                        // toggle mosaic mode
                        if (vmState.getValue() == A9EditImageVM.EditMode.MOSAIC) {
                            // Same toggle as the pencil button: MOSAIC returns to NO, any other
                            // mode enters MOSAIC.
                            vm.onEditModeChange(A9EditImageVM.EditMode.NO);
                        } else {
                            vm.onEditModeChange(A9EditImageVM.EditMode.MOSAIC);
                        }
                    }
                }
                break;
            }
            case 18: {
                A9EditImageVM vm = mVm;
                if (vm != null) {
                    // The font button asks the view model to start EDIT mode with the text field.
                    vm.onFontImageClick(etFont, A9EditImageVM.EditMode.EDIT);
                }
                break;
            }
            case 21: {
                A9EditImageVM vm = mVm;
                if (vm != null) {
                    // The final finish button hands the main image view to finishEdit.
                    vm.finishEdit(mainImage);
                }
                break;
            }
            case 14: {
                A9EditImageVM vm = mVm;
                if (vm != null) {
                    vm.onColorSelect(7);
                }
                break;
            }
            default:
                break;
        }
    }

    /**
     * Fires for double-clicks on a sticker in the sticker panel, registered during the first
     * binding pass; the sticker, its view and the text field go to the view model.
     */
    @Override
    public final void _internalCallbackOnIemDoubleClick(int sourceId , com.xinlan.imageeditlibrary.editimage.view.StickerItem callbackArg_0,
            com.xinlan.imageeditlibrary.editimage.view.StickerView callbackArg_1) {
        // localize variables for thread safety
        com.xinlan.imageeditlibrary.editimage.vm.A9EditImageVM vm = mVm;
        if (vm != null) {
            vm.onStickerFontItemDoubleClick(callbackArg_0, callbackArg_1, etFont);
        }
    }

    /**
     * Fires from the paint view's show-tools listener, registered during the first binding pass;
     * the flag is passed straight to the view model.
     */
    @Override
    public final void _internalCallbackOnShowToolsChanged(int sourceId , boolean callbackArg_0) {
        // localize variables for thread safety
        com.xinlan.imageeditlibrary.editimage.vm.A9EditImageVM vm = mVm;
        if (vm != null) {
            vm.onShowTools(callbackArg_0);
        }
    }

    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
    /* flag mapping
        flag 0 (0x1L): vm.nowState
        flag 1 (0x2L): vm.state
        flag 2 (0x4L): vm.fillType
        flag 3 (0x8L): vm.softKeyBoardHeight
        flag 4 (0x10L): vm.bitmapRect
        flag 5 (0x20L): vm.matrix
        flag 6 (0x40L): vm.showTools
        flag 7 (0x80L): vm
        flag 8 (0x100L): eh
        flag 9 (0x200L): invalidate all
    flag mapping end*/
}

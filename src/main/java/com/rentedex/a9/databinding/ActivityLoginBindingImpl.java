/*
 * Binds a LoginVM's style to the activity_login views: an ImageView gets its background color,
 * visibility and image, and a second View gets the mask visibility. Changes are tracked in the
 * mDirtyFlags bitmask, where bits 0x1 to 0x8 are the four style LiveData fields, 0x10 is the vm
 * variable and 0x20 is a full invalidation. setVm and the LiveData observers set bits and request
 * a rebind. executeBindings then takes and clears the flags, re-reads only the inputs behind set
 * bits, renews the LiveData registrations and pushes the results to the views. Higher bits set
 * inside executeBindings record the outcome of null checks.
 */
package com.rentedex.a9.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;
import androidx.databinding.adapters.Converters;
import androidx.databinding.adapters.ViewBindingAdapter;
import androidx.lifecycle.MutableLiveData;

import com.rentedex.a9.R;
import com.rentedex.a9.login.LoginStyle;
import com.rentedex.a9.login.LoginVM;
import com.rentedex.common.utils.CommonKt;
import com.rentedex.lib_a9im.utile.ExtentionsKt;

public class ActivityLoginBindingImpl extends ActivityLoginBinding {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final SparseIntArray sViewsWithIds;

    static {
        sIncludes = null;
        // Only the inner root container is stored through its id, at index 3 of the bindings
        // array; indices 0 to 2 hold the outer root and the two views mapBindings finds without
        // this table.
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.root, 3);
    }

    private final ImageView mboundView1;
    private final View mboundView2;
    /**
     * Overwritten by invalidateAll in the constructor.
     */
    private long mDirtyFlags = -1L;

    public ActivityLoginBindingImpl(@NonNull DataBindingComponent bindingComponent, @NonNull View root) {
        // 4 is the length of the bindings array, indices 0 to 3.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 4, sIncludes, sViewsWithIds));
    }

    private ActivityLoginBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Here 4 is the local field count, matching registration slots 0 to 3 used by
        // onFieldChange.
        super(bindingComponent, root, 4
                , (FrameLayout) bindings[0]
                , (FrameLayout) bindings[3]
        );
        // Tags are cleared once the views are mapped.
        this.flRoot.setTag(null);
        this.mboundView1 = (ImageView) bindings[1];
        this.mboundView1.setTag(null);
        this.mboundView2 = (View) bindings[2];
        this.mboundView2.setTag(null);
        setRootTag(root);
        // Marks everything dirty so the first pass fills every view.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            // Assigns rather than ORs; 0x20 lies inside every mask executeBindings tests (0x3f,
            // 0x31, 0x3e, 0x36, 0x34, 0x3a), so every branch runs.
            mDirtyFlags = 0x20L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            // Any set bit, including ones raised by LiveData changes, counts as pending.
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable) {
        boolean variableSet = true;
        // 12 is the id of the vm variable
        if (12 == variableId) {
            setVm((LoginVM) variable);
        } else {
            // Other ids are not variables of this layout, so false tells the caller nothing was
            // set.
            variableSet = false;
        }
        return variableSet;
    }

    public void setVm(@Nullable LoginVM Vm) {
        this.mVm = Vm;
        synchronized (this) {
            // 0x10 is also in every tested mask, so a new view model re-reads all four style
            // values.
            mDirtyFlags |= 0x10L;
        }
        notifyPropertyChanged(12);
        super.requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // localFieldId is the slot given to updateLiveDataRegistration: 0 bgMask, 1 bgImg, 2
        // bgColor, 3 bgImgStyle; returning true tells the base class the binding is dirty.
        switch (localFieldId) {
            case 0:
                return onChangeVmStyleBgMask((androidx.lifecycle.MutableLiveData<java.lang.Boolean>) object, fieldId);
            case 1:
                return onChangeVmStyleBgImg((androidx.lifecycle.MutableLiveData<java.lang.String>) object, fieldId);
            case 2:
                return onChangeVmStyleBgColor((androidx.lifecycle.MutableLiveData<java.lang.String>) object, fieldId);
            case 3:
                return onChangeVmStyleBgImgStyle((androidx.lifecycle.MutableLiveData<java.lang.String>) object, fieldId);
        }
        return false;
    }

    private boolean onChangeVmStyleBgMask(androidx.lifecycle.MutableLiveData<java.lang.Boolean> VmStyleBgMask, int fieldId) {
        // Only fieldId 0 raises the bit; any other id leaves the flags unchanged.
        if (fieldId == 0) {
            synchronized (this) {
                mDirtyFlags |= 0x1L;
            }
            return true;
        }
        return false;
    }

    private boolean onChangeVmStyleBgImg(androidx.lifecycle.MutableLiveData<java.lang.String> VmStyleBgImg, int fieldId) {
        // Bit 0x2 feeds the visibility (0x36) and image (0x3a) branches.
        if (fieldId == 0) {
            synchronized (this) {
                mDirtyFlags |= 0x2L;
            }
            return true;
        }
        return false;
    }

    private boolean onChangeVmStyleBgColor(androidx.lifecycle.MutableLiveData<java.lang.String> VmStyleBgColor, int fieldId) {
        // Bit 0x4 feeds the background (0x34) and visibility (0x36) branches.
        if (fieldId == 0) {
            synchronized (this) {
                mDirtyFlags |= 0x4L;
            }
            return true;
        }
        return false;
    }

    private boolean onChangeVmStyleBgImgStyle(androidx.lifecycle.MutableLiveData<java.lang.String> VmStyleBgImgStyle, int fieldId) {
        // Bit 0x8 feeds only the image branch (0x3a).
        if (fieldId == 0) {
            synchronized (this) {
                mDirtyFlags |= 0x8L;
            }
            return true;
        }
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized (this) {
            // Taking and clearing under the lock means a change that arrives during the pass sets
            // bits for the next pass instead of being lost.
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        MutableLiveData<Boolean> vmStyleBgMask = null;
        int vmStyleBgImgGoneIntegerVmVmStyleBgImgVmStyleBgImgVmValueNullVmStyleBgImgGoneInt = 0;
        int vmStyleBgMaskViewVISIBLEViewGONE = 0;
        LoginStyle vmStyle = null;
        MutableLiveData<String> vmStyleBgColor = null;
        boolean vmValueNull = false;
        boolean vmStyleBgColorValueNull = false;
        boolean vmValueNullAndBgColorValueNull = false;
        MutableLiveData<String> vmStyleBgImgStyle = null;
        MutableLiveData<String> vmStyleBgImg = null;
        String vmStyleBgImgStyleValue = null;
        LoginVM vm = mVm;
        String vmStyleBgImgValue = null;
        String vmStyleBgColorValue = null;
        boolean vmStyleBgMaskJavaLangObjectNullBooleanFalseVi = false;
        int androidColorVmValueVmStyleBgColor = 0;

        if ((dirtyFlags & 0x3fL) != 0) {
            // read vm.style
            if (vm != null) {
                // vm.style is read once and shared by all four branches; a null vm or style leaves
                // every LiveData null.
                vmStyle = vm.getStyle();
            }

            // 0x31 covers bgMask, vm or full invalidation.
            if ((dirtyFlags & 0x31L) != 0) {
                // read vm.style.bgMask
                if (vmStyle != null) {
                    vmStyleBgMask = vmStyle.getBgMask();
                }
                // Slot 0 now observes the current bgMask LiveData, replacing any earlier one, and
                // null stops observing; safeUnbox then turns a null value into false, so a missing
                // mask flag hides the mask view.
                updateLiveDataRegistration(0, vmStyleBgMask);


                // read androidx.databinding.ViewDataBinding.safeUnbox(vm.style.bgMask.getValue())
                vmStyleBgMaskJavaLangObjectNullBooleanFalseVi = ViewDataBinding.safeUnbox(vmStyleBgMask != null ? vmStyleBgMask.getValue() : null);
                if ((dirtyFlags & 0x31L) != 0) {
                    if (vmStyleBgMaskJavaLangObjectNullBooleanFalseVi) {
                        dirtyFlags |= 0x200L;
                    } else {
                        dirtyFlags |= 0x100L;
                    }
                }


                // read androidx.databinding.ViewDataBinding.safeUnbox(vm.style.bgMask.getValue()) ? View.VISIBLE : View.GONE
                vmStyleBgMaskViewVISIBLEViewGONE = ((vmStyleBgMaskJavaLangObjectNullBooleanFalseVi) ? (View.VISIBLE) : (View.GONE));
            }
            // 0x3e covers every input that needs the bgImg value: bgImg, bgColor, bgImgStyle, vm
            // and full invalidation.
            if ((dirtyFlags & 0x3eL) != 0) {


                // read vm.style.bgImg
                if (vmStyle != null) {
                    // read vm.style.bgImg
                    vmStyleBgImg = vmStyle.getBgImg();
                }
                updateLiveDataRegistration(1, vmStyleBgImg);


                // read vm.style.bgImg.getValue()
                if (vmStyleBgImg != null) {
                    // read vm.style.bgImg.getValue()
                    vmStyleBgImgValue = vmStyleBgImg.getValue();
                }
                // 0x36 is the set of visibility inputs: bgImg, bgColor, vm and full invalidation.
                if ((dirtyFlags & 0x36L) != 0) {
                    // read vm.style.bgImg.getValue() == null
                    vmValueNull = (vmStyleBgImgValue) == (null);

                    if ((dirtyFlags & 0x36L) != 0) {
                        if (vmValueNull) {
                            // 0x80 records that the image is null, which makes the color be read
                            // below even when the color branch did not run.
                            dirtyFlags |= 0x80L;
                        } else {
                            dirtyFlags |= 0x40L;
                        }
                    }
                }
            }
            // 0x34 covers bgColor, vm or full invalidation.
            if ((dirtyFlags & 0x34L) != 0) {

                // read vm.style.bgColor
                if (vmStyle != null) {
                    // read vm.style.bgColor
                    vmStyleBgColor = vmStyle.getBgColor();
                }
                // Slot 2 follows the current bgColor LiveData; its value, parsed to an int,
                // becomes the ImageView background.
                updateLiveDataRegistration(2, vmStyleBgColor);


                // read vm.style.bgColor.getValue()
                if (vmStyleBgColor != null) {
                    // read vm.style.bgColor.getValue()
                    vmStyleBgColorValue = vmStyleBgColor.getValue();
                }


                // read com.rentedex.common.utils.CommonKt.parseColor(vm.style.bgColor.getValue())
                androidColorVmValueVmStyleBgColor = CommonKt.parseColor(vmStyleBgColorValue);
            }
            // 0x3a is the set of image-load inputs: bgImg, bgImgStyle, vm and full invalidation.
            if ((dirtyFlags & 0x3aL) != 0) {


                // read vm.style.bgImgStyle
                if (vmStyle != null) {
                    // read vm.style.bgImgStyle
                    vmStyleBgImgStyle = vmStyle.getBgImgStyle();
                }
                updateLiveDataRegistration(3, vmStyleBgImgStyle);


                // read vm.style.bgImgStyle.getValue()
                if (vmStyleBgImgStyle != null) {
                    // read vm.style.bgImgStyle.getValue()
                    vmStyleBgImgStyleValue = vmStyleBgImgStyle.getValue();
                }
            }
        }

        // Example: only bgImg changed (flags 0x2) and its value is null; the 0x34 branch skipped
        // the color, so it is read here to decide visibility.
        if ((dirtyFlags & 0x80L) != 0) {
            // read vm.style.bgColor.getValue() == null, only needed when vm.style.bgImg.getValue() == null
            if (vmStyle != null) {
                vmStyleBgColor = vmStyle.getBgColor();
            }
            // Registering the same LiveData again in slot 2 keeps observing it.
            updateLiveDataRegistration(2, vmStyleBgColor);
            if (vmStyleBgColor != null) {
                vmStyleBgColorValue = vmStyleBgColor.getValue();
            }
            vmStyleBgColorValueNull = (vmStyleBgColorValue) == (null);
        }

        // Example: image null and color null gives GONE; image null with a color gives VISIBLE; an
        // image that is set gives VISIBLE without checking the color.
        if ((dirtyFlags & 0x36L) != 0) {
            // the image view is hidden when neither a background image nor a background color is set
            vmValueNullAndBgColorValueNull = vmValueNull ? vmStyleBgColorValueNull : false;
            if ((dirtyFlags & 0x36L) != 0) {
                if (vmValueNullAndBgColorValueNull) {
                    dirtyFlags |= 0x800L;
                } else {
                    dirtyFlags |= 0x400L;
                }
            }
            vmStyleBgImgGoneIntegerVmVmStyleBgImgVmStyleBgImgVmValueNullVmStyleBgImgGoneInt = ((vmValueNullAndBgColorValueNull) ? (View.GONE) : (View.VISIBLE));
        }

        if ((dirtyFlags & 0x34L) != 0) {
            // Runs only when a color input changed, so an image-only change keeps the current
            // background.
            ViewBindingAdapter.setBackground(this.mboundView1, Converters.convertColorToDrawable(androidColorVmValueVmStyleBgColor));
        }
        if ((dirtyFlags & 0x36L) != 0) {
            this.mboundView1.setVisibility(vmStyleBgImgGoneIntegerVmVmStyleBgImgVmStyleBgImgVmValueNullVmStyleBgImgGoneInt);
        }
        if ((dirtyFlags & 0x3aL) != 0) {
            // Runs when the image value or its style changed; the remaining arguments are passed
            // as null.
            ExtentionsKt.glideA9File(this.mboundView1, vmStyleBgImgValue, null, null, vmStyleBgImgStyleValue, null, null);
        }
        if ((dirtyFlags & 0x31L) != 0) {
            // Mask visibility updates only on a bgMask, vm or full-invalidation change.
            this.mboundView2.setVisibility(vmStyleBgMaskViewVISIBLEViewGONE);
        }
    }
}

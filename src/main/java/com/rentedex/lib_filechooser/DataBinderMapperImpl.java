/*
 * Resolves this module's three layouts to their binding classes. A layout resource id is first
 * mapped to a small local constant. The root view's tag must then equal that layout's expected
 * string before the matching BindingImpl is built; a missing or wrong tag throws. getLayoutId does
 * the reverse lookup from tag string to resource id, convertBrIdToString turns property ids into
 * names, and collectDependencies lists the mappers of the modules these bindings rely on.
 */
package com.rentedex.lib_filechooser;

import android.util.SparseArray;
import android.util.SparseIntArray;
import android.view.View;

import androidx.databinding.DataBinderMapper;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.rentedex.lib_filechooser.databinding.FragmentFileChoiceBindingImpl;
import com.rentedex.lib_filechooser.databinding.ItemFileChoiceBindingImpl;
import com.rentedex.lib_filechooser.databinding.ItemImgChoiceBindingImpl;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class DataBinderMapperImpl extends DataBinderMapper {

    private static final int LAYOUT_FRAGMENTFILECHOICE = 1;

    private static final int LAYOUT_ITEMFILECHOICE = 2;

    private static final int LAYOUT_ITEMIMGCHOICE = 3;

    /**
     * SparseIntArray.get returns 0 for unknown keys, which is why the local constants start at 1
     * and lookups test for a value above 0.
     */
    private static final SparseIntArray INTERNAL_LAYOUT_ID_LOOKUP = new SparseIntArray(3);

    static {
        INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.fragment_file_choice, LAYOUT_FRAGMENTFILECHOICE);
        INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.item_file_choice, LAYOUT_ITEMFILECHOICE);
        INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.item_img_choice, LAYOUT_ITEMIMGCHOICE);
    }

    @Override
    public ViewDataBinding getDataBinder(DataBindingComponent component, View view, int layoutId) {
        int localizedLayoutId = INTERNAL_LAYOUT_ID_LOOKUP.get(layoutId);
        if(localizedLayoutId > 0) {
            final Object tag = view.getTag();
            if(tag == null) {
                throw new RuntimeException("view must have a tag");
            }
            switch(localizedLayoutId) {
                case  LAYOUT_FRAGMENTFILECHOICE: {
                    if("layout/fragment_file_choice_0".equals(tag)) {
                        return new FragmentFileChoiceBindingImpl(component, view);
                    }
                    throw new IllegalArgumentException("The tag for fragment_file_choice is invalid. Received: " + tag);
                }
                case  LAYOUT_ITEMFILECHOICE: {
                    if("layout/item_file_choice_0".equals(tag)) {
                        return new ItemFileChoiceBindingImpl(component, view);
                    }
                    throw new IllegalArgumentException("The tag for item_file_choice is invalid. Received: " + tag);
                }
                case  LAYOUT_ITEMIMGCHOICE: {
                    if("layout/item_img_choice_0".equals(tag)) {
                        return new ItemImgChoiceBindingImpl(component, view);
                    }
                    throw new IllegalArgumentException("The tag for item_img_choice is invalid. Received: " + tag);
                }
            }
        }
        return null;
    }

    @Override
    public ViewDataBinding getDataBinder(DataBindingComponent component, View[] views, int layoutId) {
        if(views == null || views.length == 0) {
            return null;
        }
        int localizedLayoutId = INTERNAL_LAYOUT_ID_LOOKUP.get(layoutId);
        if(localizedLayoutId > 0) {
            final Object tag = views[0].getTag();
            if(tag == null) {
                throw new RuntimeException("view must have a tag");
            }
        }
        return null;
    }

    @Override
    public int getLayoutId(String tag) {
        // A null tag and an unknown tag both map to 0, the same value SparseIntArray returns for a
        // miss.
        if (tag == null) {
            return 0;
        }
        Integer tmpVal = InnerLayoutIdLookup.sKeys.get(tag);
        return tmpVal == null ? 0 : tmpVal;
    }

    @Override
    public String convertBrIdToString(int localId) {
        // SparseArray.get gives null for any id other than 0 and 1, the only ones registered in
        // InnerBrLookup.
        String tmpVal = InnerBrLookup.sKeys.get(localId);
        return tmpVal;
    }

    @Override
    public List<DataBinderMapper> collectDependencies() {
        // Capacity 4 matches the four mappers added below.
        ArrayList<DataBinderMapper> result = new ArrayList<DataBinderMapper>(4);
        result.add(new androidx.databinding.library.baseAdapters.DataBinderMapperImpl());
        result.add(new com.rentedex.a9common.DataBinderMapperImpl());
        result.add(new com.rentedex.common.DataBinderMapperImpl());
        result.add(new com.rentedex.lib_view_style.DataBinderMapperImpl());
        return result;
    }

    public static class InnerBrLookup {
        public static final SparseArray<String> sKeys = new SparseArray<String>(2);

        static {
            sKeys.put(0, "_all");
            sKeys.put(1, "vm");
        }
    }

    public static class InnerLayoutIdLookup {
        public static final HashMap<String, Integer> sKeys = new HashMap<String, Integer>(3);

        static {
            sKeys.put("layout/fragment_file_choice_0", R.layout.fragment_file_choice);
            sKeys.put("layout/item_file_choice_0", R.layout.item_file_choice);
            sKeys.put("layout/item_img_choice_0", R.layout.item_img_choice);
        }
    }
}

/*
 * Maps this module's layout resources to their generated binding classes for Android data binding.
 * A layout resource id is first turned into a small local constant through
 * INTERNAL_LAYOUT_ID_LOOKUP, then the root view's tag is checked against the one tag string that
 * layout accepts before the matching binding class is built. The reverse path, from tag string to
 * resource id, goes through InnerLayoutIdLookup, and binding variable ids are turned back into
 * names through InnerBrLookup. collectDependencies lists the mappers of the modules this one
 * builds on. All tables are static and filled once in static initializers.
 */
package com.rentedex.lib_a9im;

import android.util.SparseArray;
import android.util.SparseIntArray;
import android.view.View;

import androidx.databinding.DataBinderMapper;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.rentedex.lib_a9im.databinding.DialogClockBindingImpl;
import com.rentedex.lib_a9im.databinding.DialogMultiDevicesLoginBindingImpl;
import com.rentedex.lib_a9im.databinding.FragmentAmapPreviewBindingImpl;
import com.rentedex.lib_a9im.databinding.FragmentConversationBaseBindingImpl;
import com.rentedex.lib_a9im.databinding.FragmentCreateMeetingBindingImpl;
import com.rentedex.lib_a9im.databinding.FragmentGroupAuthorityJudgmentBindingImpl;
import com.rentedex.lib_a9im.databinding.FragmentJoinMeetingBindingImpl;
import com.rentedex.lib_a9im.databinding.FragmentScanResultBindingImpl;
import com.rentedex.lib_a9im.databinding.ItemApplicationListBindingImpl;
import com.rentedex.lib_a9im.databinding.ItemChatDetailsListBindingImpl;
import com.rentedex.lib_a9im.databinding.ItemChatListBindingImpl;
import com.rentedex.lib_a9im.databinding.ItemGroupHeadImageBindingImpl;
import com.rentedex.lib_a9im.databinding.ItemGroupListBindingImpl;
import com.rentedex.lib_a9im.databinding.ItemGroupSettingAddMemberBindingImpl;
import com.rentedex.lib_a9im.databinding.ItemGroupSettingMembersBindingImpl;
import com.rentedex.lib_a9im.databinding.ItemMailListBindingImpl;
import com.rentedex.lib_a9im.databinding.ItemMyGroupBindingImpl;
import com.rentedex.lib_a9im.databinding.ItemSettingCommonBindingImpl;
import com.rentedex.lib_a9im.databinding.ItemSettingSwitchBindingImpl;
import com.rentedex.lib_a9im.databinding.ItemViewDividerBindingImpl;
import com.rentedex.lib_a9im.databinding.LayoutMessageHistoryItemBindingImpl;
import com.rentedex.lib_a9im.databinding.LayoutMessageItemBindingImpl;
import com.rentedex.lib_a9im.databinding.LayoutMessageMergeItemBindingImpl;
import com.rentedex.lib_a9im.databinding.LayoutMsgManageBindingImpl;
import com.rentedex.lib_a9im.databinding.LayoutNearByBindingImpl;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * Each layout handled here needs four entries kept in step: a LAYOUT_ constant, a put in
 * INTERNAL_LAYOUT_ID_LOOKUP, a case in getDataBinder and a tag entry in InnerLayoutIdLookup.
 */
public class DataBinderMapperImpl extends DataBinderMapper {
  /**
   * The local constants run from 1 to 25 and none is 0, because SparseIntArray.get returns 0 for
   * an absent key and getDataBinder treats any value above 0 as a known layout.
   */
  private static final int LAYOUT_DIALOGCLOCK = 1;

  private static final int LAYOUT_DIALOGMULTIDEVICESLOGIN = 2;

  private static final int LAYOUT_FRAGMENTAMAPPREVIEW = 3;

  private static final int LAYOUT_FRAGMENTCONVERSATIONBASE = 4;

  private static final int LAYOUT_FRAGMENTCREATEMEETING = 5;

  private static final int LAYOUT_FRAGMENTGROUPAUTHORITYJUDGMENT = 6;

  private static final int LAYOUT_FRAGMENTJOINMEETING = 7;

  private static final int LAYOUT_FRAGMENTSCANRESULT = 8;

  private static final int LAYOUT_ITEMAPPLICATIONLIST = 9;

  private static final int LAYOUT_ITEMCHATDETAILSLIST = 10;

  private static final int LAYOUT_ITEMCHATLIST = 11;

  private static final int LAYOUT_ITEMGROUPHEADIMAGE = 12;

  private static final int LAYOUT_ITEMGROUPLIST = 13;

  private static final int LAYOUT_ITEMGROUPSETTINGADDMEMBER = 14;

  private static final int LAYOUT_ITEMGROUPSETTINGMEMBERS = 15;

  private static final int LAYOUT_ITEMMAILLIST = 16;

  private static final int LAYOUT_ITEMMYGROUP = 17;

  private static final int LAYOUT_ITEMSETTINGCOMMON = 18;

  private static final int LAYOUT_ITEMSETTINGSWITCH = 19;

  private static final int LAYOUT_ITEMVIEWDIVIDER = 20;

  private static final int LAYOUT_LAYOUTMESSAGEHISTORYITEM = 21;

  private static final int LAYOUT_LAYOUTMESSAGEITEM = 22;

  private static final int LAYOUT_LAYOUTMESSAGEMERGEITEM = 23;

  private static final int LAYOUT_LAYOUTMSGMANAGE = 24;

  private static final int LAYOUT_LAYOUTNEARBY = 25;

  /**
   * Keyed by R.layout id with the local constant as the value; the capacity of 25 equals the
   * number of puts below.
   */
  private static final SparseIntArray INTERNAL_LAYOUT_ID_LOOKUP = new SparseIntArray(25);

  static {
    // Each put pairs a resource id with its constant; for example, R.layout.item_chat_list maps to
    // 11, which selects the LAYOUT_ITEMCHATLIST case in getDataBinder.
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.dialog_clock, LAYOUT_DIALOGCLOCK);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.dialog_multi_devices_login, LAYOUT_DIALOGMULTIDEVICESLOGIN);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.fragment_amap_preview, LAYOUT_FRAGMENTAMAPPREVIEW);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.fragment_conversation_base, LAYOUT_FRAGMENTCONVERSATIONBASE);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.fragment_create_meeting, LAYOUT_FRAGMENTCREATEMEETING);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.fragment_group_authority_judgment, LAYOUT_FRAGMENTGROUPAUTHORITYJUDGMENT);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.fragment_join_meeting, LAYOUT_FRAGMENTJOINMEETING);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.fragment_scan_result, LAYOUT_FRAGMENTSCANRESULT);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.item_application_list, LAYOUT_ITEMAPPLICATIONLIST);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.item_chat_details_list, LAYOUT_ITEMCHATDETAILSLIST);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.item_chat_list, LAYOUT_ITEMCHATLIST);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.item_group_head_image, LAYOUT_ITEMGROUPHEADIMAGE);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.item_group_list, LAYOUT_ITEMGROUPLIST);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.item_group_setting_add_member, LAYOUT_ITEMGROUPSETTINGADDMEMBER);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.item_group_setting_members, LAYOUT_ITEMGROUPSETTINGMEMBERS);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.item_mail_list, LAYOUT_ITEMMAILLIST);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.item_my_group, LAYOUT_ITEMMYGROUP);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.item_setting_common, LAYOUT_ITEMSETTINGCOMMON);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.item_setting_switch, LAYOUT_ITEMSETTINGSWITCH);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.item_view_divider, LAYOUT_ITEMVIEWDIVIDER);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.layout_message_history_item, LAYOUT_LAYOUTMESSAGEHISTORYITEM);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.layout_message_item, LAYOUT_LAYOUTMESSAGEITEM);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.layout_message_merge_item, LAYOUT_LAYOUTMESSAGEMERGEITEM);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.layout_msg_manage, LAYOUT_LAYOUTMSGMANAGE);
    // This is the last of the 25 pairs, one for each distinct layout name.
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.layout_near_by, LAYOUT_LAYOUTNEARBY);
  }

  /**
   * Returns a new list on each call, with one mapper per dependency module, starting with the
   * androidx base adapters mapper; the capacity of 11 matches the eleven adds.
   */
  @Override
  public List<DataBinderMapper> collectDependencies() {
    ArrayList<DataBinderMapper> result = new ArrayList<DataBinderMapper>(11);
    result.add(new androidx.databinding.library.baseAdapters.DataBinderMapperImpl());
    result.add(new com.rentedex.a9common.DataBinderMapperImpl());
    result.add(new com.rentedex.common.DataBinderMapperImpl());
    result.add(new com.rentedex.imageselector.DataBinderMapperImpl());
    result.add(new com.rentedex.lib_a9basebiz.DataBinderMapperImpl());
    result.add(new com.rentedex.lib_contact.DataBinderMapperImpl());
    result.add(new com.rentedex.lib_filechooser.DataBinderMapperImpl());
    result.add(new com.rentedex.lib_richcontent.DataBinderMapperImpl());
    result.add(new com.rentedex.lib_view_style.DataBinderMapperImpl());
    result.add(new com.rentedex.touchgallery.DataBinderMapperImpl());
    result.add(new com.xinlan.imageeditlibrary.DataBinderMapperImpl());
    return result;
  }

  /**
   * Builds the binding for a layout whose root is a single view. It returns null when layoutId is
   * not one of this module's 25 layouts. For a known layout it either returns a new binding or
   * throws, because every constant has a case that does one or the other.
   */
  @Override
  public ViewDataBinding getDataBinder(DataBindingComponent component, View view, int layoutId) {
    // An unknown layoutId gets 0 from the lookup, which skips the whole block and reaches the null
    // return.
    int localizedLayoutId = INTERNAL_LAYOUT_ID_LOOKUP.get(layoutId);
    if(localizedLayoutId > 0) {
      // The tag is read only after the layout is known to belong here, so views of other layouts
      // don't need a tag for this method.
      final Object tag = view.getTag();
      if(tag == null) {
        // A known layout whose root has no tag fails here with a RuntimeException instead of
        // returning null.
        throw new RuntimeException("view must have a tag");
      }
      // Each case accepts exactly one tag, the layout name written as layout/<name>_0; any other
      // value fails the equals check, and that includes a tag that is not a String.
      switch(localizedLayoutId) {
        case  LAYOUT_DIALOGCLOCK: {
          // Worked case: with layoutId R.layout.dialog_clock and tag "layout/dialog_clock_0", the
          // lookup gives 1, this check passes, and a DialogClockBindingImpl is built over the view
          // with the given component.
          if ("layout/dialog_clock_0".equals(tag)) {
            return new DialogClockBindingImpl(component, view);
          }
          // concatMessage puts the prefix first and the tag after it, so a tag "x" gives "The tag
          // for dialog_clock is invalid. Received: x".
          throw new IllegalArgumentException(StringUtil2.concatMessage(tag, "The tag for dialog_clock is invalid. Received: "));
        }
        case  LAYOUT_DIALOGMULTIDEVICESLOGIN: {
          if ("layout/dialog_multi_devices_login_0".equals(tag)) {
            return new DialogMultiDevicesLoginBindingImpl(component, view);
          }
          throw new IllegalArgumentException(StringUtil2.concatMessage(tag, "The tag for dialog_multi_devices_login is invalid. Received: "));
        }
        case  LAYOUT_FRAGMENTAMAPPREVIEW: {
          if ("layout/fragment_amap_preview_0".equals(tag)) {
            return new FragmentAmapPreviewBindingImpl(component, view);
          }
          throw new IllegalArgumentException(StringUtil2.concatMessage(tag, "The tag for fragment_amap_preview is invalid. Received: "));
        }
        case  LAYOUT_FRAGMENTCONVERSATIONBASE: {
          if ("layout/fragment_conversation_base_0".equals(tag)) {
            return new FragmentConversationBaseBindingImpl(component, view);
          }
          throw new IllegalArgumentException(StringUtil2.concatMessage(tag, "The tag for fragment_conversation_base is invalid. Received: "));
        }
        case  LAYOUT_FRAGMENTCREATEMEETING: {
          if ("layout/fragment_create_meeting_0".equals(tag)) {
            return new FragmentCreateMeetingBindingImpl(component, view);
          }
          throw new IllegalArgumentException(StringUtil2.concatMessage(tag, "The tag for fragment_create_meeting is invalid. Received: "));
        }
        case  LAYOUT_FRAGMENTGROUPAUTHORITYJUDGMENT: {
          if ("layout/fragment_group_authority_judgment_0".equals(tag)) {
            return new FragmentGroupAuthorityJudgmentBindingImpl(component, view);
          }
          throw new IllegalArgumentException(StringUtil2.concatMessage(tag, "The tag for fragment_group_authority_judgment is invalid. Received: "));
        }
        case  LAYOUT_FRAGMENTJOINMEETING: {
          if ("layout/fragment_join_meeting_0".equals(tag)) {
            return new FragmentJoinMeetingBindingImpl(component, view);
          }
          throw new IllegalArgumentException(StringUtil2.concatMessage(tag, "The tag for fragment_join_meeting is invalid. Received: "));
        }
        case  LAYOUT_FRAGMENTSCANRESULT: {
          if ("layout/fragment_scan_result_0".equals(tag)) {
            return new FragmentScanResultBindingImpl(component, view);
          }
          throw new IllegalArgumentException(StringUtil2.concatMessage(tag, "The tag for fragment_scan_result is invalid. Received: "));
        }
        case  LAYOUT_ITEMAPPLICATIONLIST: {
          if ("layout/item_application_list_0".equals(tag)) {
            return new ItemApplicationListBindingImpl(component, view);
          }
          throw new IllegalArgumentException(StringUtil2.concatMessage(tag, "The tag for item_application_list is invalid. Received: "));
        }
        case  LAYOUT_ITEMCHATDETAILSLIST: {
          if ("layout/item_chat_details_list_0".equals(tag)) {
            return new ItemChatDetailsListBindingImpl(component, view);
          }
          throw new IllegalArgumentException(StringUtil2.concatMessage(tag, "The tag for item_chat_details_list is invalid. Received: "));
        }
        // Constant 11 is the value item_chat_list was registered under in the static block, which
        // is how that layout id reaches this case.
        case  LAYOUT_ITEMCHATLIST: {
          if ("layout/item_chat_list_0".equals(tag)) {
            return new ItemChatListBindingImpl(component, view);
          }
          throw new IllegalArgumentException(StringUtil2.concatMessage(tag, "The tag for item_chat_list is invalid. Received: "));
        }
        case  LAYOUT_ITEMGROUPHEADIMAGE: {
          if ("layout/item_group_head_image_0".equals(tag)) {
            return new ItemGroupHeadImageBindingImpl(component, view);
          }
          throw new IllegalArgumentException(StringUtil2.concatMessage(tag, "The tag for item_group_head_image is invalid. Received: "));
        }
        case  LAYOUT_ITEMGROUPLIST: {
          if ("layout/item_group_list_0".equals(tag)) {
            return new ItemGroupListBindingImpl(component, view);
          }
          throw new IllegalArgumentException(StringUtil2.concatMessage(tag, "The tag for item_group_list is invalid. Received: "));
        }
        case  LAYOUT_ITEMGROUPSETTINGADDMEMBER: {
          if ("layout/item_group_setting_add_member_0".equals(tag)) {
            return new ItemGroupSettingAddMemberBindingImpl(component, view);
          }
          throw new IllegalArgumentException(StringUtil2.concatMessage(tag, "The tag for item_group_setting_add_member is invalid. Received: "));
        }
        case  LAYOUT_ITEMGROUPSETTINGMEMBERS: {
          if ("layout/item_group_setting_members_0".equals(tag)) {
            return new ItemGroupSettingMembersBindingImpl(component, view);
          }
          throw new IllegalArgumentException(StringUtil2.concatMessage(tag, "The tag for item_group_setting_members is invalid. Received: "));
        }
        case  LAYOUT_ITEMMAILLIST: {
          if ("layout/item_mail_list_0".equals(tag)) {
            return new ItemMailListBindingImpl(component, view);
          }
          throw new IllegalArgumentException(StringUtil2.concatMessage(tag, "The tag for item_mail_list is invalid. Received: "));
        }
        case  LAYOUT_ITEMMYGROUP: {
          if ("layout/item_my_group_0".equals(tag)) {
            return new ItemMyGroupBindingImpl(component, view);
          }
          throw new IllegalArgumentException(StringUtil2.concatMessage(tag, "The tag for item_my_group is invalid. Received: "));
        }
        case  LAYOUT_ITEMSETTINGCOMMON: {
          if ("layout/item_setting_common_0".equals(tag)) {
            return new ItemSettingCommonBindingImpl(component, view);
          }
          throw new IllegalArgumentException(StringUtil2.concatMessage(tag, "The tag for item_setting_common is invalid. Received: "));
        }
        case  LAYOUT_ITEMSETTINGSWITCH: {
          if ("layout/item_setting_switch_0".equals(tag)) {
            return new ItemSettingSwitchBindingImpl(component, view);
          }
          throw new IllegalArgumentException(StringUtil2.concatMessage(tag, "The tag for item_setting_switch is invalid. Received: "));
        }
        case  LAYOUT_ITEMVIEWDIVIDER: {
          if ("layout/item_view_divider_0".equals(tag)) {
            return new ItemViewDividerBindingImpl(component, view);
          }
          throw new IllegalArgumentException(StringUtil2.concatMessage(tag, "The tag for item_view_divider is invalid. Received: "));
        }
        case  LAYOUT_LAYOUTMESSAGEHISTORYITEM: {
          if ("layout/layout_message_history_item_0".equals(tag)) {
            return new LayoutMessageHistoryItemBindingImpl(component, view);
          }
          throw new IllegalArgumentException(StringUtil2.concatMessage(tag, "The tag for layout_message_history_item is invalid. Received: "));
        }
        case  LAYOUT_LAYOUTMESSAGEITEM: {
          if ("layout/layout_message_item_0".equals(tag)) {
            return new LayoutMessageItemBindingImpl(component, view);
          }
          throw new IllegalArgumentException(StringUtil2.concatMessage(tag, "The tag for layout_message_item is invalid. Received: "));
        }
        case  LAYOUT_LAYOUTMESSAGEMERGEITEM: {
          if ("layout/layout_message_merge_item_0".equals(tag)) {
            return new LayoutMessageMergeItemBindingImpl(component, view);
          }
          throw new IllegalArgumentException(StringUtil2.concatMessage(tag, "The tag for layout_message_merge_item is invalid. Received: "));
        }
        case  LAYOUT_LAYOUTMSGMANAGE: {
          if ("layout/layout_msg_manage_0".equals(tag)) {
            return new LayoutMsgManageBindingImpl(component, view);
          }
          throw new IllegalArgumentException(StringUtil2.concatMessage(tag, "The tag for layout_msg_manage is invalid. Received: "));
        }
        // Last of the 25 cases. A constant added to the lookup without its own case would fall out
        // of the switch and return null.
        case  LAYOUT_LAYOUTNEARBY: {
          if ("layout/layout_near_by_0".equals(tag)) {
            return new LayoutNearByBindingImpl(component, view);
          }
          throw new IllegalArgumentException(StringUtil2.concatMessage(tag, "The tag for layout_near_by is invalid. Received: "));
        }
      }
    }
    // Reached only when layoutId is not in INTERNAL_LAYOUT_ID_LOOKUP.
    return null;
  }

  /**
   * Turns a root-view tag string back into an R.layout id through InnerLayoutIdLookup. For
   * example, "layout/item_chat_list_0" gives R.layout.item_chat_list, while
   * "layout/item_chat_list_1" gives 0.
   */
  @Override
  public int getLayoutId(String tag) {
    // A null tag gives 0 without touching the map.
    if (tag == null) {
      return 0;
    }
    Integer tmpVal = InnerLayoutIdLookup.layoutIds.get(tag);
    // The null check comes before unboxing, because unboxing a null Integer would throw
    // NullPointerException; an unknown tag gives 0.
    return tmpVal == null ? 0 : tmpVal;
  }

  /**
   * Finds the name for a binding variable id in InnerBrLookup: ids 0 to 7 have names, for example
   * 7 gives "vm", and SparseArray.get returns null for any other id.
   */
  @Override
  public String convertBrIdToString(int localId) {
    String tmpVal = InnerBrLookup.brNames.get(localId);
    return tmpVal;
  }

  /**
   * Variant for layouts with several root views. It returns null for a null or empty array and for
   * layouts outside this module. For a known layout it throws if the first view has no tag, and
   * otherwise still returns null, because no case here builds a binding.
   */
  @Override
  public ViewDataBinding getDataBinder(DataBindingComponent component, View[] views, int layoutId) {
    // This check runs before views[0] is read, so an empty array cannot cause an
    // ArrayIndexOutOfBoundsException.
    if(views == null || views.length == 0) {
      return null;
    }
    int localizedLayoutId = INTERNAL_LAYOUT_ID_LOOKUP.get(layoutId);
    if(localizedLayoutId > 0) {
      // Only the first view's tag is examined; tags on the other views are not read.
      final Object tag = views[0].getTag();
      if(tag == null) {
        throw new RuntimeException("view must have a tag");
      }
    }
    return null;
  }

  /**
   * The tag table sits in its own nested class, so its map is filled the first time getLayoutId
   * uses it rather than when DataBinderMapperImpl is initialized.
   */
  public static class InnerLayoutIdLookup {
    /**
     * There are 25 entries, and each key is the exact tag string accepted by the matching case in
     * getDataBinder, so both must change together.
     */
    public static final HashMap<String, Integer> layoutIds = new HashMap<String, Integer>(25);

    static {
      // Keys are tag strings and values are R.layout ids, the reverse direction of
      // INTERNAL_LAYOUT_ID_LOOKUP.
      layoutIds.put("layout/dialog_clock_0", R.layout.dialog_clock);
      layoutIds.put("layout/dialog_multi_devices_login_0", R.layout.dialog_multi_devices_login);
      layoutIds.put("layout/fragment_amap_preview_0", R.layout.fragment_amap_preview);
      layoutIds.put("layout/fragment_conversation_base_0", R.layout.fragment_conversation_base);
      layoutIds.put("layout/fragment_create_meeting_0", R.layout.fragment_create_meeting);
      layoutIds.put("layout/fragment_group_authority_judgment_0", R.layout.fragment_group_authority_judgment);
      layoutIds.put("layout/fragment_join_meeting_0", R.layout.fragment_join_meeting);
      layoutIds.put("layout/fragment_scan_result_0", R.layout.fragment_scan_result);
      layoutIds.put("layout/item_application_list_0", R.layout.item_application_list);
      layoutIds.put("layout/item_chat_details_list_0", R.layout.item_chat_details_list);
      layoutIds.put("layout/item_chat_list_0", R.layout.item_chat_list);
      layoutIds.put("layout/item_group_head_image_0", R.layout.item_group_head_image);
      layoutIds.put("layout/item_group_list_0", R.layout.item_group_list);
      layoutIds.put("layout/item_group_setting_add_member_0", R.layout.item_group_setting_add_member);
      layoutIds.put("layout/item_group_setting_members_0", R.layout.item_group_setting_members);
      layoutIds.put("layout/item_mail_list_0", R.layout.item_mail_list);
      layoutIds.put("layout/item_my_group_0", R.layout.item_my_group);
      layoutIds.put("layout/item_setting_common_0", R.layout.item_setting_common);
      layoutIds.put("layout/item_setting_switch_0", R.layout.item_setting_switch);
      layoutIds.put("layout/item_view_divider_0", R.layout.item_view_divider);
      layoutIds.put("layout/layout_message_history_item_0", R.layout.layout_message_history_item);
      layoutIds.put("layout/layout_message_item_0", R.layout.layout_message_item);
      layoutIds.put("layout/layout_message_merge_item_0", R.layout.layout_message_merge_item);
      layoutIds.put("layout/layout_msg_manage_0", R.layout.layout_msg_manage);
      layoutIds.put("layout/layout_near_by_0", R.layout.layout_near_by);
    }
  }
  /**
   * Binding variable names indexed by id; like InnerLayoutIdLookup, this table is filled when
   * convertBrIdToString first reads it.
   */
  public static class InnerBrLookup {
    public static final SparseArray<String> brNames = new SparseArray<String>(8);

    static {
      // The table has eight entries, ids 0 through 7 in order, and an id with no entry here has no
      // name.
      brNames.put(0, "_all");
      brNames.put(1, "checked");
      brNames.put(2, "chooseMode");
      brNames.put(3, "eh");
      brNames.put(4, "item");
      brNames.put(5, "jsonObject");
      brNames.put(6, "msg");
      brNames.put(7, "vm");
    }
  }
}

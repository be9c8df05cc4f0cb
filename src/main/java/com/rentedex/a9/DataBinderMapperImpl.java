/*
 * Maps this module's layouts to their binding classes. getDataBinder turns a layout resource id
 * into a small local number through INTERNAL_LAYOUT_ID_LOOKUP, checks the root view's tag string
 * and constructs the matching binding. getLayoutId goes the other way, from a tag string to a
 * resource id, and convertBrIdToString maps BR numbers to property names. Layouts and ids it does
 * not know yield null or 0, and collectDependencies supplies ten further mappers for the other
 * modules.
 */
package com.rentedex.a9;

import android.util.SparseArray;
import android.util.SparseIntArray;
import android.view.View;

import androidx.databinding.DataBinderMapper;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.rentedex.a9.databinding.ActivityLoginBindingImpl;
import com.rentedex.a9.databinding.DialogTwoFactorCaptchaBindingImpl;
import com.rentedex.a9.databinding.FragmentGxLoginStartBindingImpl;
import com.rentedex.a9.databinding.FragmentLoginAccountBindingImpl;
import com.rentedex.a9.databinding.FragmentLoginEmailBindingImpl;
import com.rentedex.a9.databinding.FragmentLoginForgetPasswordBindingImpl;
import com.rentedex.a9.databinding.FragmentLoginGxPhoneBindingImpl;
import com.rentedex.a9.databinding.FragmentLoginImageVerifyBindingImpl;
import com.rentedex.a9.databinding.FragmentLoginPhoneBindingImpl;
import com.rentedex.a9.databinding.FragmentLoginStartBindingImpl;
import com.rentedex.a9.databinding.FragmentLoginVerifyBindingImpl;
import com.rentedex.a9.databinding.FragmentServerAddBindingImpl;
import com.rentedex.a9.databinding.FragmentSetVpnBindingImpl;
import com.rentedex.a9.databinding.ItemCloudServerBindingImpl;
import com.rentedex.a9.databinding.LayoutServerItemBindingImpl;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class DataBinderMapperImpl extends DataBinderMapper {
  /**
   * Local ids run from 1 to 15 and must stay above 0, because getDataBinder treats 0 as a layout
   * that is not registered here.
   */
  private static final int LAYOUT_ACTIVITYLOGIN = 1;

  private static final int LAYOUT_DIALOGTWOFACTORCAPTCHA = 2;

  private static final int LAYOUT_FRAGMENTGXLOGINSTART = 3;

  private static final int LAYOUT_FRAGMENTLOGINACCOUNT = 4;

  private static final int LAYOUT_FRAGMENTLOGINEMAIL = 5;

  private static final int LAYOUT_FRAGMENTLOGINFORGETPASSWORD = 6;

  private static final int LAYOUT_FRAGMENTLOGINGXPHONE = 7;

  private static final int LAYOUT_FRAGMENTLOGINIMAGEVERIFY = 8;

  private static final int LAYOUT_FRAGMENTLOGINPHONE = 9;

  private static final int LAYOUT_FRAGMENTLOGINSTART = 10;

  private static final int LAYOUT_FRAGMENTLOGINVERIFY = 11;

  private static final int LAYOUT_FRAGMENTSERVERADD = 12;

  private static final int LAYOUT_FRAGMENTSETVPN = 13;

  private static final int LAYOUT_ITEMCLOUDSERVER = 14;

  private static final int LAYOUT_LAYOUTSERVERITEM = 15;

  /**
   * Maps layout resource id to local id; it is filled once in the static block below, with each of
   * the 15 layouts appearing once.
   */
  private static final SparseIntArray INTERNAL_LAYOUT_ID_LOOKUP = new SparseIntArray(15);

  static {
    // Adding a layout needs an entry here, a case in getDataBinder and a tag in
    // InnerLayoutIdLookup; otherwise the three lookups disagree.
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.activity_login, LAYOUT_ACTIVITYLOGIN);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.dialog_two_factor_captcha, LAYOUT_DIALOGTWOFACTORCAPTCHA);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.fragment_gx_login_start, LAYOUT_FRAGMENTGXLOGINSTART);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.fragment_login_account, LAYOUT_FRAGMENTLOGINACCOUNT);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.fragment_login_email, LAYOUT_FRAGMENTLOGINEMAIL);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.fragment_login_forget_password, LAYOUT_FRAGMENTLOGINFORGETPASSWORD);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.fragment_login_gx_phone, LAYOUT_FRAGMENTLOGINGXPHONE);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.fragment_login_image_verify, LAYOUT_FRAGMENTLOGINIMAGEVERIFY);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.fragment_login_phone, LAYOUT_FRAGMENTLOGINPHONE);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.fragment_login_start, LAYOUT_FRAGMENTLOGINSTART);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.fragment_login_verify, LAYOUT_FRAGMENTLOGINVERIFY);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.fragment_server_add, LAYOUT_FRAGMENTSERVERADD);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.fragment_set_vpn, LAYOUT_FRAGMENTSETVPN);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.item_cloud_server, LAYOUT_ITEMCLOUDSERVER);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.layout_server_item, LAYOUT_LAYOUTSERVERITEM);
  }

  /**
   * Builds the binding for a single-root layout. Example: R.layout.fragment_set_vpn maps to 13,
   * the view's tag must equal "layout/fragment_set_vpn_0", and the result is a new
   * FragmentSetVpnBindingImpl on that view.
   */
  @Override
  public ViewDataBinding getDataBinder(DataBindingComponent component, View view, int layoutId) {
    // SparseIntArray.get returns 0 for a missing key, so any layout not registered above skips the
    // block and reaches the null return.
    int localizedLayoutId = INTERNAL_LAYOUT_ID_LOOKUP.get(layoutId);
    if(localizedLayoutId > 0) {
      // The tag is read only for known layouts, and there a null tag is an error rather than a
      // miss.
      final Object tag = view.getTag();
      if(tag == null) {
        throw new RuntimeException("view must have a tag");
      }
      switch(localizedLayoutId) {
        case  LAYOUT_ACTIVITYLOGIN: {
          // Calling equals on the constant means a tag that is not a String simply fails the check
          // and reaches the IllegalArgumentException, without a ClassCastException.
          if ("layout/activity_login_0".equals(tag)) {
            return new ActivityLoginBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for activity_login is invalid. Received: " + tag);
        }
        case  LAYOUT_DIALOGTWOFACTORCAPTCHA: {
          if ("layout/dialog_two_factor_captcha_0".equals(tag)) {
            return new DialogTwoFactorCaptchaBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for dialog_two_factor_captcha is invalid. Received: " + tag);
        }
        case  LAYOUT_FRAGMENTGXLOGINSTART: {
          if ("layout/fragment_gx_login_start_0".equals(tag)) {
            return new FragmentGxLoginStartBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for fragment_gx_login_start is invalid. Received: " + tag);
        }
        case  LAYOUT_FRAGMENTLOGINACCOUNT: {
          if ("layout/fragment_login_account_0".equals(tag)) {
            return new FragmentLoginAccountBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for fragment_login_account is invalid. Received: " + tag);
        }
        case  LAYOUT_FRAGMENTLOGINEMAIL: {
          if ("layout/fragment_login_email_0".equals(tag)) {
            return new FragmentLoginEmailBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for fragment_login_email is invalid. Received: " + tag);
        }
        case  LAYOUT_FRAGMENTLOGINFORGETPASSWORD: {
          if ("layout/fragment_login_forget_password_0".equals(tag)) {
            return new FragmentLoginForgetPasswordBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for fragment_login_forget_password is invalid. Received: " + tag);
        }
        case  LAYOUT_FRAGMENTLOGINGXPHONE: {
          if ("layout/fragment_login_gx_phone_0".equals(tag)) {
            return new FragmentLoginGxPhoneBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for fragment_login_gx_phone is invalid. Received: " + tag);
        }
        case  LAYOUT_FRAGMENTLOGINIMAGEVERIFY: {
          if ("layout/fragment_login_image_verify_0".equals(tag)) {
            return new FragmentLoginImageVerifyBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for fragment_login_image_verify is invalid. Received: " + tag);
        }
        case  LAYOUT_FRAGMENTLOGINPHONE: {
          if ("layout/fragment_login_phone_0".equals(tag)) {
            return new FragmentLoginPhoneBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for fragment_login_phone is invalid. Received: " + tag);
        }
        case  LAYOUT_FRAGMENTLOGINSTART: {
          if ("layout/fragment_login_start_0".equals(tag)) {
            return new FragmentLoginStartBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for fragment_login_start is invalid. Received: " + tag);
        }
        case  LAYOUT_FRAGMENTLOGINVERIFY: {
          if ("layout/fragment_login_verify_0".equals(tag)) {
            return new FragmentLoginVerifyBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for fragment_login_verify is invalid. Received: " + tag);
        }
        case  LAYOUT_FRAGMENTSERVERADD: {
          if ("layout/fragment_server_add_0".equals(tag)) {
            return new FragmentServerAddBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for fragment_server_add is invalid. Received: " + tag);
        }
        case  LAYOUT_FRAGMENTSETVPN: {
          if ("layout/fragment_set_vpn_0".equals(tag)) {
            return new FragmentSetVpnBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for fragment_set_vpn is invalid. Received: " + tag);
        }
        case  LAYOUT_ITEMCLOUDSERVER: {
          if ("layout/item_cloud_server_0".equals(tag)) {
            return new ItemCloudServerBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for item_cloud_server is invalid. Received: " + tag);
        }
        case  LAYOUT_LAYOUTSERVERITEM: {
          if ("layout/layout_server_item_0".equals(tag)) {
            return new LayoutServerItemBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for layout_server_item is invalid. Received: " + tag);
        }
      }
    }
    // Reached only for unknown layouts, because each known case either returns or throws.
    return null;
  }

  /**
   * Multi-root variant. Null or empty arrays return null. For a known layout it only requires
   * views[0] to carry a tag, and otherwise it returns null too, since no case here builds a
   * binding from several views.
   */
  @Override
  public ViewDataBinding getDataBinder(DataBindingComponent component, View[] views, int layoutId) {
    if(views == null || views.length == 0) {
      return null;
    }
    int localizedLayoutId = INTERNAL_LAYOUT_ID_LOOKUP.get(layoutId);
    if(localizedLayoutId > 0) {
      // Only the first view's tag is examined; the rest of the array is not read.
      final Object tag = views[0].getTag();
      if(tag == null) {
        throw new RuntimeException("view must have a tag");
      }
    }
    return null;
  }

  /**
   * Inverse of the tag check: "layout/activity_login_0" gives R.layout.activity_login, while a
   * null or unregistered tag gives 0.
   */
  @Override
  public int getLayoutId(String tag) {
    if (tag == null) {
      return 0;
    }
    // The null check guards the unboxing, since HashMap.get returns null for an absent key.
    Integer tmpVal = InnerLayoutIdLookup.sKeys.get(tag);
    return tmpVal == null ? 0 : tmpVal;
  }

  /**
   * Turns a BR number into its property name, for example 12 to "vm"; numbers outside 0 to 12
   * return null from SparseArray.get. The table mirrors the constants in BR.
   */
  @Override
  public String convertBrIdToString(int localId) {
    String tmpVal = InnerBrLookup.sKeys.get(localId);
    return tmpVal;
  }

  @Override
  public List<DataBinderMapper> collectDependencies() {
    // Each call builds a new list with fresh mapper instances, sized for exactly the ten mappers
    // added below.
    ArrayList<DataBinderMapper> result = new ArrayList<DataBinderMapper>(10);
    // The androidx base adapters mapper comes first, followed by the nine module mappers in the
    // order listed.
    result.add(new androidx.databinding.library.baseAdapters.DataBinderMapperImpl());
    result.add(new com.rentedex.a9common.DataBinderMapperImpl());
    result.add(new com.rentedex.collie.DataBinderMapperImpl());
    result.add(new com.rentedex.common.DataBinderMapperImpl());
    result.add(new com.rentedex.lib_a9basebiz.DataBinderMapperImpl());
    result.add(new com.rentedex.lib_a9im.DataBinderMapperImpl());
    result.add(new com.rentedex.lib_contact.DataBinderMapperImpl());
    result.add(new com.rentedex.lib_richcontent.DataBinderMapperImpl());
    result.add(new com.rentedex.lib_view_style.DataBinderMapperImpl());
    result.add(new com.rentedex.touchgallery.DataBinderMapperImpl());
    return result;
  }

  /**
   * Nested holder, so this map is built the first time getLayoutId reads it rather than when
   * DataBinderMapperImpl is loaded.
   */
  private static class InnerLayoutIdLookup {
    static final HashMap<String, Integer> sKeys = new HashMap<String, Integer>(15);

    static {
      // These keys are the same tag strings that getDataBinder compares against, so changing a tag
      // in one place requires changing it in the other.
      sKeys.put("layout/activity_login_0", R.layout.activity_login);
      sKeys.put("layout/dialog_two_factor_captcha_0", R.layout.dialog_two_factor_captcha);
      sKeys.put("layout/fragment_gx_login_start_0", R.layout.fragment_gx_login_start);
      sKeys.put("layout/fragment_login_account_0", R.layout.fragment_login_account);
      sKeys.put("layout/fragment_login_email_0", R.layout.fragment_login_email);
      sKeys.put("layout/fragment_login_forget_password_0", R.layout.fragment_login_forget_password);
      sKeys.put("layout/fragment_login_gx_phone_0", R.layout.fragment_login_gx_phone);
      sKeys.put("layout/fragment_login_image_verify_0", R.layout.fragment_login_image_verify);
      sKeys.put("layout/fragment_login_phone_0", R.layout.fragment_login_phone);
      sKeys.put("layout/fragment_login_start_0", R.layout.fragment_login_start);
      sKeys.put("layout/fragment_login_verify_0", R.layout.fragment_login_verify);
      sKeys.put("layout/fragment_server_add_0", R.layout.fragment_server_add);
      sKeys.put("layout/fragment_set_vpn_0", R.layout.fragment_set_vpn);
      sKeys.put("layout/item_cloud_server_0", R.layout.item_cloud_server);
      sKeys.put("layout/layout_server_item_0", R.layout.layout_server_item);
    }
  }

  /**
   * Built lazily like InnerLayoutIdLookup; each index equals the same-named constant in BR, from
   * _all at 0 to vm at 12.
   */
  private static class InnerBrLookup {
    static final SparseArray<String> sKeys = new SparseArray<String>(13);

    static {
      sKeys.put(0, "_all");
      sKeys.put(1, "checked");
      sKeys.put(2, "chooseMode");
      sKeys.put(3, "eh");
      sKeys.put(4, "forgetPwdVm");
      sKeys.put(5, "imgVm");
      sKeys.put(6, "item");
      sKeys.put(7, "jsonObject");
      sKeys.put(8, "msg");
      sKeys.put(9, "selected");
      sKeys.put(10, "url");
      sKeys.put(11, "verifyVm");
      sKeys.put(12, "vm");
    }
  }
}

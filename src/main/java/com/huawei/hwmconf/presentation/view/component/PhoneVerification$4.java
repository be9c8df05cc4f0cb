/*
 * Clickable span over the privacy policy name in the PhoneVerification checkbox text. A click goes
 * through UiHook.aroundJoinClickPoint via AjcClosure3 to onClick_aroundBody2. That method runs
 * onClick_aroundBody0 inside throttleClickAround through a second closure. The body assembles a
 * launcher URL for the privacy policy page and hands it to Router. The static join point is
 * created in the class initializer, ahead of any click.
 */
package com.huawei.hwmconf.presentation.view.component;

import android.net.Uri;
import android.text.TextPaint;
import android.text.style.ClickableSpan;
import android.view.View;

import com.huawei.cloudlink.permission.R;
import com.huawei.hwmbiz.HWMBizSdk;
import com.huawei.hwmconf.sdk.util.Utils;
import com.huawei.hwmfoundation.hook.annotation.Throttle;
import com.huawei.hwmfoundation.hook.uihook.UiHook;
import com.huawei.hwmfoundation.utils.route.Router;

import org.aspectj.lang.JoinPoint;
import org.aspectj.lang.ProceedingJoinPoint;
import org.aspectj.runtime.internal.AroundClosure;
import org.aspectj.runtime.reflect.Factory;

class PhoneVerification$4 extends ClickableSpan {
  private static JoinPoint.StaticPart onClickJoinPoint;
  
  final PhoneVerification this$0;
  
  static {
    // Sets onClickJoinPoint when the class loads, so every later onClick can pass it to
    // Factory.makeJP.
    ajc$preClinit();
  }
  
  PhoneVerification$4(PhoneVerification this$0) {
    super();
    this.this$0 = this$0;
  }
  
  private static void ajc$preClinit() {
    Factory factory = new Factory("PhoneVerification.java", PhoneVerification$4.class);
    onClickJoinPoint = factory.makeSJP("method-execution", factory.makeMethodSig("1", "onClick", "com.huawei.hwmconf.presentation.view.component.PhoneVerification$4", "android.view.View", "widget", "", "void"), 219);
  }
  
  @Override
  public void updateDrawState(TextPaint ds) {
    // Suppresses the link underline; PhoneVerification colours this range blue with its own span.
    ds.setUnderlineText(false);
  }
  
  // Body of onClick: opens the privacy policy page
  static final void onClick_aroundBody0(PhoneVerification$4 span, View widget, JoinPoint joinPoint) {
    StringBuilder stringBuilder = new StringBuilder();
    stringBuilder.append("cloudlink://hwmeeting/launcher?page=Privacy&requestUrl=");
    // The privacy URL and the page title are each URI-encoded, so reserved characters such as & or
    // = in them stay inside their own parameter value rather than splitting the launcher query.
    stringBuilder.append(Uri.encode(HWMBizSdk.getPrivacyApi().getPrivacyUrl(Utils.getResContext().getString(R.string.hwmconf_privacy_privacy_url))));
    stringBuilder.append("&pageTitle=");
    stringBuilder.append(Uri.encode(Utils.getResContext().getString(R.string.hwmconf_privacy_page_privacy_title)));
    Router.openUrl(stringBuilder.toString());
  }
  
  // Runs the body through the throttle aspect
  static final void onClick_aroundBody2(PhoneVerification$4 span, View widget, JoinPoint joinPoint) {
    try {
      UiHook hook = UiHook.aspectOf();
      Object[] args = {span, widget, joinPoint};
      AroundClosure closure = new PhoneVerification$4$AjcClosure1(args);
      ProceedingJoinPoint proceedingJoinPoint = closure.linkStackClosureAndJoinPoint(69648);
      try {
        hook.throttleClickAround(proceedingJoinPoint);
        // Unlinking happens on both success and failure, so the closure's stack link is always
        // released before control leaves.
        closure.unlink();
      } catch (Throwable e) {
        closure.unlink();
        throw e;
      }
    } catch (Throwable throwable) {
      throw rethrow(throwable);
    }
  }
  
  @Override
  @Throttle
  public void onClick(View widget) {
    try {
      Object[] args = {this, widget, Factory.makeJP(onClickJoinPoint, this, this, widget)};
      UiHook hook = UiHook.aspectOf();
      AroundClosure closure = new PhoneVerification$4$AjcClosure3(args);
      ProceedingJoinPoint proceedingJoinPoint = closure.linkStackClosureAndJoinPoint(69648);
      try {
        hook.aroundJoinClickPoint(proceedingJoinPoint);
        closure.unlink();
      } catch (Throwable e) {
        closure.unlink();
        throw e;
      }
    } catch (Throwable throwable) {
      throw rethrow(throwable);
    }
  }
  
  // Rethrows any throwable without declaring it
  @SuppressWarnings("unchecked")
  private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
    // The cast to the type parameter lets any Throwable, checked or not, propagate from onClick
    // undeclared. Callers use "throw rethrow(...)" for flow analysis only; this never returns.
    throw (T) thrown;
  }
}

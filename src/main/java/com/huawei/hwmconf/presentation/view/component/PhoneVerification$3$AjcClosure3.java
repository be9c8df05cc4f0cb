/*
 * AspectJ around-closure whose run unpacks the span, the view and the join point held in state,
 * passes them to PhoneVerification$3.onClick_aroundBody2, and returns null because onClick is
 * void.
 */
package com.huawei.hwmconf.presentation.view.component;

import android.view.View;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.AroundClosure;

public class PhoneVerification$3$AjcClosure3 extends AroundClosure {
    public PhoneVerification$3$AjcClosure3(Object[] state) {
        super(state);
    }
    
    @Override
    public Object run(Object[] args) {
        Object[] state = this.state;
        PhoneVerification$3.onClick_aroundBody2((PhoneVerification$3)state[0], (View)state[1], (JoinPoint)state[2]);
        return null;
    }
}

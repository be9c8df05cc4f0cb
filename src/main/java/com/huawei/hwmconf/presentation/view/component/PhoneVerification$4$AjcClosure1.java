package com.huawei.hwmconf.presentation.view.component;

import android.view.View;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.AroundClosure;

/**
 * Closure that runs the click body itself; state holds span, view and join point, in that order.
 */
public class PhoneVerification$4$AjcClosure1 extends AroundClosure {
    public PhoneVerification$4$AjcClosure1(Object[] state) {
        super(state);
    }

    @Override
    public Object run(Object[] args) {
        Object[] state = this.state;
        PhoneVerification$4.onClick_aroundBody0((PhoneVerification$4)state[0], (View)state[1], (JoinPoint)state[2]);
        return null;
    }
}

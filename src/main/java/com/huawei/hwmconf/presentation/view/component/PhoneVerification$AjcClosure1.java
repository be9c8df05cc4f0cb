package com.huawei.hwmconf.presentation.view.component;

import android.view.View;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.AroundClosure;

/**
 * Closure that runs the click body itself; state holds view, clicked view and join point, in that order.
 */
public class PhoneVerification$AjcClosure1 extends AroundClosure {
    public PhoneVerification$AjcClosure1(Object[] state) {
        super(state);
    }

    @Override
    public Object run(Object[] args) {
        Object[] state = this.state;
        PhoneVerification.onClick_aroundBody0((PhoneVerification)state[0], (View)state[1], (JoinPoint)state[2]);
        return null;
    }
}

package com.rentedex.im.annotation;

import androidx.viewbinding.ViewBinding;

import com.rentedex.im.msg.Content;
import com.rentedex.im.provider.BaseProvider;
import com.rentedex.im.provider.UnKnowProvider;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

import kotlin.annotation.AnnotationRetention;
import kotlin.annotation.AnnotationTarget;

/**
 * Message annotation
 */
@Target({ElementType.TYPE, ElementType.ANNOTATION_TYPE})
@kotlin.annotation.Target(allowedTargets = {AnnotationTarget.ANNOTATION_CLASS, AnnotationTarget.CLASS})
@Retention(value = RetentionPolicy.RUNTIME)
@kotlin.annotation.Retention(AnnotationRetention.RUNTIME)
public @interface MsgTag {
    /**
     * Return message type
     */
    String msgType();

    /**
     * Whether it can be selected
     */
    boolean canSelect() default true;

    /**
     * Message provider
     */
    Class<? extends BaseProvider<? extends Content, ? extends ViewBinding>> provider() default UnKnowProvider.class;

    /**
     * Whether it can be forwarded
     */
    boolean canForward() default true;

    /**
     * Whether it can be replied
     */
    boolean canReply() default true;

    /**
     * Whether it can be selected in batches
     */
    boolean multiCanSelect() default false;

    // RUNTIME retention on both the Java and the Kotlin side keeps these values readable by
    // reflection. centered and multiCanSelect default to false; the other flags default to true.
    boolean centered() default false;
}

/*
 * Uses reflection to find a concrete type argument on a class's nearest parameterized superclass
 * that is a strict subtype of a requested type. getParameterizedType climbs superclasses until one
 * is declared with type arguments. findParameterizedType scans those arguments and counts matches.
 * If nothing matches, it retries one level higher. The two saveAs helpers are plain casts to the
 * caller's type.
 */
package com.rentedex.comi.common.ext

import android.util.Log
import java.lang.reflect.ParameterizedType
import java.lang.reflect.Type
import java.lang.reflect.TypeVariable


/**
 * Checks the declared generic superclass before the stop test, then recurses upward; it yields
 * null once clazz is Object or extends Object directly.
 */
private fun getParameterizedType(clazz: Class<*>): ParameterizedType? {
    val superclass = clazz.genericSuperclass
    if (superclass is ParameterizedType) {
        return superclass
    }
    if (clazz == Any::class.java || clazz.superclass == Any::class.java) {
        return null
    }
    return clazz.superclass?.let {
        getParameterizedType(it)
    }
}

/**
 * index is 1-based and counts only concrete Class arguments that are strict subtypes of type; for
 * Foo extending Bar<String, Integer> with type Comparable, index 1 gives String and index 2 gives
 * Integer.
 */
fun <T> Class<*>.findParameterizedType(type: Class<T>, index: Int = 1): Class<T>? {
    // base case
    if (this == Any::class.java || this.superclass == Any::class.java) {
        return null
    }
    val parameterizedType = getParameterizedType(this) ?: return null

    var typeVariableIndex = 0

    // A type-variable argument with a matching bound returns at once, whatever index asks for.
    parameterizedType.actualTypeArguments.forEach {
        if (it is TypeVariable<*>) {
            // 处理泛型
            var realType: Class<T>? = null
            // realType is overwritten on each match, so the last matching bound wins.
            it.bounds.forEach { bound ->
                if (type != bound && type.isAssignableFrom(bound as Class<*>)) {
                    realType = bound as Class<T>
                }
                Log.d("ClassExt", "findParameterizedType TypeVariable $it")
            }
            realType?.let {
                return it
            }
        } else if (it is Class<*>) { // 不处理泛型
            it as Class<*>
            if (it != type && type.isAssignableFrom(it)) {
                typeVariableIndex++
                if (typeVariableIndex == index) {
                    return it as Class<T>?
                }
            }
        }
    }
    // The superclass search runs with the default index 1.
    return this.superclass?.findParameterizedType(type)
}


/**
 * Because T is reified, the cast is checked against T's class at run time and throws
 * ClassCastException on mismatch.
 */
inline fun <reified T> Any.saveAs(): T {
    return this as T
}

/**
 * T is erased here, so a mismatch shows up only where the result is used as T.
 */
fun <T> Any.saveAsUnChecked(): T {
    return this as T
}

/*
 * Reflection helpers that walk a class's superclass chain to find generic type arguments.
 * findParameterizedType reaches the nearest generic superclass through
 * findParameterizedSuperclass. It then returns the index-th concrete argument that is a proper
 * subtype of the requested class.
 */
package com.rentedex.common.ext

import android.util.Log
import java.lang.reflect.ParameterizedType
import java.lang.reflect.Type
import java.lang.reflect.TypeVariable

/**
 * 查找第一个具有泛型父类
 */
fun Class<*>.findParameterizedSuperclass(): ParameterizedType? {
    if (this.genericSuperclass is ParameterizedType) {
        return this.genericSuperclass as ParameterizedType
    }
    // Stops at Any or at a direct Any subclass instead of recursing further.
    if (this == Any::class.java || this.superclass == Any::class.java) {
        return null
    }
    return this.superclass?.findParameterizedSuperclass()
}

/**
 * 查找父类泛型参数中第 index 个 type 的子类
 */
fun <T> Class<*>.findParameterizedType(type: Class<T>, index: Int = 1): Class<T>? {
    if (this == Any::class.java || this.superclass == Any::class.java) {
        return null
    }

    val clazz = (this.findParameterizedSuperclass() ?: return null).actualTypeArguments
    var findIndex = 0
    for (item in clazz) {
        if (item is TypeVariable<*>) {
            val bounds = item.bounds
            var result: Type? = null
            for (bound in bounds) {
                // For a type variable, a bound that is a proper subtype of the type is returned at
                // once, ignoring index.
                if (type != bound) {
                    if (type.isAssignableFrom(bound as Class<*>)) {
                        result = bound
                    }
                }
                Log.d("ClassExt", "findParameterizedType TypeVariable $item")
            }
            if (result != null) {
                return result as Class<T>
            }
        } else if (item is Class<*>) {
            item as Class<*>
            if (item != type && type.isAssignableFrom(item)) {
                findIndex++
                if (findIndex == index) {
                    return item as Class<T>
                }
            }
        }
    }

    // The recursive call uses the default index of 1.
    return this.superclass?.findParameterizedType(type)
}

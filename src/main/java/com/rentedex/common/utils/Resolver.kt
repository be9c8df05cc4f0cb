/*
 * Callback base that routes every next variant (Unit, a value or a FlowAble) into nextInternal and
 * wraps message errors in an Exception.
 */
package com.rentedex.common.utils

/**
 *解析基类
 */
abstract class Resolver<R> {

  abstract fun nextInternal(result: Any?)

  fun next() {
    nextInternal(Unit)
  }

  fun next(result: R) {
    nextInternal(result)
  }

  fun nextFlow(result:FlowAble<R>){
    nextInternal(result)
  }

  fun error(message: String) {
    error(Exception(message))
  }

  abstract fun error(exception: Exception)

}

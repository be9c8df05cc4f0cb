/*
 * Gives Java callers static entry points to the log extensions, with the receiver being this
 * object. An empty tag is passed on unchanged, so the Logger tag is just "A9-".
 */
package com.rentedex.comi.common.log

@Deprecated("this is for legacy java code only,don't use in kotlin")
object LogUtils {
	@JvmStatic
	fun d(tag: String = "", msg: String) {
		logD(tag) { msg }
	}
	@JvmStatic
	fun e(tag: String = "", msg: String) {
		logE(tag) { msg }
	}
	@JvmStatic
	fun w(tag: String = "", msg: String) {
		logW(tag) { msg }
	}
	@JvmStatic
	fun i(tag: String = "", msg: String) {
		logI(tag) { msg }
	}
	@JvmStatic
	fun v(tag: String = "", msg: String) {
		logV(tag) { msg }
	}
	@JvmStatic
	fun d(msg: String) {
		d(tag = "", msg = msg)
	}
	@JvmStatic
	fun e(msg: String) {
		e(tag = "", msg = msg)
	}
	@JvmStatic
	fun i(msg: String) {
		i(tag = "", msg = msg)
	}
	@JvmStatic
	fun v(msg: String) {
		v(tag = "", msg = msg)
	}
	@JvmStatic
	fun w(msg: String) {
		w(tag = "", msg = msg)
	}
}

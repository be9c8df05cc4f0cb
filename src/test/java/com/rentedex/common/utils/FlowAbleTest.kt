/*
 * Checks FlowAble chains that start on Dispatchers.IO. Each test stores the final observed value
 * in a local variable and polls it with await, which keeps idling Robolectric's main looper so
 * observers dispatched to Main can run.
 */
package com.rentedex.common.utils

import android.os.Looper
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import kotlinx.coroutines.Dispatchers

@RunWith(RobolectricTestRunner::class)
class FlowAbleTest {

    /**
     * Polls every 5 ms for up to 5 s. On timeout it returns null, so the assertion fails with null
     * instead of hanging.
     */
    private fun <T> await(read: () -> T?): T? {
        val end = System.currentTimeMillis() + 5000
        while (read() == null && System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle()
            Thread.sleep(5)
        }
        return read()
    }

    @Test
    fun chainHandsEachResultToTheNextStep() {
        var result: String? = null
        FlowAble.create(Dispatchers.IO) { 2 }
            .next { it + 3 }
            .nextFlow { FlowAble.next(it * 10) }
            .observe(Dispatchers.Main) { result = "got $it" }
        // 2 becomes 2 + 3 = 5, then 5 * 10 = 50.
        assertEquals("got 50", await { result })
    }

    @Test
    fun errorSkipsStepsUntilErrorResume() {
        var result: Int? = null
        var caught: String? = null
        // The exception skips next, is seen by catch, and errorResume then replaces it with -1 for
        // the observer.
        FlowAble.create<Int>(Dispatchers.IO) { throw IllegalStateException("boom") }
            .next { it + 1 }
            .catch { caught = it.message }
            .errorResume { -1 }
            .observe { result = it }
        assertEquals(-1, await { result })
        assertEquals("boom", caught)
    }

    @Test
    fun retryStepIfRunsTheStepAgainUntilItSucceeds() {
        var tries = 0
        var result: Int? = null
        // Throws on tries 1 and 2 and returns 3 on the third run, within maxCount = 5.
        FlowAble.create(Dispatchers.IO) {
            if (++tries < 3) throw IllegalStateException("try $tries")
            tries
        }.retryStepIf(maxCount = 5) { true }
            .observe { result = it }
        assertEquals(3, await { result })
    }
}

package com.rentedex.lib_view_style.view

import android.graphics.RectF
import android.os.Bundle
import android.os.Parcel
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class DayTest {
    @Test
    fun dayWithItsClickAreaSurvivesABundleAsSerializable() {
        // a day of the calendar as CalendarView lays it out: today, clickable, its cell's area set by onDraw
        val day = Day(17, 11, 2026, 0xFF333333.toInt(), RectF(10f, 20f, 60f, 70f), isToday = true, clickable = true)
        val parcel = Parcel.obtain()
        Bundle().apply { putSerializable("day", day) }.writeToParcel(parcel, 0)
        parcel.setDataPosition(0)
        val restored = parcel.readBundle(Day::class.java.classLoader)!!.getSerializable("day")
        assertEquals(day, restored)
        assertEquals(RectF(10f, 20f, 60f, 70f), (restored as Day).clickRect)
    }
}

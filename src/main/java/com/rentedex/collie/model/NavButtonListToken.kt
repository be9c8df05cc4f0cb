/*
 * A Gson TypeToken for List<NavButton>, so parsing keeps the element type instead of losing it to
 * erasure.
 */
package com.rentedex.collie.model

import com.google.gson.reflect.TypeToken
import com.rentedex.collie.bean.NavButton

class NavButtonListToken : TypeToken<List<NavButton>>()

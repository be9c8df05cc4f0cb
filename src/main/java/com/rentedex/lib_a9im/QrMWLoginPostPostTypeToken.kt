/*
 * Gson TypeToken that carries ScanResultFragment.CodeDetail as the type to deserialize.
 */
package com.rentedex.lib_a9im

import com.google.gson.reflect.TypeToken
import com.rentedex.im.fragment.ScanResultFragment

class QrMWLoginPostPostTypeToken : TypeToken<ScanResultFragment.CodeDetail>()

/*
 * The subclass keeps the nested BaseResponse, Data and ArrayList<Any> type available to Gson.
 */
package com.rentedex.lib_a9im

import com.google.gson.reflect.TypeToken
import com.rentedex.lib_http.BaseResponse
import com.rentedex.lib_http.Data

class SearchGroupTabTypeObjTypeToken : TypeToken<BaseResponse<Data<ArrayList<Any>>>>()

/*
 * Paged result pairing a PageInfo with that page's item list.
 */
package com.rentedex.comi.http.bean

import java.util.ArrayList

data class DataBody<T>(val pageInfo: PageInfo, val content: ArrayList<T>)

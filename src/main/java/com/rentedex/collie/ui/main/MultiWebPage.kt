/*
 * Wraps an ordered list of WebPage entries as a single value.
 */
package com.rentedex.collie.ui.main

class MultiWebPage(
    val webPages: List<WebPage>,
) {
}

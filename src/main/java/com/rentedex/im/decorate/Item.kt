/*
 * Bundles a title, icon, operation id, url and a two-string action callback.
 */
package com.rentedex.im.decorate

data class Item(val title: String, val icon: String, val operationId: String, val url: String, val action: (String, String) -> Unit)

package com.rentedex.model.network

/**
 * Two items compare equal exactly when Text and Title both match.
 */
data class WorkItem(val Text: String, val Title: String)

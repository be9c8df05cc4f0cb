/*
 * Wraps an error header that may be null, so readers must handle its absence.
 */
package com.rentedex.collie.bean

data class TongyiASRError(val header: TongyiErrorHeader?)

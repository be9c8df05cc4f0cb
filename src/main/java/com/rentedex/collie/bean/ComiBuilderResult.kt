/*
 * Immutable value carrying two build IDs, an edition and two counts.
 */
package com.rentedex.collie.bean

data class ComiBuilderResult(

    val comiBuilderBuildId: String,
    val edition: String,
    val comiBuilderCount: Int,
    val comiSuperEntryCount: Int,
    val comiServerBuildId: String
)

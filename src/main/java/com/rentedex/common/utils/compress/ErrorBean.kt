package com.rentedex.common.utils.compress

import java.io.File

/**
 * One picture of a batch that failed to compress, and why.
 */
data class ErrorBean(val file: File, val error: Exception)

package com.rentedex.common.utils

/**
 * An event that GlobalEventBus delivers to the handlers registered for its exact class.
 */
interface GlobalEvent

/*
 * Global event that carries a target id and a target type.
 */
package com.rentedex.lib_a9im.conversation

import com.rentedex.common.utils.GlobalEvent

class SelectEvent(val targetId: String, val targetType: String) : GlobalEvent

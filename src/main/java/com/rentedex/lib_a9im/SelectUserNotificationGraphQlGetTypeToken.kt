/*
 * Gson TypeToken that carries MessageReminderConfig as the type to deserialize.
 */
package com.rentedex.lib_a9im

import com.google.gson.reflect.TypeToken
import com.rentedex.lib_a9im.entity.MessageReminderConfig

class SelectUserNotificationGraphQlGetTypeToken : TypeToken<MessageReminderConfig>()

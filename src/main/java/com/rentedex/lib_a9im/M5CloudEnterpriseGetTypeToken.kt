/*
 * Gson TypeToken that carries the NetModel.CloudServer type for deserialization.
 */
package com.rentedex.lib_a9im

import com.google.gson.reflect.TypeToken
import com.rentedex.lib_db.entity.NetModel

class M5CloudEnterpriseGetTypeToken : TypeToken<NetModel.CloudServer>()

/*
 * Holds a reverse-geocoded address with its coordinates and components. Blank values never
 * overwrite a field, so unset parts keep an "unknow" default, and addr, pureAddr and
 * isDetailMissing read those defaults.
 */
package com.rentedex.a9common.utils.location

import java.util.Locale

class CMPLocationResult {
    var addr: String = ""
        get() = if (field.isBlank()) "unknow address ($latitude,$longitude)" else field
        set(value) {
            if (value.isNotBlank()) field = value
        }

    fun isDetailMissing(): Boolean {

        // True unless the address, city and province are all known and the country names China
        // while the province is not Hong Kong, Taiwan or Macao, in Chinese or English. A Hong Kong
        // result therefore counts as missing detail.
        return !(!addr.startsWith("unKnow", true)
                && !city.equals("unKnow", true) && !province.equals("unKnow", true)
                && (country.contains("中国") || country.lowercase(Locale.getDefault())
            .contains("china") || country.contains(
            "中國"
        ))
                && !(province.contains("香港") || province.contains("台湾") || province.contains("澳门") || province.lowercase(
            Locale.getDefault()
        ).contains("hong kong") || province.lowercase(Locale.getDefault())
            .contains("taiwan") ||
                        province.lowercase(Locale.getDefault()).contains("macao")
                        || province.contains("香港") || province.contains("台灣") || province.contains(
                        "澳門"
                    ))
                )
    }

    val pureAddr: String
        get() = if (addr.contains("unknow")) "" else addr.replace(country, "")
            .replace(province, "").replace(city, "").replace(district, "")

    var tag: String = ""

    var latitude: Double = 0.0
    var longitude: Double = 0.0

    var provider: String = "unknow"
        set(value) {
            if (value.isNotBlank()) {
                field = value
            }
        }
    var country: String = "unknow"
        set(value) {
            if (value.isNotBlank()) {
                field = value
            }
        }
    var province: String = "unknow"
        set(value) {
            if (value.isNotBlank()) {
                field = value
            }
        }
    var city: String = "unknow"
        set(value) {
            if (value.isNotBlank()) {
                field = value
            }
        }
    var district: String = "unknow"//区级
        set(value) {
            if (value.isNotBlank()) {
                field = value
            }
        }
    var street: String = "unknow"
        set(value) {
            if (value.isNotBlank()) {
                field = value
            }
        }
    var cityCode = ""
}

/*
 * Fills holiday sentence templates by replacing seven {{...}} placeholders. The user name and
 * organization come from the current user. Post and department names come from the systemVariable
 * object of the stored login data. Dates and times are formatted from the current clock. The enums
 * list the kinds of holiday content and the client types.
 */
package com.rentedex.lib_a9im.utile

import com.rentedex.common.utils.formatDate
import com.rentedex.common.utils.toJSONObject
import com.rentedex.lib_db.entity.getCurrentUser
import com.rentedex.lib_db.manager.DataManager

object HolidayUtils {

  /**
   * getHolidayContentText matches each placeholder by its index here, so inserting or reordering
   * entries changes which value each placeholder receives.
   */
  @JvmField
  val templateVariables = arrayListOf("{{login_name}}", "{{cur_position}}", "{{cur_department}}", "{{self_organization}}", "{{system_date}}", "{{system_datetime}}", "{{system_time}}")

  /**
   * 解析句式文本
   * @param sentenceText 句式文本
   */
  fun getHolidayContentText(sentenceText: String?): String {
    // Null, empty or whitespace-only input returns an empty result before the stored login data is
    // read.
    if (sentenceText.isNullOrBlank()) {
      return ""
    }
    val data = DataManager.getString("loginUser", null, false, false)
    var resultText: String = sentenceText

    val systemVariable = data.toJSONObject().getJSONObject("systemVariable")
    // Presence is tested on the original text, but the replacement is made on resultText.
    // String.replace swaps every occurrence, so "{{login_name}} and {{login_name}}" gets the name
    // twice.
    templateVariables.forEach { variable ->
      if (sentenceText.indexOf(variable) != -1) {
        // 登录人姓名
        if (variable == templateVariables[0]) {
          resultText = resultText.replace(variable, getCurrentUser()?.name ?: "")
        }
        // 现任岗位
        else if (variable == templateVariables[1]) {
          resultText = resultText.replace(variable, systemVariable.getString("system.currentPostName") ?: "")
        }
        // 现任部门
        else if (variable == templateVariables[2]) {
          resultText = resultText.replace(variable, systemVariable.getString("system.currentOrgName") ?: "")
        }
        // 所属单位
        else if (variable == templateVariables[3]) {
          resultText = resultText.replace(variable, getCurrentUser()?.orgName ?: "")
        }
        // 系统日期
        else if (variable == templateVariables[4]) {
          // The date, datetime and time placeholders each read the clock separately, using the
          // patterns yyyy-MM-dd, yyyy-MM-dd HH:mm and HH:mm.
          resultText = resultText.replace(variable, System.currentTimeMillis().formatDate("yyyy-MM-dd"))
        }
        // 系统日期时间
        else if (variable == templateVariables[5]) {
          resultText = resultText.replace(variable, System.currentTimeMillis().formatDate("yyyy-MM-dd HH:mm"))
        }
        // 系统时间
        else if (variable == templateVariables[6]) {
          resultText = resultText.replace(variable, System.currentTimeMillis().formatDate("HH:mm"))
        }
      }
    }

    return resultText
  }

  enum class HolidayType{PICTURE,VIDEO,TEXT}
  enum class ClientType{PC,MOBILE}

}

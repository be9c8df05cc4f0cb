/*
 * Parses the success body as a JSON list of NavButton, using the model's gson and
 * NavButtonListToken for the element type, then hands the list to successAction.
 */
package com.rentedex.collie.model

import com.rentedex.collie.bean.NavButton

class BottomMenuSuccess(
    private val successAction: (menus: List<NavButton>) -> Unit,
    private val model: LoginModel
) : (String) -> Unit {


    override fun invoke(m: String) {
        val first = model.gson.fromJson<List<NavButton>>(m, NavButtonListToken().type)
        successAction.invoke(first)
    }
}

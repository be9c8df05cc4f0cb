/*
 * One department and post pairing, with flags for selected and main.
 */
package com.rentedex.a9

class ChildCorpData {
    var isSelected = false
    var departmentName: String = ""
    var isMain = true
    var departmentId: String = ""
    var postName: String = ""
    var postId: String = ""
}

/*
 * Mutable holder for an organization's names, ids, logo, member type and user id, with a list of
 * its department and post entries.
 */
package com.rentedex.a9

class ChildCorp {
    var orgName: String = ""
    var institutionId: String = ""
    var institutionName: String = ""
    var loginOrgLogo: String = ""
    var memberType: String = ""
    var shortName: String = ""
    var userId: String = ""
    var items: ArrayList<ChildCorpData> = ArrayList()
    var orgId: String = ""
}

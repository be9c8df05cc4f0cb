/*
 * Holds a name, fixed at creation, and an id that only the class itself can change.
 */
package com.rentedex.collie.data

class FloatingAdapterItem {

     val name: String = ""
     var id: Long = 0
        private set

}

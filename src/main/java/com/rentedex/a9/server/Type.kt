/*
 * The two modes that ServerAddVM.type can hold; it starts as Add.
 */
package com.rentedex.a9.server

enum class Type {
    Add, Edit
}

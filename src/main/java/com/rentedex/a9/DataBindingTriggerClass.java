/*
 * Empty public class that declares no fields, methods or constructors.
 */
package com.rentedex.a9;

public class DataBindingTriggerClass {
}

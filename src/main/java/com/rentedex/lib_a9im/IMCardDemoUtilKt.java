/*
 * An empty final class that declares no fields, methods or constructors.
 */
package com.rentedex.lib_a9im;

public final class IMCardDemoUtilKt {}

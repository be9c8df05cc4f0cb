/*
 * Empty final class that declares no fields, methods or behavior.
 */
package com.rentedex.a9;

public final class App_ComponentTreeDeps {
}

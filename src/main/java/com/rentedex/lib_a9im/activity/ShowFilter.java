/*
 * Contract for mapping one list of objects to another.
 */
package com.rentedex.lib_a9im.activity;

import java.util.ArrayList;

public interface ShowFilter {
    ArrayList<Object> filter(ArrayList<Object> members);
}

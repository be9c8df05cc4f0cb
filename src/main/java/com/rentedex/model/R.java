package com.rentedex.model;

public final class R {
    private R() {
    }
}

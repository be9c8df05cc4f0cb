package com.rentedex.comi.http;

public final class R {

    private R() {}

    public final static class string {

        private string() {}
        public static final int network_error = 0x7f130ca0;
        public static final int set_server_tips = 0x7f130ed9;
    }
}

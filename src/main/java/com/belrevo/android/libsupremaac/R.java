package com.belrevo.android.libsupremaac;

public final class R {
    public static final class string {
        public static final int app_name = 0x7f120053;

        private string() {
        }
    }

    public static final class xml {
        public static final int aid_list = 0x7f150000;

        private xml() {
        }
    }

    private R() {
    }
}

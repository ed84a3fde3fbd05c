package com.pririvia.spinnerloading;

public final class R {
    private R() {
    }

    public static final class drawable {
        public static final int gradient = 2131230839;

        private drawable() {
        }
    }

    public static final class string {
        public static final int app_name = 2131689500;

        private string() {
        }
    }
}

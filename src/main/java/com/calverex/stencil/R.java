package com.calverex.stencil;

public final class R {
    private R() {
    }

    public static final class raw {
        public static int keep = 2131886104;

        private raw() {
        }
    }

    public static final class xml {
        public static int provider_paths = 2132213763;

        private xml() {
        }
    }
}

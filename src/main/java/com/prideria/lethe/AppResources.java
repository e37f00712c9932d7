/*
 * Holds resource ID values grouped by resource type in nested holder classes. Every holder and the
 * outer class has a private constructor, so none of them can be instantiated.
 */
package com.prideria.lethe;

public final class AppResources {
    private AppResources() {}

    public static final class color {
        /**
         * These fields are public static but not final, so they are not compile-time constants,
         * and any code can reassign them at runtime.
         */
        public static int ic_lethe_background = 0x7f020004;
        public static int lethe_bone = 0x7f020005;
        public static int lethe_ink = 0x7f020006;
        public static int lethe_paper = 0x7f020007;

        private color() {}
    }

    public static final class drawable {
        public static int ic_lethe_foreground = 0x7f040006;
        public static int ic_lethe_mono = 0x7f040007;

        private drawable() {}
    }

    public static final class mipmap {
        public static int ic_launcher = 0x7f080000;
        public static int ic_launcher_round = 0x7f080001;

        private mipmap() {}
    }

    public static final class string {
        public static int app_name = 0x7f090001;

        private string() {}
    }

    public static final class style {
        public static int Theme_Lethe = 0x7f0a000a;

        private style() {}
    }
}

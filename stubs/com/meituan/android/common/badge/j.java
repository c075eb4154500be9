// Plain stand-in for the launcher-badge SDK (outside SDK): badge options and their builder.
package com.meituan.android.common.badge;

public final class j {
    public final boolean enabled;

    j(boolean enabled) {
        this.enabled = enabled;
    }

    public static final class a {
        private boolean enabled;

        /** Enables badges. */
        public a b() {
            enabled = true;
            return this;
        }

        public j a() {
            return new j(enabled);
        }
    }
}

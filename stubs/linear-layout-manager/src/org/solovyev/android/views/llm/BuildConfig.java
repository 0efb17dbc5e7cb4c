// Stands in for the BuildConfig that the linear-layout-manager apklib's own build generated (its sources, unpacked
// into this build, read DEBUG to decide whether to log): a release build.
package org.solovyev.android.views.llm;

public final class BuildConfig {
    public static final boolean DEBUG = false;
}

// Stand-in for the desugar runtime's ThrowableExtension, which Android's build tools add to an app
// and no package registry serves: on a JVM, printStackTrace is the throwable's own.
package com.google.devtools.build.android.desugar.runtime;

public final class ThrowableExtension {

    public static void printStackTrace(Throwable throwable) {
        throwable.printStackTrace();
    }
}

/*
 * Cannot be instantiated, and its extension-registration hook leaves the given registry untouched.
 */
package com.rallevia.jjcrashlytics.bean;

import com.google.protobuf.ExtensionRegistryLite;

public final class AndroidCrashDetail {
    private AndroidCrashDetail() {
    }

    public static void registerAllExtensions(ExtensionRegistryLite p) {
    }
}

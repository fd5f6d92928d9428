/*
 * Empty subclass that exposes the config package's CrashHandleCallback under the api package.
 */
package com.rallevia.jjcrashlytics.api;

import com.rallevia.jjcrashlytics.config.CrashHandleCallback;

public class CrashReport$CrashHandleCallback extends CrashHandleCallback {}

package com.payu.crashlogger.cache;

/**
 * Lock object for the lazily created CrashLogCache instance.
 */
public final class CrashLogCacheCompanion {
}

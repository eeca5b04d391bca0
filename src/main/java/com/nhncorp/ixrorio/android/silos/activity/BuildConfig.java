package com.nhncorp.ixrorio.android.silos.activity;

/**
 * Automatically generated file. DO NOT MODIFY
 */
public final class BuildConfig {
	public final static boolean DEBUG = Boolean.parseBoolean("true"); // HSP Debug
}

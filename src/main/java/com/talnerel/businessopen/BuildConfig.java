package com.talnerel.businessopen;

public final class BuildConfig {
	public final static boolean DEBUG = true;
}

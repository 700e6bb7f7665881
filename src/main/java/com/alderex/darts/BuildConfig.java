package com.alderex.darts;

public final class BuildConfig {
	public final static boolean DEBUG = true;
}

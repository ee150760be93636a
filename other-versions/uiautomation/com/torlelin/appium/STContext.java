/*
 * Classifies context names by case-insensitive substring or exact matches, and bundles one
 * context's native flag, its Appium and SeeTest names and the dictionary that translates between
 * them. Static factories build the native and web contexts for Android and iOS, each wrapping the
 * given platform state in its dictionary.
 */
package com.torlelin.appium;

import java.util.Arrays;
import java.util.Objects;

class STContext {
	private final static String NATIVE_APP_INSTRUMENTED = "native_app_instrumented";
	private final static String NATIVE_APP_NON_INSTRUMENTED = "native_app_non_instrumented";

	public static boolean isNativeAppInstrumented(String contextName) {
		return NATIVE_APP_INSTRUMENTED.equalsIgnoreCase(contextName);
	}

	public static boolean isNativeAppNonInstrumented(String contextName) {
		return NATIVE_APP_NON_INSTRUMENTED.equalsIgnoreCase(contextName);
	}

	public static boolean isNativeContext(String contextName) {
		return contains(contextName, "native");
	}

	public static boolean isWeb(String contextName) {
		return contains(contextName, "web", "chromium");
	}

	/**
	 * A null name gives false and a null word array gives true, while null words are skipped. For
	 * example, "CHROMIUM_1" lowercases to "chromium_1" and matches "chromium", so isWeb returns
	 * true; "native_app_instrumented" also passes isNativeContext.
	 */
	private static boolean contains(String contextName, String... words) {
		if (contextName == null) {
			return false;
		}
		if (words == null) {
			return true;
		}

		String cn = contextName.toLowerCase();
		return Arrays.stream(words)
				.filter(Objects::nonNull)
				.anyMatch(w -> cn.contains(w.toLowerCase()));
	}

	public final boolean isNative;
	public final String appiumName;
	public final String seetestName;
	public final IDictionary dict;

	/**
	 * Private so that instances come only from the factories below, which pair matching names with
	 * a dictionary.
	 */
	private STContext(boolean isNative, String appiumName, String seetestName, IDictionary dict) {
		this.isNative = isNative;
		this.appiumName = appiumName;
		this.seetestName = seetestName;
		this.dict = dict;
	}

	static STContext newAndroidNativeContext(STAndroidState state) {
		return new STContext(true, "NATIVE_APP", "NATIVE", new STAndroidNativeDictionary(state));
	}

	static STContext newAndroidWebContext(STAndroidState state) {
		return new STContext(false, "WEBVIEW_1", "WEB", new STAndroidWebDictionary(state));
	}

	static STContext newIOSNativeContext(STiOSState state) {
		return new STContext(true, "NATIVE_APP", "NATIVE", new STIOSNativeDictionary(state));
	}

	static STContext newIOSWebContext(STiOSState state) {
		return new STContext(false, "WEBVIEW_1", "WEB", new STIOSWebDictionary(state));
	}
}

/*
 * Base for Android dictionaries, holding the platform state for subclasses.
 */
package com.torlelin.appium;

abstract class STAndroidDictionary extends STDictionary {

	protected final STAndroidState mState;

	STAndroidDictionary(STAndroidState state) {
		mState = state;
	}
}

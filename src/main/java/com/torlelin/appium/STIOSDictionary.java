/*
 * Base for the iOS dictionaries, holding the state their translations consult.
 */
package com.torlelin.appium;

abstract class STIOSDictionary extends STDictionary {

	protected final STiOSState mState;

	STIOSDictionary(STiOSState state) {
		mState = state;
	}

}

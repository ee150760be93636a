/*
 * Empty abstract base class that the Android dictionary classes extend.
 */
package com.torlelin.appium;

abstract class STDictionary {
}

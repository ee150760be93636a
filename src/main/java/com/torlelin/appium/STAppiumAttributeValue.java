/*
 * Holds one attribute value in a final field, set once at construction.
 */
package com.torlelin.appium;

class STAppiumAttributeValue {
    final String value;

    STAppiumAttributeValue(String value) {
        this.value = value;
    }
}

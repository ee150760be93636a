/*
 * Holds one attribute name in a final field, set once at construction.
 */
package com.torlelin.appium;

class STAppiumAttributeName {
    final String name;

    STAppiumAttributeName(String name) {
        this.name = name;
    }
}

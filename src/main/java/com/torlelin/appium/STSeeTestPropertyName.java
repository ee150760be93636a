/*
 * Holds one property name in a final field, set once at construction.
 */
package com.torlelin.appium;

class STSeeTestPropertyName {
    final String name;

    STSeeTestPropertyName(String name) {
        this.name = name;
    }
}

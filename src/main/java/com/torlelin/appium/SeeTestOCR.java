/*
 * Declares text-based actions: clicking, verifying and counting given text.
 */
package com.torlelin.appium;

public interface SeeTestOCR {

    void click(String text);

    void click(String text, int index);

    boolean verify(String text);

    int count(String text);
}

/*
 * Translates Appium locators and attribute names to SeeTest, and SeeTest property values to
 * Appium.
 */
package com.torlelin.appium;

interface IDictionary {
  public STSeeTestBy translate(STAppiumBy by);

  public STAppiumAttributeValue translate(STSeeTestPropertyValue stVal);

  public STSeeTestPropertyName translate(STAppiumAttributeName sc);
}

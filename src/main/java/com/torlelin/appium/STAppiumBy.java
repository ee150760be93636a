/*
 * An immutable locator that pairs an STByEnum strategy with its value. Because the constructor is
 * private, instances come only from the static factories. by(String, String) converts a strategy
 * name through STByEnum.fromString and dispatches to the matching factory.
 */
package com.torlelin.appium;

class STAppiumBy {
  private STAppiumBy(STByEnum by, String value) {
    this.by = by;
    this.value = value;
  }

  final STByEnum by;
  final String value;

  static STAppiumBy name(String value) {
    return new STAppiumBy(STByEnum.NAME, value);
  }

  static STAppiumBy className(String value) {
    return new STAppiumBy(STByEnum.CLASS_NAME, value);
  }

  static STAppiumBy tagName(String value) {
    return new STAppiumBy(STByEnum.TAG_NAME, value);
  }

  static STAppiumBy id(String value) {
    return new STAppiumBy(STByEnum.ID, value);
  }

  static STAppiumBy accessibilityId(String value) {
    return new STAppiumBy(STByEnum.ACCESSIBILITY_ID, value);
  }

  static STAppiumBy linkText(String value) {
    return new STAppiumBy(STByEnum.LINK_TEXT, value);
  }

  static STAppiumBy partialLinkText(String value) {
    return new STAppiumBy(STByEnum.PARTIAL_LINK_TEXT, value);
  }

  static STAppiumBy xpath(String value) {
    return new STAppiumBy(STByEnum.XPATH, value);
  }

  static STAppiumBy css(String value) {
    return new STAppiumBy(STByEnum.CSS, value);
  }

  /**
   * Example: if fromString maps the name to XPATH, a call with the value //a returns the same
   * result as xpath("//a"). If fromString returns null, the switch throws NullPointerException.
   */
  static STAppiumBy by(String byString, String value) {
    final STByEnum byEnum = STByEnum.fromString(byString);
    switch (byEnum) {
      case NAME:
        return name(value);
      case CLASS_NAME:
        return className(value);
      case TAG_NAME:
        return tagName(value);
      case ID:
        return id(value);
      case ACCESSIBILITY_ID:
        return accessibilityId(value);
      case LINK_TEXT:
        return linkText(value);
      case PARTIAL_LINK_TEXT:
        return partialLinkText(value);
      case XPATH:
        return xpath(value);
      case CSS:
        return css(value);
      // Reached only for an STByEnum constant that has no factory here, and the caller then gets
      // null.
      default:
        return null;
    }
  }
}

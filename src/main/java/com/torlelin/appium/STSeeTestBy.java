/*
 * Holds a locator kind and value and renders them as a "name=value" locator string, e.g.
 * css("a.b").locator() gives "css=a.b".
 */
package com.torlelin.appium;

class STSeeTestBy {
    final String name;
    final STByEnum by;
    final String value;

    private STSeeTestBy(STByEnum by, String value) {
        this.by = by;
        this.value = value;
        // Every kind other than CSS, including any kind passed in through appiumBy, gets the
        // "xpath" prefix.
        if (by == STByEnum.CSS) {
            name = "css";
        } else {
            name = "xpath";
        }
    }

    public String locator() {
        return name + "=" + value;
    }

    static STSeeTestBy xpath(String value) {
        return new STSeeTestBy(STByEnum.XPATH, value);
    }

    static STSeeTestBy css(String value) {
        return new STSeeTestBy(STByEnum.CSS, value);
    }

    static STSeeTestBy appiumBy(STAppiumBy appiumBy) {
        return new STSeeTestBy(appiumBy.by, appiumBy.value);
    }
}

/*
 * Maps WebDriver locator strategy names to constants; fromString checks the constants in
 * declaration order.
 */
package com.torlelin.appium;

/**
 * The locator strategies, by their WebDriver names. Any other name gives UNKNOWN.
 */
enum STByEnum {
    NAME("name"),
    CLASS_NAME("class name"),
    TAG_NAME("tag name"),
    ID("id"),
    ACCESSIBILITY_ID("accessibility id"),
    LINK_TEXT("link text"),
    PARTIAL_LINK_TEXT("partial link text"),
    XPATH("xpath"),
    CSS("css selector"),
    UNKNOWN(null);

    private final String webDriverName;

    STByEnum(String webDriverName) {
        this.webDriverName = webDriverName;
    }

    /**
     * The comparison is exact and case-sensitive, so "ID" or null returns UNKNOWN, whose null name
     * is always skipped.
     */
    static STByEnum fromString(String byString) {
        for (STByEnum by : values()) {
            if (by.webDriverName != null && by.webDriverName.equals(byString)) {
                return by;
            }
        }
        return UNKNOWN;
    }
}

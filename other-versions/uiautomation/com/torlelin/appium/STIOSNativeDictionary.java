/*
 * Translates Appium attribute names, values and locators into ST property names and selectors for
 * native iOS elements. The type attribute and class-name locators depend on the shared iOS state's
 * isUIAutomation flag. Most locators become XPath; CSS is quoted as is, and XPath goes through the
 * iOS transformer with the "NATIVE" context.
 */
package com.torlelin.appium;

class STIOSNativeDictionary extends STIOSDictionary implements IDictionary {

	STIOSNativeDictionary(STiOSState state) {
		super(state);
	}

	@Override
	public STSeeTestPropertyName translate(STAppiumAttributeName attrName) {
		// Lowercasing makes matching case-insensitive, so "Visible" also maps to onScreen;
		// unmatched names fall through unchanged in their original case.
		switch (attrName.name.toLowerCase()) {
		case "visible":
			return STAttributes.stName("onScreen");
		case "value":
			return STAttributes.stName("placeholder");
		case "type":
			return STAttributes.stName(mState.isUIAutomation() ? "class" : "XCElementType");
		case "name":
			return STAttributes.stName("text");
		}
		return STAttributes.stName(attrName.name);
	}

	@Override
	public STAppiumAttributeValue translate(STSeeTestPropertyValue propValue) {
		return STAttributes.appiumValue(propValue.value);
	}

	@Override
	public STSeeTestBy translate(STAppiumBy appiumBy) {
		final String v = appiumBy.value;

		switch (appiumBy.by) {
		case TAG_NAME:
			return STSeeTestBy.xpath(String.format("//*[@class='%s']", v));
		case NAME:
			return STSeeTestBy.xpath(String.format("//*[@text='%s' or @content-desc='%s']", v, v));
		case CSS:
			return STSeeTestBy.css(String.format("'%s'", v));
		case XPATH:
			return STSeeTestBy.xpath(STXPathTransformers.transformIOS(mState, "NATIVE", v));
		case ID:
			return STSeeTestBy.xpath(String.format("//*[@accessibilityLabel='%s' or @placeholder='%s']", v, v));
		case ACCESSIBILITY_ID:
			return STSeeTestBy.xpath(String.format("//*[@accessibilityLabel='%s']", v));
		case CLASS_NAME:
			// With isUIAutomation true only @class is tested; otherwise @XCElementType is also
			// accepted.
			if (mState.isUIAutomation()) {
				return STSeeTestBy.xpath(String.format("//*[@class='%s']", v));
			}
			return STSeeTestBy.xpath(String.format("//*[@class='%s' or @XCElementType='%s']", v, v));
		case LINK_TEXT:
			return STSeeTestBy.xpath(String.format("//*[@text='%s']", v));
		case PARTIAL_LINK_TEXT:
			return STSeeTestBy.xpath(String.format("//*[contains(@text,'%s')]", v));
		}
		// Any strategy without a case here is wrapped unchanged.
		return STSeeTestBy.appiumBy(appiumBy);
	}

}

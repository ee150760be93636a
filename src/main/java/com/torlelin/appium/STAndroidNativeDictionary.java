/*
 * Translates Appium attribute names, values and locators into SeeTest forms for the Android native
 * context. Most locator strategies become XPath queries over native attributes such as text,
 * content-desc and resource-id.
 */
package com.torlelin.appium;

class STAndroidNativeDictionary extends STAndroidDictionary implements IDictionary {

	STAndroidNativeDictionary(STAndroidState state) {
		super(state);
	}

	@Override
	public STSeeTestPropertyName translate(STAppiumAttributeName attrName) {
		// Only "name", in any case, is renamed to content-desc; every other attribute name passes
		// through unchanged.
		switch (attrName.name.toLowerCase()) {
			case "name": return STAttributes.stName("content-desc");
		}
		return STAttributes.stName(attrName.name);
	}

	@Override
	public STAppiumAttributeValue translate(STSeeTestPropertyValue propValue) {
		return STAttributes.appiumValue(propValue.value);
	}

	@Override
	public STSeeTestBy translate(STAppiumBy appiumBy) {
		// The value is placed verbatim between single quotes in each generated query.
		String v = appiumBy.value;

		switch (appiumBy.by) {
			case NAME:
				return STSeeTestBy.xpath(String.format("//*[@text='%s' or @content-desc='%s']", v, v));
			case CLASS_NAME:
				return STSeeTestBy.xpath(String.format("//*[@class='%s']", v));
			case TAG_NAME:
				return STSeeTestBy.xpath(String.format("//*[@class='%s']", v));
			case ID:
				return STSeeTestBy.xpath(String.format("//*[@resource-id='%s' or @id='%s']", v, v));
			case ACCESSIBILITY_ID:
				return STSeeTestBy.xpath(String.format("//*[@content-desc='%s']", v));
			case LINK_TEXT:
				return STSeeTestBy.xpath(String.format("//*[@text='%s']", v));
			case PARTIAL_LINK_TEXT:
				return STSeeTestBy.xpath(String.format("//*[contains(@text,'%s')]", v));
			case XPATH:
				// User XPath is rewritten by the Android transformer with the "NATIVE" label, not
				// passed through unchanged.
				return STSeeTestBy.xpath(STXPathTransformers.transformAndroid("NATIVE", appiumBy.value));
			case CSS:
				return STSeeTestBy.css(String.format("'%s'", v));
			default:
				// Strategies with no case above are handed on as the original Appium locator.
				return STSeeTestBy.appiumBy(appiumBy);
		}
	}
}

/*
 * Translates Appium attribute names, values and locators for iOS web content. Attribute names and
 * values pass through unchanged. Locators become XPath over DOM-style attributes such as id,
 * nodeName and class. XPath goes through the iOS transformer with the "WEB" context.
 */
package com.torlelin.appium;

class STIOSWebDictionary extends STIOSDictionary implements IDictionary {

	STIOSWebDictionary(STiOSState state) {
		super(state);
	}

	@Override
	public STSeeTestPropertyName translate(STAppiumAttributeName attrName) {
		switch (attrName.name) {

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
		case NAME:
			final String r = String.format("//*[@propName='%s' or @accessibilityLabel='%s' or @content-desc='%s']", v,
					v, v);
			return STSeeTestBy.xpath(r);
		case TAG_NAME:
			// The value is used as a case-insensitive regex, so "div" matches nodeName "DIV".
			return STSeeTestBy.xpath(String.format("//*[cmd:matches(@nodeName,'(?i)%s')]", v));
		case CSS:
			// The selector is wrapped in single quotes before being handed on.
			return STSeeTestBy.css(String.format("'%s'", v));
		case XPATH:
			return STSeeTestBy.xpath(STXPathTransformers.transformIOS(mState, "WEB", v));
		case ID:
			return STSeeTestBy.xpath(String.format("//*[@id='%s']", v));
		case ACCESSIBILITY_ID:
			return STSeeTestBy.xpath(String.format("//*[@content-desc='%s']", v));
		case CLASS_NAME:
			return STSeeTestBy.xpath(String.format("//*[@class='%s']", v));
		case LINK_TEXT:
			return STSeeTestBy.xpath(String.format("//*[@text='%s']", v));
		case PARTIAL_LINK_TEXT:
			return STSeeTestBy.xpath(String.format("//*[contains(@text,'%s')]", v));
		}
		return STSeeTestBy.appiumBy(appiumBy);
	}

}

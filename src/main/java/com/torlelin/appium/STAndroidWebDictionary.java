/*
 * Web counterpart of the native dictionary: attribute names and values pass through unchanged, and
 * locators map to queries over web attributes.
 */
package com.torlelin.appium;

class STAndroidWebDictionary extends STAndroidDictionary implements IDictionary {

	STAndroidWebDictionary(STAndroidState state) {
		super(state);
	}


	@Override
	public STSeeTestPropertyName translate(STAppiumAttributeName attrName) {
		return STAttributes.stName(attrName.name);
	}

	@Override
	public STAppiumAttributeValue translate(STSeeTestPropertyValue propValue) {
		return STAttributes.appiumValue(propValue.value);
	}

	@Override
	public STSeeTestBy translate(STAppiumBy appiumBy) {
		String v = appiumBy.value;

		switch (appiumBy.by) {
			case NAME:
			{
				// NAME matches any of propName, text or content-desc, so "Go" gives three equality
				// tests.
				String r = String.format("//*[@propName='%s' or @text='%s' or @content-desc='%s']", v, v, v);
				return STSeeTestBy.xpath(r);
			}
			case CLASS_NAME:
				return STSeeTestBy.xpath(String.format("//*[@class='%s']", v));
			case TAG_NAME:
				// The (?i) regex flag makes the tag match case-insensitive, so "div" matches a
				// nodeName of "DIV".
				return STSeeTestBy.xpath(String.format("//*[cmd:matches(@nodeName,'(?i)%s')]", v));
			case ID:
				// Unlike the native form, this checks only @id and not resource-id.
				return STSeeTestBy.xpath(String.format("//*[@id='%s']", v));
			case ACCESSIBILITY_ID:
				return STSeeTestBy.xpath(String.format("//*[@content-desc='%s']", v));
			case LINK_TEXT:
				return STSeeTestBy.xpath(String.format("//*[@text='%s']", v));
			case PARTIAL_LINK_TEXT:
				return STSeeTestBy.xpath(String.format("//*[contains(@text,'%s')]", v));
			case XPATH:
				return STSeeTestBy.xpath(STXPathTransformers.transformAndroid("WEB", v));
			case CSS:
				return STSeeTestBy.css(String.format("'%s'", v));
			default:
				return STSeeTestBy.appiumBy(appiumBy);
		}
	}
}

/*
 * Holds four translation tables, for Android and iOS in native and web contexts, that map Appium
 * locator strategies, attribute names and attribute values to SeeTest equivalents. Each table
 * implements three translate overloads of IDictionary: attribute name to property name, property
 * value back to an Appium value, and an Appium By to a SeeTest By. Most strategies become XPath
 * expressions with the value placed inside single-quoted literals. XPath input is rewritten by
 * STXPathTransformers, and any strategy not listed falls back to STSeeTestBy.appiumBy unchanged.
 */
package com.torlelin.appium;

import static com.torlelin.appium.STAttributes.appiumValue;
import static com.torlelin.appium.STAttributes.stName;
import static com.torlelin.appium.STXPathTransformers.transformAndroid;
import static com.torlelin.appium.STXPathTransformers.transformIOS;

class STAppiumToSeeTestDictionaries {

	// Strips an Android "package:id/" prefix, leaving the bare id
	private static String translateId(String id) {
		if (id == null) {
			return null;
		}
		String[] arr = id.split(":id/");
		return arr.length == 2 ? arr[1] : id;
	}

	public static final IDictionary androidNative = new IDictionary() {
		@Override
		public STSeeTestPropertyName translate(STAppiumAttributeName attr) {
			// Only the two Android attribute names that differ are renamed; any other name passes
			// through as the same SeeTest property name.
			switch (attr.name) {
			case "content-desc":
				return stName("contentDescription");
			case "resource-id":
				return stName("id");
			}
			return stName(attr.name);
		}

		@Override
		public STAppiumAttributeValue translate(STSeeTestPropertyValue prop) {
			// Reverses translateId for the id property: the element's package property is read
			// through the client facade, so "login" on package "com.app" yields
			// "com.app:id/login". If the package value is null the bare id is returned.
			if ("id".equals(prop.propName.name)) {
				STSeeTestPropertyValue packageProp = prop.clientFacade.getElementProperty(prop.elm, stName("package"));
				if (packageProp.value != null) {
					String packageName = packageProp.value;
					return appiumValue(packageName + ":id/" + prop.value);
				}
			}
			return appiumValue(prop.value);
		}

		@Override
		public STSeeTestBy translate(STAppiumBy appiumBy) {
			String value = appiumBy.value;
			switch (appiumBy.by) {
			// Accepts either a full resource id or a bare one, because translateId reduces both to
			// the bare id that SeeTest's id attribute holds.
			case ID: return STSeeTestBy.xpath(String.format("//*[@id='%s']", translateId(value)));
			// NAME matches either visible text or content description, so either attribute can
			// satisfy the lookup.
			case NAME: return STSeeTestBy.xpath(String.format("//*[@text='%s' or @contentDescription='%s']", value, value));
			case CLASS_NAME: return STSeeTestBy.xpath(String.format("//*[@class='%s']", value));
			case TAG_NAME: return STSeeTestBy.xpath(String.format("//*[@class='%s']", value));
			case LINK_TEXT: return STSeeTestBy.xpath(String.format("//*[@text='%s']", value));
			case PARTIAL_LINK_TEXT: return STSeeTestBy.xpath(String.format("//*[contains(@text,'%s')]", value));
			case ACCESSIBILITY_ID: return STSeeTestBy.xpath(String.format("//*[@contentDescription='%s']", value));
			case XPATH: return STSeeTestBy.xpath(transformAndroid("NATIVE", appiumBy.value));
			// CSS selectors are not turned into XPath; the value is only wrapped in single quotes.
			case CSS: return STSeeTestBy.css(String.format("'%s'", value));
			default: return STSeeTestBy.appiumBy(appiumBy);
			}
		}
	};

	/**
	 * Web content keeps its attribute names and values, so the first two translations are identity
	 * mappings and only locators are rewritten.
	 */
	public static final IDictionary androidWeb = new IDictionary() {
		@Override
		public STSeeTestPropertyName translate(STAppiumAttributeName attrName) {
			return stName(attrName.name);
		}

		@Override
		public STAppiumAttributeValue translate(STSeeTestPropertyValue prop) {
			return appiumValue(prop.value);
		}

		@Override
		public STSeeTestBy translate(STAppiumBy appiumBy) {
			String value = appiumBy.value;
			switch (appiumBy.by) {
			case ID: return STSeeTestBy.xpath(String.format("//*[@id='%s']", translateId(value)));
			// Unlike the native table, NAME here also checks propName, and TAG_NAME below matches
			// nodeName rather than class.
			case NAME: return STSeeTestBy.xpath(String.format("//*[@propName='%s' or @text='%s' or @contentDescription='%s']", value, value, value));
			case CLASS_NAME: return STSeeTestBy.xpath(String.format("//*[@class='%s']", value));
			case TAG_NAME: return STSeeTestBy.xpath(String.format("//*[@nodeName='%s']", value));
			case LINK_TEXT: return STSeeTestBy.xpath(String.format("//*[@text='%s']", value));
			case PARTIAL_LINK_TEXT: return STSeeTestBy.xpath(String.format("//*[contains(@text,'%s')]", value));
			case ACCESSIBILITY_ID: return STSeeTestBy.xpath(String.format("//*[@contentDescription='%s']", value));
			// The "WEB" context tells the transformer to rewrite the expression for web content
			// instead of the native hierarchy.
			case XPATH: return STSeeTestBy.xpath(transformAndroid("WEB", value));
			case CSS: return STSeeTestBy.css(String.format("'%s'", value));
			default: return STSeeTestBy.appiumBy(appiumBy);
			}
		}
	};

	public static final IDictionary iosNative = new IDictionary() {
		@Override
		public STSeeTestPropertyName translate(STAppiumAttributeName attr) {
			// Both "name" and "label" map to text, so the reverse direction cannot tell them
			// apart; "value" maps to placeholder, which the ID locator below also searches.
			switch (attr.name) {
			case "name": return stName("text");
			case "label": return stName("text");
			case "value": return stName("placeholder");
			case "type": return stName("class");
			case "visible": return stName("onScreen");
			}
			return stName(attr.name);
		}

		@Override
		public STAppiumAttributeValue translate(STSeeTestPropertyValue prop) {
			return appiumValue(prop.value);
		}

		@Override
		public STSeeTestBy translate(STAppiumBy appiumBy) {
			String value = appiumBy.value;
			switch (appiumBy.by) {
			// iOS native has no separate id attribute, so ID is matched against text or
			// placeholder, the same properties that name, label and value map to.
			case ID: return STSeeTestBy.xpath(String.format("//*[@text='%s' or @placeholder='%s']", value, value));
			case NAME: return STSeeTestBy.xpath(String.format("//*[@text='%s' or @contentDescription='%s']", value, value));
			case CLASS_NAME: return STSeeTestBy.xpath(String.format("//*[@class='%s']", value));
			case TAG_NAME: return STSeeTestBy.xpath(String.format("//*[@class='%s']", value));
			case LINK_TEXT: return STSeeTestBy.xpath(String.format("//*[@text='%s']", value));
			case PARTIAL_LINK_TEXT: return STSeeTestBy.xpath(String.format("//*[contains(@text,'%s')]", value));
			// Accessibility id maps to accessibilityLabel here, whereas the Android tables and iOS
			// web use contentDescription.
			case ACCESSIBILITY_ID: return STSeeTestBy.xpath(String.format("//*[@accessibilityLabel='%s']", value));
			case XPATH: return STSeeTestBy.xpath(transformIOS(value));
			case CSS: return STSeeTestBy.css(String.format("'%s'", value));
			default: return STSeeTestBy.appiumBy(appiumBy);
			}
		}
	};

	public static final IDictionary iosWeb = new IDictionary() {
		@Override
		public STSeeTestPropertyName translate(STAppiumAttributeName attrName) {
			return stName(attrName.name);
		}

		@Override
		public STAppiumAttributeValue translate(STSeeTestPropertyValue prop) {
			return appiumValue(prop.value);
		}

		@Override
		public STSeeTestBy translate(STAppiumBy appiumBy) {
			String value = appiumBy.value;
			switch (appiumBy.by) {
			// The id is used as given; translateId is not applied, so an Android-style
			// "package:id/" prefix would stay part of the value.
			case ID: return STSeeTestBy.xpath(String.format("//*[@id='%s']", value));
			case NAME: return STSeeTestBy.xpath(String.format("//*[@propName='%s' or @text='%s' or @contentDescription='%s']", value, value, value));
			case CLASS_NAME: return STSeeTestBy.xpath(String.format("//*[@class='%s']", value));
			case TAG_NAME: return STSeeTestBy.xpath(String.format("//*[@nodeName='%s']", value));
			case LINK_TEXT: return STSeeTestBy.xpath(String.format("//*[@text='%s']", value));
			case PARTIAL_LINK_TEXT: return STSeeTestBy.xpath(String.format("//*[contains(@text,'%s')]", value));
			case ACCESSIBILITY_ID: return STSeeTestBy.xpath(String.format("//*[@contentDescription='%s']", value));
			case XPATH: return STSeeTestBy.xpath(transformIOS(value));
			case CSS: return STSeeTestBy.css(String.format("'%s'", value));
			default: return STSeeTestBy.appiumBy(appiumBy);
			}
		}
	};
}

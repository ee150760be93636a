/*
 * Represents one Android UI element as an Appium MobileElement that sends its work to an
 * STAndroidClientFacade rather than to remote driver commands. Each instance holds an
 * STElementIdentity together with the driver, facade and STAndroidState it was built with. A child
 * lookup turns its locator into an STAppiumBy and resolves it against this identity through
 * STElementIdentitiesBuilder. Each resulting identity is then wrapped in a new element that shares
 * the same driver, facade and state. Actions and queries hand the stored identity to the facade,
 * and members with no facade counterpart call STExceptions.throwMethodNotImplementedException.
 */
package com.torlelin.appium;

import io.appium.java_client.FindsByAndroidUIAutomator;
import io.appium.java_client.IllegalCoordinatesException;
import io.appium.java_client.MobileElement;
import io.appium.java_client.SwipeElementDirection;
import io.appium.java_client.TouchableElement;
import io.appium.java_client.android.AndroidElement;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.openqa.selenium.By;
import org.openqa.selenium.Dimension;
import org.openqa.selenium.OutputType;
import org.openqa.selenium.Point;
import org.openqa.selenium.Rectangle;
import org.openqa.selenium.SearchContext;
import org.openqa.selenium.TakesScreenshot;
import org.openqa.selenium.WebDriver;
import org.openqa.selenium.WebDriverException;
import org.openqa.selenium.WebElement;
import org.openqa.selenium.interactions.internal.Coordinates;
import org.openqa.selenium.internal.FindsByClassName;
import org.openqa.selenium.internal.FindsByCssSelector;
import org.openqa.selenium.internal.FindsById;
import org.openqa.selenium.internal.FindsByLinkText;
import org.openqa.selenium.internal.FindsByName;
import org.openqa.selenium.internal.FindsByTagName;
import org.openqa.selenium.internal.FindsByXPath;
import org.openqa.selenium.internal.HasIdentity;
import org.openqa.selenium.internal.Locatable;
import org.openqa.selenium.internal.WrapsDriver;
import org.openqa.selenium.remote.FileDetector;
import org.openqa.selenium.remote.RemoteWebDriver;
import org.openqa.selenium.remote.Response;

/**
 * Instances come from the package-private constructor, usually through newInstance or
 * newInstances, and stay bound to one identity for life because every field except fileDetector is
 * final.
 */
public class SeeTestAndroidElement extends AndroidElement implements WebElement,
		FindsByLinkText, FindsById, FindsByName, FindsByTagName,
		FindsByClassName, FindsByCssSelector, FindsByXPath, WrapsDriver, Locatable,
		HasIdentity, TakesScreenshot,
		TouchableElement<MobileElement>, FindsByAndroidUIAutomator<MobileElement> {
	
	/**
	 * Taken from the identity at construction; its isNative flag decides whether text entry closes
	 * the keyboard, and its dict translates attribute names and values in getAttribute.
	 */
	private final ESTContext mContext;
	private final STElementIdentity mMyIdentity;
	private final STAndroidClientFacade mClientFacade;
	private final WebDriver mDriver;
	/**
	 * Passed on unchanged to every element found from this one; getId reads its aut field.
	 */
	private final STAndroidState mState;
	protected FileDetector fileDetector;
	
    /**
     * Resolves appiumBy below parent and wraps only the first matching identity. An empty match
     * list goes to the facade's throwNoSuchElementException, and retclazz is never read: the
     * returned type comes purely from the unchecked cast.
     */
    static <T> T newInstance(
    					WebDriver driver,
    					final STElementIdentity parent,
    					STAndroidState state,
    					final STAppiumBy appiumBy,
    					STAndroidClientFacade clientFacade,
    					Class<T> retclazz) {
    	List<STElementIdentity> list = STElementIdentitiesBuilder.build(parent, appiumBy, clientFacade);
    	if (list.isEmpty()) {
    		clientFacade.throwNoSuchElementException();
    	} else if (list.size() > 1) {
    		// several matches: the first one is used
    	}
    	
    	// With the private overloads below, T is MobileElement, which AndroidElement extends, so
    	// the cast holds for those callers.
    	return (T)
    			new SeeTestAndroidElement(driver, list.iterator().next(), clientFacade, state);
    }
    
    /**
     * Like newInstance but wraps every matching identity in list order; no match gives an empty
     * list, not an error, and retclazz again plays no part.
     */
    static <T> List<T> newInstances(WebDriver driver, STElementIdentity parent, STAndroidState state, STAppiumBy appiumBy, STAndroidClientFacade clientFacade, Class<?> retclazz) {
    	List<STElementIdentity> list = STElementIdentitiesBuilder.build(parent, appiumBy, clientFacade);
    	List<T> result = new ArrayList<T>();
    	
		for (STElementIdentity curElm : list) {
			result.add((T)
					new SeeTestAndroidElement(driver, curElm, clientFacade, state));
    	}
    	
    	return result;
    }
    
    /**
     * Searches beneath this element's own identity and reuses its driver, state and facade, so the
     * child shares them.
     */
    private MobileElement newInstance(final STAppiumBy appiumBy) {
    	return newInstance(mDriver, mMyIdentity, mState, appiumBy, mClientFacade, MobileElement.class);
    }
    
    /**
     * Plural form of the helper above, with the same sharing of driver, state and facade.
     */
    private List<MobileElement> newInstances(final STAppiumBy appiumBy) {
    	return newInstances(mDriver, mMyIdentity, mState, appiumBy, mClientFacade, MobileElement.class);
    }
    
    /**
     * The context always comes from the identity itself, so the two can never disagree.
     */
    SeeTestAndroidElement(WebDriver driver, STElementIdentity elementIdentity, STAndroidClientFacade clientFacade, STAndroidState state) {
    	mDriver = driver;
    	mContext = elementIdentity.context;
    	mMyIdentity = elementIdentity;
    	mClientFacade = clientFacade;
    	mState = state;
    }

    /**
     * UIAutomator lookups have no facade mapping and go straight to STExceptions.
     */
    @Override
    public MobileElement findElementByAndroidUIAutomator(String using) {
        STExceptions.throwMethodNotImplementedException();
		return null;
    }

    @Override
    public List<MobileElement> findElementsByAndroidUIAutomator(String using) {
    	STExceptions.throwMethodNotImplementedException();
		return null;
    }
    
	@Override
	public List<MobileElement> findElements(By by) {
		return super.findElements(by);
	}
	
	/**
	 * In Selenium, the inherited call hands the By to the matching FindsBy method of this element,
	 * so these lookups reach the facade-backed finders below.
	 */
	@Override
	public MobileElement findElement(By by) {
		return super.findElement(by);
	}

	/**
	 * Each named finder follows one pattern: build the STAppiumBy for its strategy and resolve it
	 * under this element, with the single form taking the first match and the plural form
	 * returning all of them.
	 */
	@Override
	public MobileElement findElementByClassName(String className) {
		return newInstance(STAppiumBy.className(className));
	}

	@Override
	public List<MobileElement> findElementsByClassName(String className) {
		return newInstances(STAppiumBy.className(className));
	}

	@Override
	public MobileElement findElementByCssSelector(String cssSelector) {
		return newInstance(STAppiumBy.css(cssSelector));
	}

	@Override
	public List<MobileElement> findElementsByCssSelector(String cssSelector) {
		return newInstances(STAppiumBy.css(cssSelector));
	}

	@Override
	public MobileElement findElementById(String id) {
		return newInstance(STAppiumBy.id(id));
	}

	@Override
	public List<MobileElement> findElementsById(String id) {
		return newInstances(STAppiumBy.id(id));
	}

	@Override
	public MobileElement findElementByLinkText(String linkText) {
		return newInstance(STAppiumBy.linkText(linkText));
	}

	@Override
	public List<MobileElement> findElementsByLinkText(String linkText) {
		return newInstances(STAppiumBy.linkText(linkText));
	}

	@Override
	public MobileElement findElementByPartialLinkText(String partialLinkText) {
		return newInstance(STAppiumBy.partialLinkText(partialLinkText));
	}

	@Override
	public List<MobileElement> findElementsByPartialLinkText(
			String partialLinkText) {
		return newInstances(STAppiumBy.partialLinkText(partialLinkText));
	}

	@Override
	public MobileElement findElementByName(String name) {
		return newInstance(STAppiumBy.name(name));
	}

	@Override
	public List<MobileElement> findElementsByName(String name) {
		return newInstances(STAppiumBy.name(name));
	}

	@Override
	public MobileElement findElementByTagName(String tagName) {
		return newInstance(STAppiumBy.tagName(tagName));
	}

	@Override
	public List<MobileElement> findElementsByTagName(String tagName) {
		return newInstances(STAppiumBy.tagName(tagName));
	}

	@Override
	public MobileElement findElementByXPath(String xpath) {
		return newInstance(STAppiumBy.xpath(xpath));
	}

	@Override
	public List<MobileElement> findElementsByXPath(String xpath) {
		return newInstances(STAppiumBy.xpath(xpath));
	}

	@Override
	public void pinch() {
		mClientFacade.pinch(this);
	}
	
	@Override
	public void tap(int fingers, int duration) {
		STExceptions.throwMethodNotImplementedException();
	}

	@Override
	public void zoom() {
		// Zoom maps onto the facade's zoomIn, with this element as the target.
		mClientFacade.zoomIn(this);
	}

	@Override
	public void swipe(SwipeElementDirection direction, int duration) {
		STExceptions.throwMethodNotImplementedException();
	}

	@Override
	public void swipe(SwipeElementDirection direction,
			int offsetFromStartBorder, int offsetFromEndBorder, int duration)
			throws IllegalCoordinatesException {
		STExceptions.throwMethodNotImplementedException();
	}
	
	@Override
	public <X> X getScreenshotAs(OutputType<X> target)
			throws WebDriverException {
		// The whole element is passed to the facade here, not just its identity.
		return mClientFacade.getScreenshotAs(target, this);
	}

	@Override
	public String getId() {
		// Computed on each call from mState.aut plus this identity; nothing is cached on the
		// element.
		return mClientFacade.getID(mState.aut, mMyIdentity);
	}

	@Override
	public Coordinates getCoordinates() {
		STExceptions.throwMethodNotImplementedException();
		return null;
	}

	/**
	 * Returns the driver given at construction, which is also shared by every element found from
	 * this one.
	 */
	public WebDriver getWrappedDriver() {
		return mDriver;
	}

	@Override
	public void click() {
		mClientFacade.click(mMyIdentity);
	}

	@Override
	public void submit() {
		// No identity is passed, so the Enter is not aimed at this element in particular.
		mClientFacade.sendTextEnter();
	}

	@Override
	public void sendKeys(CharSequence... keysToSend) {
		mClientFacade.sendKeys(mMyIdentity, keysToSend);
		
		// In a non-native context the keyboard is closed after typing, while native contexts leave
		// it as it is.
		if (! mContext.isNative) {
			mClientFacade.closeKeyboard();
		}
	}

	@Override
	public void clear() {
		mClientFacade.clear(mMyIdentity);
		
		// Applies the same keyboard rule as sendKeys, this time after clearing.
		if (! mContext.isNative) {
			mClientFacade.closeKeyboard();
		}
	}

	@Override
	public String getTagName() {
		STExceptions.throwMethodNotImplementedException();
		return null;
	}
	
	@Override
	public String getAttribute(String name) {
		// Names are mapped in both directions: the Appium name is translated through the context
		// dictionary and turned into a facade property name by stName. The property read back is
		// then translated through the same dictionary before its value is returned.
		name =	mContext.dict.translate(STAttributes.appiumName(name)).name;
		STSeeTestPropertyValue stProp = mClientFacade.getElementProperty(mMyIdentity, STAttributes.stName(name));
		return mContext.dict.translate(stProp).value;
	}

	@Override
	public boolean isSelected() {
		return mClientFacade.isSelected(mMyIdentity);
	}

	@Override
	public boolean isEnabled() {
		return mClientFacade.isEnabled(mMyIdentity);
	}

	@Override
	public String getText() {
		return mClientFacade.getText(mMyIdentity);
	}

	@Override
	public boolean isDisplayed() {
		return mClientFacade.isDisplayed(mMyIdentity);
	}

	@Override
	public Point getLocation() {
		return mClientFacade.getLocation(mMyIdentity);
	}

	@Override
	public Dimension getSize() {
		return mClientFacade.getSize(mMyIdentity);
	}

	@Override
	public Rectangle getRect() {
		return mClientFacade.getRect(mMyIdentity);
	}

	@Override
	public String getCssValue(String propertyName) {
		STExceptions.throwMethodNotImplementedException();
		return null;
	}

	protected void setFoundBy(SearchContext foundFrom, String locator, String term) {
		STExceptions.throwMethodNotImplementedException();
	}

	/**
	 * The setters that normally wire up a remote element are refused through STExceptions, because
	 * driver, identity and facade are fixed at construction.
	 */
	public void setParent(RemoteWebDriver parent) {
		STExceptions.throwMethodNotImplementedException();
	}

	public void setId(String id) {
		STExceptions.throwMethodNotImplementedException();
	}

	public void setFileDetector(FileDetector detector) {
		STExceptions.throwMethodNotImplementedException();
	}

	@Override
	public MobileElement findElement(String using, String value) {
		// The raw strategy and value pass through STAppiumBy.by and are then resolved exactly as
		// the named finders resolve theirs.
		return newInstance(STAppiumBy.by(using, value));
	}

	@Override
	public List<MobileElement> findElements(String using, String value) {
		return newInstances(STAppiumBy.by(using, value));
	}

	@Override
	public int hashCode() {
		STExceptions.throwMethodNotImplementedException();
		return 0;
	}

	@Override // Yes, identities are just pointers!
	public boolean equals(Object obj) {
		// Only the same instance matches, so two elements built separately for the same identity
		// compare unequal.
		if (this == obj) {
			return true;
		}
		
		return false;
	}

	@Override
	public String toString() {
		// Gives an empty string, so logging an element shows no detail about it.
		return "";
	}

	@Override
	public Response execute(String driverCommand, Map<String, ?> parameters) {
		STExceptions.throwMethodNotImplementedException();
		return null;
	}

	public Point getCenter() {
		STExceptions.throwMethodNotImplementedException();
		return null;
	}

	/**
	 * Accessibility-id lookup has no facade mapping and goes straight to STExceptions.
	 */
	@Override
	public List<MobileElement> findElementsByAccessibilityId(String using) {
		STExceptions.throwMethodNotImplementedException();
		return null;
	}

	@Override
	public void setValue(String value) {
		STExceptions.throwMethodNotImplementedException();
	}

	@Override
	public void replaceValue(String value) {
		STExceptions.throwMethodNotImplementedException();
	}
}

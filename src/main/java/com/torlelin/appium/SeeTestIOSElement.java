/*
 * Wraps a SeeTest element identity as an Appium iOS element so Selenium and Appium callers can
 * drive it through the usual element API. Each lookup builds an STAppiumBy locator and passes it,
 * with this element's identity as the parent, to STElementIdentitiesBuilder.build. Each identity
 * that comes back is wrapped in a new SeeTestIOSElement that shares the same driver and client
 * facade. Actions and queries such as click, text, size and attributes forward the stored identity
 * to STIOSClientFacade. The context taken from the identity at construction decides keyboard
 * handling in sendKeys and the name and value translation in getAttribute.
 */
package com.torlelin.appium;

import io.appium.java_client.FindsByIosUIAutomation;
import io.appium.java_client.IllegalCoordinatesException;
import io.appium.java_client.MobileElement;
import io.appium.java_client.SwipeElementDirection;
import io.appium.java_client.TouchableElement;
import io.appium.java_client.ios.IOSElement;

import java.util.ArrayList;
import java.util.Iterator;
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

public class SeeTestIOSElement extends IOSElement
                            implements WebElement, FindsByLinkText, FindsById, FindsByName, FindsByTagName,
                                            FindsByClassName, FindsByCssSelector, FindsByXPath,
                                            WrapsDriver, Locatable, HasIdentity, 
                                            TakesScreenshot, TouchableElement<MobileElement>,
                                            FindsByIosUIAutomation<MobileElement>
{
   
    
    /**
     * Copied from the identity's context in the constructor; sendKeys reads its isNative flag and
     * getAttribute uses its dict for translation.
     */
    private final ESTContext    mContext;
    /**
     * Passed to almost every facade call to name the target element, and used as the parent so
     * child lookups are scoped under this element.
     */
    private final STElementIdentity             mMyIdentity;
    /**
     * The same facade instance is handed to every child element created by the lookups, so all of
     * them talk to one SeeTest client.
     */
    private final STIOSClientFacade             mClientFacade;
    /**
     * Only stored so getWrappedDriver can return it and child elements can inherit it.
     */
    private final WebDriver      mDriver;
    // internally not used
    protected FileDetector fileDetector;
    
    
   /**
    * Resolves a locator under the given parent and wraps the first match; retclazz only fixes the
    * generic return type, and the cast to T is unchecked.
    */
   static <T> T newInstance(WebDriver driver, 
                            STElementIdentity parent,
                            STAppiumBy         appiumBy,
                            STIOSClientFacade  clientFacade, 
                            Class<T> retclazz)
   {
       
      List<STElementIdentity>  list     = STElementIdentitiesBuilder.build(parent, appiumBy, clientFacade);
      
      // now we need a valid SeeTestIOSElement object
      if (list.isEmpty())
      {
          // An empty result is reported through the facade's no-such-element path, so
          // single-element lookups signal absence instead of returning null.
          clientFacade.throwNoSuchElementException();
      }
      // Only the first identity in the builder's order is used; with three matches, the first is
      // wrapped and the other two are dropped.
      return (T) new SeeTestIOSElement(driver, list.iterator().next(), clientFacade);
      
   }   
   
   /**
    * Unlike newInstance, an empty match list produces an empty result list and nothing is
    * reported.
    */
   static <T> List<T> newInstances(WebDriver        driver, 
                                   STElementIdentity parent, 
                                   STAppiumBy        appiumBy,
                                   STIOSClientFacade clientFacade, 
                                   Class<?> clazz)
   {
      List<STElementIdentity>    list     = STElementIdentitiesBuilder.build(parent, appiumBy, clientFacade);
      List<T>                     ans = new ArrayList<T>();
      STElementIdentity          curElm;
      
      for (Iterator<STElementIdentity> iter = list.iterator() ; iter.hasNext() ; )
      {
         curElm = iter.next();
         // Each wrapper gets its own identity but shares the driver and facade, so the children
         // behave like elements found from the driver.
         ans.add((T) new SeeTestIOSElement(driver, curElm, clientFacade));
      }
      return ans;
   }

   
   
    /**
     * Binds this element as the parent, so every findElementBy... call below searches only beneath
     * this element.
     */
    private MobileElement newInstance(STAppiumBy appiumBy)
    {
        return SeeTestIOSElement.newInstance(mDriver, mMyIdentity, appiumBy, mClientFacade, MobileElement.class);
    }
    
    private List<MobileElement> newInstances(STAppiumBy appiumBy)
    {
        return SeeTestIOSElement.newInstances(mDriver, mMyIdentity, appiumBy, mClientFacade, MobileElement.class);
    }
    
    
    /**
     * Package-private; callers obtain instances through the static factories, which supply an
     * identity from STElementIdentitiesBuilder.
     */
    SeeTestIOSElement(WebDriver driver, STElementIdentity elementIdentity, STIOSClientFacade clientFacade)
    {
       mDriver      = driver;
       mContext     = elementIdentity.context;
       mMyIdentity  = elementIdentity;
       mClientFacade = clientFacade;
    }

    //--- FindsByIosUIAutomation -------------------------------------------------------------------------------------

   /**
    * {@inheritDoc}
    */
   public MobileElement findElementByIosUIAutomation(String using)
   {
       // The return null after the STExceptions call only gives the method a value to return; the
       // same pattern recurs in the other methods that call STExceptions.
       STExceptions.throwMethodNotImplementedException();
       return null;       
   }

   /**
    * {@inheritDoc}
    */
   public List<MobileElement> findElementsByIosUIAutomation(String using)
   {
       STExceptions.throwMethodNotImplementedException();
       return null;       
   }
   
   // FindsBy... --------------------------------------------------------------------------
    /**
     * {@inheritDoc}
     */
    @Override
    public List<MobileElement> findElements(By by) 
    {
        return super.findElements(by);
    }    

    /**
     * {@inheritDoc}
     */
    @Override
    public MobileElement findElement(By by) 
    {
    	return super.findElement(by);
    }
    
    /**
     * {@inheritDoc}
     */
    @Override
    public MobileElement findElementByClassName(String className)
    {
       // Every strategy-specific finder below follows this shape: build an STAppiumBy for the
       // strategy and hand it to the single or list helper.
       return newInstance(STAppiumBy.className(className));
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public List<MobileElement> findElementsByClassName(String className)
    {
        return newInstances(STAppiumBy.className(className));
    }
    
    /**
     * {@inheritDoc}
     */
    @Override
    public MobileElement findElementByCssSelector(String cssSelector)
    {
        return newInstance(STAppiumBy.css(cssSelector));

    }

    /**
     * {@inheritDoc}
     */
    @Override
    public List<MobileElement> findElementsByCssSelector(String cssSelector)
    {
        return newInstances(STAppiumBy.css(cssSelector));

    }


    @Override
    public MobileElement findElementById(String id)
    {
        return newInstance(STAppiumBy.id(id));
    }

    @Override
    public List<MobileElement> findElementsById(String id)
    {
        return newInstances(STAppiumBy.id(id));
    }
    
    @Override
    public MobileElement findElementByLinkText(String linkText)
    {
        return newInstance(STAppiumBy.linkText(linkText));
    }

    @Override
    public List<MobileElement> findElementsByLinkText(String linkText)
    {
        return newInstances(STAppiumBy.linkText(linkText));
    }

    @Override
    public MobileElement findElementByPartialLinkText(String partialLinkText)
    {
        return newInstance(STAppiumBy.partialLinkText(partialLinkText));
    }

    @Override
    public List<MobileElement> findElementsByPartialLinkText(String partialLinkText)
    {
        return newInstances(STAppiumBy.partialLinkText(partialLinkText));
    }

    @Override
    public MobileElement findElementByName(String name)
    {
        return newInstance(STAppiumBy.name(name));
    }

    @Override
    public List<MobileElement> findElementsByName(String name)
    {
        return newInstances(STAppiumBy.name(name));
    }
    
    @Override
    public MobileElement findElementByTagName(String tagName)
    {
        return newInstance(STAppiumBy.tagName(tagName));
    }
    
    @Override
    public List<MobileElement> findElementsByTagName(String tagName)
    {
        return newInstances(STAppiumBy.tagName(tagName));
    }
    

    
    @Override
    public MobileElement findElementByXPath(String xPath)
    {
        return newInstance(STAppiumBy.xpath(xPath));
    }

    @Override
    public List<MobileElement> findElementsByXPath(String xPath)
    {
        return newInstances(STAppiumBy.xpath(xPath));
    }


    
    // TouchableElement --------------------------------------------------------------------------
    
    @Override
    public void pinch() {
    	// The facade receives the whole element rather than its identity, so it can read whatever
    	// it needs from it; zoom does the same.
    	mClientFacade.pinch(this);
    }
    /**
     * {@inheritDoc}
     */
    @Override
    public void tap(int fingers, int duration)
    {
        STExceptions.throwMethodNotImplementedException();
    }


    @Override
    public void zoom() {    	
    	// The facade method is zoomIn; zoom has no zoom-out counterpart here.
    	mClientFacade.zoomIn(this);
    }
    

    

    //--- SwipeableElement -------------------------------------------------------------------------------------------

    /**
     * {@inheritDoc}
     */
    public void swipe(SwipeElementDirection direction, int duration)
    {
       STExceptions.throwMethodNotImplementedException();
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public void swipe(SwipeElementDirection direction, int offsetFromStartBorder, int offsetFromEndBorder, int duration)
            throws IllegalCoordinatesException
    {
        STExceptions.throwMethodNotImplementedException();
    }
    
    // --- TakesScreenshot ---------------------------------------------------------------------------------
    /**
    * {@inheritDoc}
    */
   public <X> X getScreenshotAs(OutputType<X> target) throws WebDriverException
   {
       // The element is passed along with the output type so the facade can produce the capture
       // for this element in the requested form.
       return mClientFacade.getScreenshotAs(target, this);
   }
   
   // --- HasIdentity ---------------------------------------------------------------------------------------
   /**
    * {@inheritDoc}
    */
   public String getId()
   {
       STExceptions.throwMethodNotImplementedException();
       return null;
   }
      
   // --- Locatable -----------------------------------------------------------------------------------------
   public Coordinates getCoordinates()
   {
       STExceptions.throwMethodNotImplementedException();
       return null;
   }

   // --- WrapsDriver -----------------------------------------------------------------------------------------
   /**
    * {@inheritDoc}
    */
   public WebDriver getWrappedDriver()
   {
       // Returns the driver this element was built with, which is also the driver passed on to
       // every child element.
       return mDriver;
   }
   
   
   // --- WebElement -----------------------------------------------------------------------------------------
    public void click()
    {
       // Click, clear and the state queries below pass only the identity, so the facade locates
       // the element again on each call.
       mClientFacade.click(mMyIdentity);
    }
    
    /**
     * {@inheritDoc}
     */
    @Override
    public void submit()
    {
       // No identity is passed: submit sends an Enter through the facade and does not target this
       // element specifically.
       mClientFacade.sendTextEnter();
    }


    @Override
    public void sendKeys(CharSequence... keysToSend)
    {
            // The keys are typed first; the keyboard may be closed only after typing finishes.
            mClientFacade.sendKeys(mMyIdentity, keysToSend);
            // In a native context the keyboard is left open; only in other contexts is it closed
            // after typing.
            if (!mContext.isNative) {
                       // close the keyboard outside the native context
                       mClientFacade.closeKeyboard();
                   }
    }

    @Override
    public void clear()
    {
       mClientFacade.clear(mMyIdentity);
    }
    
    @Override
    public String getTagName()
    {
        STExceptions.throwMethodNotImplementedException();
        return null;
    }
    
    @Override
    public String getAttribute(String name)
    {
        // The Appium attribute name is mapped through the context dictionary before conversion to
        // a SeeTest name, so the same Appium name can resolve to different SeeTest properties in
        // native and non-native contexts.
        name = mContext.dict.translate(STAttributes.appiumName(name)).name;
        STSeeTestPropertyValue   stProp = mClientFacade.getElementProperty(mMyIdentity, STAttributes.stName(name));
        // The raw SeeTest property goes back through the same dictionary, so callers get the value
        // in Appium's form and not SeeTest's.
        return mContext.dict.translate(stProp).value;

    }

    @Override
    public boolean isSelected()
    {
        return mClientFacade.isSelected(mMyIdentity);
    }
    
    @Override
    public boolean isEnabled()
    {
        return mClientFacade.isEnabled(mMyIdentity);        
    }

    @Override
    public String getText()
    {
        return mClientFacade.getText(mMyIdentity);
    }

    @Override
    public boolean isDisplayed()
    {
        return mClientFacade.isDisplayed(mMyIdentity);
    }

    @Override
    public Point getLocation()
    {
        // Location, size and rectangle each come from a separate facade call, so values read one
        // after another may reflect different moments if the screen changes between calls.
        return mClientFacade.getLocation(mMyIdentity);
    }

    @Override
    public Dimension getSize()
    {
        return mClientFacade.getSize(mMyIdentity);
    }
    
    
    @Override 
    public Rectangle getRect() 
    {
        return mClientFacade.getRect(mMyIdentity);
    }

    @Override 
    public String getCssValue(String propertyName) 
    {
        STExceptions.throwMethodNotImplementedException();
        return null;
    }


    // ----------------------------------------------------------------------------------------------------------
    protected void setFoundBy(SearchContext foundFrom, String locator, String term)
    {
       STExceptions.throwMethodNotImplementedException();
    } 
    
    public void setParent(RemoteWebDriver parent)
    {
       STExceptions.throwMethodNotImplementedException();
    }
    
    public void setId(String id)
   {
       STExceptions.throwMethodNotImplementedException();
   }

    public void setFileDetector(FileDetector detector)
   {
       STExceptions.throwMethodNotImplementedException();
   } 

    @Override
    public MobileElement findElement(String using, String value) 
	{
		// Handles the generic strategy-and-value form by letting STAppiumBy.by map the strategy
		// string to a locator, then resolving it like the typed finders.
		return newInstance(STAppiumBy.by(using, value));
	}
    
    @Override
	public List<MobileElement> findElements(String using, String value) 
	{
		// Same mapping as the single form; no match gives an empty list.
		return newInstances(STAppiumBy.by(using, value));
	}
    @Override
   public boolean equals(Object obj)
   {
	   // Equality is reference identity only: two wrappers built from separate lookups of the same
	   // on-screen element compare unequal.
	   if (this == obj)
	   {
		   return true;
	   }
       return false;
   }
    @Override
   public int hashCode()
   {
	   // A constant hash stays consistent with reference equality, but every instance lands in the
	   // same bucket of a hash-based collection.
	   return 0;
   }
    @Override
   public String toString()
   {
	   return "";
   }
    
    
    @Override
    public Response execute(String driverCommand, Map<String, ?> parameters) 
    {
        STExceptions.throwMethodNotImplementedException();
        return null;
    }
    
    @Override
    public Point getCenter()
    {
        STExceptions.throwMethodNotImplementedException();
        return null;            
    }
    
    @Override
    public MobileElement findElementByAccessibilityId(String using)
	{
		// Accessibility id lookups go through the same parent-scoped helpers as the Selenium
		// strategies above.
		return newInstance(STAppiumBy.accessibilityId(using));
	}
    
    public List<MobileElement> findElementsByAccessibilityId(String using)
	{
		// Returns an empty list when nothing matches, matching the other list finders.
		return newInstances(STAppiumBy.accessibilityId(using));
	}
    
    @Override
    public void setValue(String value)
    {
        STExceptions.throwMethodNotImplementedException();        
    }
    

}

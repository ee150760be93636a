/*
 * Adapts a client facade to Selenium's WebDriver.Options. The object returned by timeouts() passes
 * implicit waits on to the facade's client. Every cookie, IME, window and logs member calls
 * STExceptions.throwMethodNotImplementedException instead of doing work.
 */
package com.torlelin.appium;

import java.util.Set;
import java.util.concurrent.TimeUnit;

import org.openqa.selenium.Cookie;
import org.openqa.selenium.WebDriver;
import org.openqa.selenium.logging.Logs;

/**
 * Implementation of {@link WebDriver.Options} that executes supported
 * operations and reports the others as not implemented through
 * {@link STExceptions}.
 * <p>
 * Currently supported methods:
 * <p> * {@link WebDriver.Options#timeouts()}
 */
class STOptions implements WebDriver.Options {
    private final STClientFacade mClientFacade;

    public STOptions(STClientFacade clientFacade) {
        mClientFacade = clientFacade;
    }

    /**
     * One shared Timeouts instance: timeouts() hands out this same object each time, so
     * implicitlyWait can return it for chaining.
     */
    private WebDriver.Timeouts mTimeouts = new WebDriver.Timeouts() {
        public WebDriver.Timeouts setScriptTimeout(long time, TimeUnit unit) {
            return null;
        }

        public WebDriver.Timeouts pageLoadTimeout(long time, TimeUnit unit) {
            return null;
        }

        public WebDriver.Timeouts implicitlyWait(long time, TimeUnit unit) {
            // The client is fetched from the facade on each call rather than captured here,
            // because this field initializer runs before the constructor body assigns
            // mClientFacade. Example: implicitlyWait(5, SECONDS) sets a default timeout of 5000
            // ms.
            mClientFacade.getClient().setDefaultTimeout((int) unit.toMillis(time));
            return mTimeouts;
        }
    };

    @Override
    public void addCookie(Cookie cookie) {
        STExceptions.throwMethodNotImplementedException();
    }

    @Override
    public void deleteCookieNamed(String name) {
        STExceptions.throwMethodNotImplementedException();
    }

    @Override
    public void deleteCookie(Cookie cookie) {
        STExceptions.throwMethodNotImplementedException();
    }

    @Override
    public void deleteAllCookies() {
        STExceptions.throwMethodNotImplementedException();
    }

    @Override
    public Set<Cookie> getCookies() {
        STExceptions.throwMethodNotImplementedException();
        // Reached only if the call above returns; it satisfies the declared return type.
        return null;
    }

    @Override
    public Cookie getCookieNamed(String name) {
        STExceptions.throwMethodNotImplementedException();
        return null;
    }

    @Override
    public WebDriver.Timeouts timeouts() {
        return mTimeouts;
    }

    @Override
    public WebDriver.ImeHandler ime() {
        STExceptions.throwMethodNotImplementedException();
        return null;
    }

    @Override
    public WebDriver.Window window() {
        STExceptions.throwMethodNotImplementedException();
        return null;
    }

    @Override
    public Logs logs() {
        STExceptions.throwMethodNotImplementedException();
        return null;
    }
}

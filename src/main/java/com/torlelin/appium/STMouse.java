/*
 * Implements Selenium's Mouse with methods that each throw UnsupportedOperationException naming
 * the called method.
 */
package com.torlelin.appium;

import org.openqa.selenium.interactions.Mouse;
import org.openqa.selenium.interactions.internal.Coordinates;

class STMouse implements Mouse {

    @Override
    public void click(Coordinates where) {
        STExceptions.throwMethodNotImplementedException();
    }

    @Override
    public void contextClick(Coordinates where) {
        STExceptions.throwMethodNotImplementedException();
    }

    @Override
    public void doubleClick(Coordinates where) {
        STExceptions.throwMethodNotImplementedException();
    }

    @Override
    public void mouseDown(Coordinates where) {
        STExceptions.throwMethodNotImplementedException();
    }

    @Override
    public void mouseMove(Coordinates where) {
        STExceptions.throwMethodNotImplementedException();
    }

    @Override
    public void mouseMove(Coordinates where, long xOffset, long yOffset) {
        STExceptions.throwMethodNotImplementedException();
    }

    @Override
    public void mouseUp(Coordinates where) {
        STExceptions.throwMethodNotImplementedException();
    }
}

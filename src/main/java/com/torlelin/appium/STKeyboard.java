/*
 * Adapts Selenium's Keyboard to the facade; only sendKeys works, typing each sequence into the
 * device, while press and release throw.
 */
package com.torlelin.appium;

import org.openqa.selenium.interactions.Keyboard;

class STKeyboard implements Keyboard {

    private STClientFacade mClientFacade;

    public STKeyboard(STClientFacade clientFacade) {
        this.mClientFacade = clientFacade;
    }

    @Override
    public void pressKey(CharSequence keyToPress) {
        STExceptions.throwMethodNotImplementedException();
    }

    @Override
    public void releaseKey(CharSequence keyToRelease) {
        STExceptions.throwMethodNotImplementedException();
    }

    @Override
    public void sendKeys(CharSequence... keysToSend) {
        mClientFacade.sendKeys(keysToSend);
    }
}

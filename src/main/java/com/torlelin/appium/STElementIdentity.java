/*
 * Describes an element as a chain of locators from a root that holds only a context; children
 * inherit that context from their parent.
 */
package com.torlelin.appium;

class STElementIdentity {

    public final ESTContext context;
    public final STElementIdentity parent;
    public final STAppiumBy appiumBy;
    public final STSeeTestBy stBy;

    /**
     * A root has null parent, appiumBy and stBy, which findElements treats as searching with no
     * parent locator.
     */
    private STElementIdentity(ESTContext context) {
        this.context = context;
        this.parent = null;
        this.appiumBy = null;
        this.stBy = null;
    }

    STElementIdentity(STElementIdentity parent, STAppiumBy appiumBy, STSeeTestBy stBy) {
        this.context = parent.context;
        this.parent = parent;
        this.appiumBy = appiumBy;
        this.stBy = stBy;
    }

    public static STElementIdentity newRootInstance(ESTContext context) {
        return new STElementIdentity(context);
    }
}

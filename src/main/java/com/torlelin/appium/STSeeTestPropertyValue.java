package com.torlelin.appium;

/**
 * A property value read from an element, with what a dictionary needs to read more of the same
 * element.
 */
class STSeeTestPropertyValue {
    final STElementIdentity elm;
    final STSeeTestPropertyName propName;
    final String value;
    final STClientFacade clientFacade;

    STSeeTestPropertyValue(STElementIdentity elm, STSeeTestPropertyName propName, String value, STClientFacade clientFacade) {
        this.elm = elm;
        this.propName = propName;
        this.value = value;
        this.clientFacade = clientFacade;
    }
}

/*
 * Turns an Appium locator into the context's own locator, searches under the parent and wraps each
 * match as a child identity.
 */
package com.torlelin.appium;

import java.util.List;
import java.util.stream.Collectors;

class STElementIdentitiesBuilder {

    public static List<STElementIdentity> build(
            STElementIdentity parent,
            STAppiumBy appiumBy,
            STClientFacade clientFacade) {
        // Translation goes through the dictionary of the parent's context, so the same Appium
        // locator can map differently per context.
        STSeeTestBy stBy = parent.context.dict.translate(appiumBy);
        List<STSeeTestBy> found = clientFacade.findElements(parent, stBy);
        return found.stream()
                .map(x -> new STElementIdentity(parent, appiumBy, x))
                .collect(Collectors.toList());
    }
}

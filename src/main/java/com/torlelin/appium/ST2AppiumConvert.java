package com.torlelin.appium;

class ST2AppiumConvert {

    /**
     * The Appium form of a bare id: package "com.app" and id "login" give "com.app:id/login".
     */
    static String id(String packageName, String id) {
        if (id == null || packageName == null) {
            return id;
        }
        return packageName + ":id/" + id;
    }
}

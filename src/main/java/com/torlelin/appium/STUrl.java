package com.torlelin.appium;

import java.net.MalformedURLException;
import java.net.URL;

class STUrl {

    /**
     * A URL without a port gets its protocol's default port, so the client is handed a real one;
     * null and a URL with a port are returned as they are.
     */
    static URL adapt(URL url) {
        if (url == null || url.getPort() != -1) {
            return url;
        }
        try {
            return new URL(url.getProtocol(), url.getHost(), url.getDefaultPort(), url.getFile());
        } catch (MalformedURLException e) {
            return url;
        }
    }
}

/*
 * Implements SeeTestOCR around an STClientFacade supplied at construction; as shown, click does
 * nothing, verify returns false and count returns 0.
 */
package com.torlelin.appium;

class STOcr implements SeeTestOCR {
    private final STClientFacade mClientFacade;

    STOcr(STClientFacade clientFacade) {
        this.mClientFacade = clientFacade;
    }

    @Override
    public void click(String text) {

    }

    @Override
    public void click(String text, int index) {

    }

    @Override
    public boolean verify(String text) {
        return false;
    }

    @Override
    public int count(String text) {
        return 0;
    }

    /**
     * Holds OCR matching options, with case sensitivity off by default.
     */
    private class STOcrConfig {
        private boolean mCaseSensitive = false;
        private String mTextFilter = "";

        STOcrConfig() {}
    }
}

/*
 * Rewrites XPath expressions into the attribute vocabulary the target platform understands. Both
 * concrete transformers delegate to mapGroup1, which splices a replacement for each regex group-1
 * capture into the surrounding text. transformAndroid applies only the element-name rewrite.
 * transformIOS chains that rewrite (under UIAutomation only) with a fixed sequence of attribute
 * renames. The static transformer fields are reassigned on each call from that call's context or
 * iOS state.
 */
package com.torlelin.appium;

import java.util.ArrayList;
import java.util.List;
import java.util.function.Function;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

class STXPathTransformers {

    interface STXPathTransformer {
        String transform(String xpath);
    }

    /**
     * Apply regular expression pattern with a group 1 in it
     *
     * @param xpath       xpath expression to apply pattern group regex to
     * @param pGroup1     regular expression pattern with group 1 in it
     * @param groupMapper function that maps group 1 capture to a value
     * @return transformed xpath expression
     */
    private static String mapGroup1(String xpath, Pattern pGroup1, Function<String, String> groupMapper) {
        Matcher m;
        m = pGroup1.matcher(xpath);
        List<String> classnames = new ArrayList<>();
        // ranges holds 0, then each capture's start and end, then the input length, so consecutive
        // pairs delimit the unchanged text between captures; with no match the only part is the
        // whole input, returned as is.
        List<Integer> ranges = new ArrayList<>();
        ranges.add(0);
        while (m.find()) {
            classnames.add(m.group(1));
            ranges.add(m.start(1));
            ranges.add(m.end(1));
        }
        ranges.add(xpath.length());
        List<String> parts = new ArrayList<>();
        // Example: captures "a" at 2-3 and "b" at 4-5 in "//a/b" give ranges 0,2,3,4,5,5 and parts
        // "//", "/", "".
        for (int i = 0; i < ranges.size() - 1; i += 2) {
            parts.add(xpath.substring(ranges.get(i), ranges.get(i + 1)));
        }

        StringBuffer sb = new StringBuffer();
        for (int i = 0; i < classnames.size(); i++) {
            sb.append(parts.get(i));
            sb.append(groupMapper.apply(classnames.get(i)));
        }
        // There is always one more part than captures, so the text after the last capture is
        // appended here.
        sb.append(parts.get(parts.size() - 1));
        return sb.toString();
    }

    /**
     * Renames an attribute referenced with <code>@originalName</code> in an XPath expression
     * to <code>newName</code>.
     */
    static class STXPathAttributesTransformer implements STXPathTransformer {

        private final String newName;
        Pattern p1 = null;

        STXPathAttributesTransformer(String originalName, String newName) {
            this.newName = newName;
            // Only the name sits in group 1, so the "@" is kept and just the name is swapped;
            // originalName is inserted into the regex source as given.
            p1 = Pattern.compile(String.format("@(%s)", originalName));
        }

        @Override
        public String transform(String xpath) {
            xpath = mapGroup1(xpath, p1, (xp) -> newName);

            return xpath;
        }
    }

    /**
     * Replaces element names in path steps with a wildcard step that matches on the
     * class attribute (native) or the nodeName attribute (web, case-insensitive).
     */
    static class STXPathClassNameTransformer implements STXPathTransformer {

        private final String mAttributeName;
        private final boolean mIsWeb;

        STXPathClassNameTransformer(String context) {
            mIsWeb = STContext.isWeb(context);
            mAttributeName = mIsWeb ? "nodeName" : "class";
        }

        private String mapper(String classname) {
            if (mIsWeb)
                return String.format("*[cmd:matches(@%s,'(?i)%s')]", mAttributeName, classname);

            return "*[@" + mAttributeName + "='" + classname + "']";
        }

        @Override
        public String transform(String xpath) {
            Pattern p1 = Pattern.compile("\\/+([^\\/*]+?)(?=[\\[\\/])");
            Pattern p2 = Pattern.compile("\\/([^\\/'*\"]*?)$");

            xpath = mapGroup1(xpath, p1, (exp) -> mapper(exp));
            xpath = mapGroup1(xpath, p2, (exp) -> mapper(exp));
            return xpath;
        }
    }

    private static STXPathTransformer tClassname = null;
    private static final STXPathTransformer tIosValueToPlaceholder = new STXPathAttributesTransformer("value", "placeholder");
    private static final STXPathTransformer tIosNameToText = new STXPathAttributesTransformer("name", "text");
    private static final STXPathTransformer tIosVisibleToOnScreen = new STXPathAttributesTransformer("visible", "onScreen");
    private static STXPathTransformer tIosTypeToClass = null;

    public static String transformAndroid(String context, String xpath) {
        tClassname = new STXPathClassNameTransformer(context);
        xpath = tClassname.transform(xpath);
        return xpath;
    }

    public static String transformIOS(STiOSState iosState, String context, String xpath) {
        // Rebuilt on each call because the target name depends on iosState: class under
        // UIAutomation, XCElementType otherwise.
        tIosTypeToClass = new STXPathAttributesTransformer("type", iosState.isUIAutomation() ? "class" : "XCElementType");

        // Element names are mapped before the renames, which act only on names directly after "@".
        if (iosState.isUIAutomation()) {
            xpath = new STXPathClassNameTransformer(context).transform(xpath);
        }
        // A plain case-insensitive comparison with "WEB", separate from the STContext.isWeb check
        // used by the element-name rewrite.
        if (!"WEB".equalsIgnoreCase(context))
            xpath = tIosNameToText.transform(xpath);
        xpath = tIosValueToPlaceholder.transform(xpath);
        xpath = tIosTypeToClass.transform(xpath);
        xpath = tIosVisibleToOnScreen.transform(xpath);
        return xpath;
    }
}

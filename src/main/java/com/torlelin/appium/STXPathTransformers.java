package com.torlelin.appium;

import java.util.ArrayList;
import java.util.List;
import java.util.function.Function;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

class STXPathTransformers {
    /**
     * Each implementation takes and returns the whole xpath and calls methods on it, so the xpath
     * must not be null.
     */
    interface STXPathTransformer {
        String transform(String xpath);
    }

    static class STXPathResourceIdTransformer implements STXPathTransformer {
        @Override
        public String transform(String xpath) {
            // Strip the package prefix from quoted ids:
            // 'com.myapp:id/x' -> 'x'
            xpath = xpath.replaceAll("'[^']*:id/", "'");
            xpath = xpath.replaceAll("\"[^\"]*:id/", "\"");
            // Note: we do not handle any other possible substring internally
            // defined by the user.
            xpath = xpath.replaceAll("@resource-id", "@id");
            return xpath;
        }
    }


    static class STXPathContentDescriptionTransformer implements STXPathTransformer {
        @Override
        public String transform(String xpath) {
            // Replace '@content-desc' with '@contentDescription'
            xpath = xpath.replaceAll("@content-desc", "@contentDescription");
            return xpath;
        }
    }

    /**
     * Replaces capture group 1 of every match with the mapper's result and keeps all other text,
     * including the parts of a match that lie outside the group. With no match, the xpath is
     * returned unchanged.
     */
    private static String mapGroup1(String xpath, Pattern pGroup1, Function<String, String> mapper) {
        Matcher m = pGroup1.matcher(xpath);

        // For every match in this xpath string, our pattern has 1 capturing
        // group which we extract. There may be multiple matches, that is why
        // we use a list to hold all of them.
        final List<String> classnames = new ArrayList<>();
        // The list starts with 0, then holds the [start, end] of every match's
        // group, and ends with the xpath length. Each pair (ranges[2k],
        // ranges[2k + 1]) is thus the range of the text between matches.
        final List<Integer> ranges = new ArrayList<>();

        ranges.add(0);
        while (m.find()) {
            classnames.add(m.group(1));
            ranges.add(m.start(1));
            ranges.add(m.end(1));
        }
        ranges.add(xpath.length());

        // Here we break up the xpath into the substrings that lie between
        // the matched groups, using the ranges recorded above.
        final List<String> parts = new ArrayList<>();
        // ranges has 2 + 2*matches entries, so parts always has one more element than classnames.
        // For two matches ranges is [0, s1, e1, s2, e2, len].
        for (int i = 0; i < ranges.size() - 1; i += 2) {
            parts.add(xpath.substring(ranges.get(i), ranges.get(i + 1)));
        }

        final StringBuffer sb = new StringBuffer();
        for (int i = 0; i < classnames.size(); i++) {
            // We insert the i-th substring, then the i-th mapped group.
            sb.append(parts.get(i));
            sb.append(mapper.apply(classnames.get(i)));
        }
        // Finally, attach the last portion of the xpath, the part after the
        // last match in the xpath.
        sb.append(parts.get(parts.size() - 1));
        // Done
        return sb.toString();
    }

    static class STXPathClassNameTransformer implements STXPathTransformer {
        private final String mAttributeName;

        STXPathClassNameTransformer(String context) {
            // The match ignores case; any other context, including null, selects the class
            // attribute.
            mAttributeName = "WEB".equalsIgnoreCase(context) ? "nodeName" : "class";
        }

        private String mapper(String classname) {
            // This guy will swap the class name part of the xpath as follows
            //   '/Button/' -> '/*[@class='Button']/'
            //   '/Button[' -> '/*[@class='Button'][
            return "*[@" + mAttributeName + "='" + classname + "']";
        }

        @Override
        public String transform(String xpath) {
            // Matches one or more slashes, followed by a class name without
            // slashes or '*', followed by, but not taking, a '/' or '['. For example:
            //   '//Button/TextView[1]' --> '//*[@class='Button']/*[@class='TextView'][1]'.
            Pattern p1 = Pattern.compile("\\/+([^\\/*]+?)(?=[\\[\\/])");
            // Matches the last class name, after the last slash, when it
            // contains no quotes. For example:
            // /Button --> '/*[@class='Button']'.
            Pattern p2 = Pattern.compile("\\/([^\\/'\"]*?)$");
            // We apply the rules
            xpath = mapGroup1(xpath, p1, exp -> mapper(exp));
            xpath = mapGroup1(xpath, p2, exp -> mapper(exp));
            return xpath;
        }
    }

    static class STXPathAttributesTransformer implements STXPathTransformer {
        private final String originalName;
        private final String newName;
        Pattern p1 = null;

        STXPathAttributesTransformer(String originalName, String newName) {
            this.originalName = originalName;
            this.newName = newName;
            // mapGroup1 replaces only the captured attribute name and keeps the text around it.
            p1 = Pattern.compile(String.format("@(%s)", originalName));
        }

        @Override
        public String transform(String xpath) {
            xpath = mapGroup1(xpath, p1, xp -> newName);
            return xpath;
        }
    }

    private static final STXPathTransformer tContentDesc = new STXPathContentDescriptionTransformer();
    private static final STXPathTransformer tResourceId = new STXPathResourceIdTransformer();
    private static final STXPathTransformer tIosLabelToText = new STXPathAttributesTransformer("label", "text");
    private static final STXPathTransformer tIosValueToPlaceholder = new STXPathAttributesTransformer("value", "placeholder");
    private static final STXPathTransformer tIosNameToText = new STXPathAttributesTransformer("name", "text");
    private static final STXPathTransformer tIosVisibleToOnScreen = new STXPathAttributesTransformer("visible", "onScreen");
    private static final STXPathTransformer tIosTypeToClass = new STXPathAttributesTransformer("type", "class");

    public static String transformAndroid(String context, String xpath) {
        // Perform transformations on xpath.
        // It's important to note that these transformations are dependent!
        // Changing the order of application may yield different (bad) results.
        xpath = tContentDesc.transform(xpath);
        xpath = tResourceId.transform(xpath);
        // Built on each call because the attribute name depends on the context.
        STXPathTransformer tClassname = new STXPathClassNameTransformer(context);
        return tClassname.transform(xpath);
    }

    public static String transformIOS(String xpath) {
        // On iOS only attribute renames apply; both label and name become text.
        xpath = tIosLabelToText.transform(xpath);
        xpath = tIosNameToText.transform(xpath);
        xpath = tIosValueToPlaceholder.transform(xpath);
        xpath = tIosTypeToClass.transform(xpath);
        return tIosVisibleToOnScreen.transform(xpath);
    }

}

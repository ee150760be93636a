/*
 * Stand-in for the client library of the device automation server (com.torlelin.client.Client),
 * which can't be had here, nor the server and the phones behind it. It opens no connection: every
 * command is answered from the devices file named by the system property "stub.devices" (default
 * stubs/devices.xml) and from what earlier commands changed on the bound device.
 */
package com.torlelin.client;

import com.torlelin.client.log.ILogger;
import com.torlelin.client.log.Level;

import java.awt.image.BufferedImage;
import java.io.File;
import java.io.IOException;
import java.io.StringWriter;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.stream.Collectors;

import javax.imageio.ImageIO;
import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.transform.OutputKeys;
import javax.xml.transform.Transformer;
import javax.xml.transform.TransformerFactory;
import javax.xml.transform.dom.DOMSource;
import javax.xml.transform.stream.StreamResult;
import javax.xml.xpath.XPathConstants;
import javax.xml.xpath.XPathFactory;

import org.jsoup.Jsoup;
import org.jsoup.parser.Parser;
import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

public class Client {
    private final String host;
    private final int port;
    private ILogger logger;
    private final List<String> commands = new ArrayList<>();
    private Map<String, Object> lastResult = new HashMap<>();
    private boolean released;
    private String reportFormat;
    private String reportDirectory;
    private String testName;

    // the bound device: its attributes, and its screen as a document of its own
    private Element device;
    private Document screen;
    private final Set<String> installed = new LinkedHashSet<>();
    private final Map<String, String> settings = new HashMap<>();
    private final List<String> history = new ArrayList<>();
    private int historyIndex;
    private String orientation;
    private String currentApp;
    private String currentActivity;
    private boolean locked;
    private Element focused;

    public Client(String host, int port, boolean useSessionID) {
        this.host = host;
        this.port = port;
    }

    /** Starts a command: refused after releaseClient, logged, listed for the report. */
    private void begin(String name, Object... args) {
        if (released) {
            throw new IllegalStateException("The client was released: " + name + " can't run");
        }
        String line = name + Arrays.stream(args)
                .map(a -> a instanceof String ? "\"" + a + "\"" : String.valueOf(a))
                .collect(Collectors.joining(", ", "(", ")"));
        commands.add(line);
        lastResult = new HashMap<>();
        if (logger != null) {
            logger.log(Level.DEBUG, host + ":" + port + " " + line, null);
        }
    }

    private String text(String text) {
        lastResult.put("text", text);
        return text;
    }

    private boolean found(boolean found) {
        lastResult.put("found", found);
        return found;
    }

    private Document screen() {
        if (screen == null) {
            throw new IllegalStateException("No device: call waitForDevice first");
        }
        return screen;
    }

    public void setLogger(ILogger logger) {
        this.logger = logger;
    }

    public void setProjectBaseDirectory(String projectBaseDirectory) {
        begin("setProjectBaseDirectory", projectBaseDirectory);
    }

    public void setReporter(String reportFormat, String reportDirectory, String testName) {
        begin("setReporter", reportFormat, reportDirectory, testName);
        this.reportFormat = reportFormat;
        this.reportDirectory = reportDirectory;
        this.testName = testName;
    }

    /**
     * This is only recorded: no later command here waits or times out, and the result map stays
     * empty, whereas the library applies the new timeout to later commands.
     */
    public void setDefaultTimeout(int newTimeout) {
        begin("setDefaultTimeout", newTimeout);
    }

    public Map<String, Object> getLastCommandResultMap() {
        return lastResult;
    }

    /** The first device of the devices file on which the query holds as an XPath predicate. */
    public String waitForDevice(String query, int timeout) {
        // The timeout is ignored: a query that no device matches fails at once, where the library
        // waits up to that timeout for a device.
        begin("waitForDevice", query, timeout);
        Element chosen;
        try {
            Document file = DocumentBuilderFactory.newInstance().newDocumentBuilder()
                    .parse(new File(System.getProperty("stub.devices", "stubs/devices.xml")));
            String path = "*".equals(query) ? "/devices/device" : "/devices/device[" + query + "]";
            chosen = (Element) XPathFactory.newInstance().newXPath().evaluate(path, file, XPathConstants.NODE);
        } catch (Exception e) {
            throw new IllegalStateException("Can't find a device for the query " + query + ": " + e.getMessage(), e);
        }
        if (chosen == null) {
            throw new IllegalStateException("No device matches the query " + query);
        }
        bind(chosen);
        return text(device.getAttribute("name"));
    }

    private void bind(Element chosen) {
        device = chosen;
        screen = newDocument();
        screen.appendChild(screen.importNode(children(device, "screen").get(0), true));
        installed.clear();
        children(device, "app").forEach(app -> installed.add(app.getAttribute("id")));
        settings.clear();
        history.clear();
        historyIndex = 0;
        for (Element s : children(device, "setting")) {
            settings.put(s.getAttribute("name"), s.getAttribute("value"));
        }
        for (Element html : elements(screen, "//html")) {
            // a web view's dump gives each node its name and its own text
            for (Element node : elements(html, "descendant-or-self::*")) {
                node.setAttribute("nodeName", node.getTagName());
                String own = ownText(node);
                if (!node.hasAttribute("text") && !own.isEmpty()) {
                    node.setAttribute("text", own);
                }
            }
            history.add(((Element) html.getParentNode()).getAttribute("url"));
        }
        orientation = "Portrait";
        locked = false;
        focused = null;
        currentApp = device.getAttribute("launcher");
        currentActivity = null;
    }

    public void setLocation(String latitude, String longitude) {
        // This is only recorded and checked for a bound device; the location state does not
        // change, unlike the library, which sets the device's location.
        begin("setLocation", latitude, longitude);
        screen();
    }

    public void clearLocation() {
        begin("clearLocation");
        screen();
    }

    public String capture(String name) {
        begin("capture", name);
        // Writes a blank image of the device's size instead of grabbing the device's screen as the
        // library does.
        String path = blankPng(name, Integer.parseInt(device().getAttribute("width")),
                Integer.parseInt(device.getAttribute("height")));
        lastResult.put("outFile", path);
        return text(path);
    }

    public String captureElement(String name, int x, int y, int width, int height, int similarity) {
        begin("captureElement", name, x, y, width, height, similarity);
        screen();
        String path = blankPng(name, width, height);
        lastResult.put(name, path);
        return text(path);
    }

    private static String blankPng(String name, int width, int height) {
        try {
            File file = File.createTempFile(name.replaceAll("\\W", "_") + "_", ".png");
            ImageIO.write(new BufferedImage(width, height, BufferedImage.TYPE_INT_RGB), "png", file);
            return file.getAbsolutePath();
        } catch (IOException e) {
            throw new IllegalStateException("Can't write the capture: " + e.getMessage(), e);
        }
    }

    /** Writes the commands run so far into the reporter's directory; null without a reporter. */
    public String generateReport() {
        begin("generateReport");
        if (reportDirectory == null) {
            return text(null);
        }
        File file = new File(reportDirectory, testName + "." + reportFormat);
        try {
            Files.createDirectories(file.getParentFile().toPath());
            String content;
            if ("xml".equalsIgnoreCase(reportFormat)) {
                Document report = newDocument();
                Element root = (Element) report.appendChild(report.createElement("report"));
                root.setAttribute("test", testName);
                root.setAttribute("device", device == null ? "" : device.getAttribute("name"));
                for (String command : commands) {
                    root.appendChild(report.createElement("command")).setTextContent(command);
                }
                content = serialize(root);
            } else {
                content = "Test: " + testName + "\n" + String.join("\n", commands) + "\n";
            }
            Files.write(file.toPath(), content.getBytes(StandardCharsets.UTF_8));
        } catch (IOException e) {
            throw new IllegalStateException("Can't write the report: " + e.getMessage(), e);
        }
        return text(file.getAbsolutePath());
    }

    public void releaseClient() {
        begin("releaseClient");
        released = true;
    }

    public void startStepsGroup(String caption) {
        begin("startStepsGroup", caption);
    }

    public void stopStepsGroup() {
        begin("stopStepsGroup");
    }

    /** Portrait and Landscape turn the screen, Power locks it, Unlock unlocks it, Home leaves the app. */
    public void deviceAction(String action) {
        begin("deviceAction", action);
        screen();
        switch (action) {
            case "Portrait":
            case "Landscape":
                orientation = action;
                break;
            case "Power":
                locked = true;
                break;
            case "Unlock":
                locked = false;
                break;
            case "Home":
                currentApp = device.getAttribute("launcher");
                currentActivity = null;
                break;
            default:
                break;
        }
    }

    private Element device() {
        screen();
        return device;
    }

    public String getProperty(String property) {
        begin("getProperty", property);
        return text("orientation".equals(property) ? orientation : device().getAttribute(property));
    }

    public void closeKeyboard() {
        begin("closeKeyboard");
        screen();
    }

    public void dragCoordinates(int x1, int y1, int x2, int y2, int time) {
        begin("dragCoordinates", x1, y1, x2, y2, time);
        screen();
    }

    public boolean pinch(boolean inside, int x, int y, int radius, boolean horizontal) {
        begin("pinch", inside, x, y, radius, horizontal);
        screen();
        return found(true);
    }

    public void shake() {
        begin("shake");
        screen();
    }

    /** Types into the element that has the focus; {ENTER} is the Enter key, not text. */
    public void sendText(String text) {
        begin("sendText", text);
        screen();
        if (focused != null && !"{ENTER}".equals(text)) {
            focused.setAttribute("text", focused.getAttribute("text") + text);
        }
    }

    public void click(String zone, String element, int index, int clickCount) {
        begin("click", zone, element, index, clickCount);
        focused = element(zone, element, index);
    }

    public void elementSendText(String zone, String element, int index, String text) {
        begin("elementSendText", zone, element, index, text);
        element(zone, element, index).setAttribute("text", text);
    }

    public String elementGetText(String zone, String element, int index) {
        begin("elementGetText", zone, element, index);
        Element found = element(zone, element, index);
        return text(found.hasAttribute("text") ? found.getAttribute("text") : found.getTextContent().trim());
    }

    /** The element's attribute of that name, null where it has none. */
    public String elementGetProperty(String zone, String element, int index, String property) {
        begin("elementGetProperty", zone, element, index, property);
        Element found = element(zone, element, index);
        return text(found.hasAttribute(property) ? found.getAttribute(property) : null);
    }

    public String[] getAllValues(String zone, String element, String property) {
        begin("getAllValues", zone, element, property);
        String[] values = locate(zone, element).stream().map(e -> e.getAttribute(property)).toArray(String[]::new);
        lastResult.put("textArray", values);
        return values;
    }

    /** One absolute XPath for each element that by ("xpath" or "css") and value find below the parent. */
    public String[] findElements(String zone, String parentXPath, String by, String value) {
        begin("findElements", zone, parentXPath, by, value);
        Element parent = parentXPath.isEmpty() ? null : element(zone, "xpath=" + parentXPath, 0);
        String[] xpaths = find(zone, parent, by, value).stream().map(Client::absoluteXPath).toArray(String[]::new);
        lastResult.put("textArray", xpaths);
        return xpaths;
    }

    private Element element(String zone, String locator, int index) {
        List<Element> found = locate(zone, locator);
        if (index >= found.size()) {
            throw new IllegalStateException("Element " + locator + " at index " + index + " wasn't found in zone " + zone);
        }
        return found.get(index);
    }

    private List<Element> locate(String zone, String locator) {
        String[] parts = locator.split("=", 2);
        if (parts.length < 2 || !(parts[0].equals("xpath") || parts[0].equals("css"))) {
            throw new IllegalArgumentException("Not an xpath= or css= locator: " + locator);
        }
        return find(zone, null, parts[0], parts[1]);
    }

    /** The matches below the parent, and for the WEB zone inside the html only. */
    private List<Element> find(String zone, Element parent, String by, String value) {
        Node context = parent == null ? screen() : parent;
        List<Element> found;
        if ("xpath".equals(by)) {
            found = elements(context, value);
        } else if ("css".equals(by)) {
            found = css(parent == null ? screen.getDocumentElement() : parent, value.replaceAll("^'|'$", ""));
        } else {
            throw new IllegalArgumentException("Unknown locator kind: " + by);
        }
        boolean web = "WEB".equalsIgnoreCase(zone);
        return found.stream()
                .filter(e -> parent == null || (e != parent && isBelow(e, parent)))
                .filter(e -> !web || html(e) != null)
                .collect(Collectors.toList());
    }

    /** Selects with jsoup in a copy of the subtree, and walks the same child indexes back here. */
    private static List<Element> css(Element root, String selector) {
        org.jsoup.nodes.Element copy = Jsoup.parse(serialize(root), "", Parser.xmlParser()).child(0);
        List<Element> result = new ArrayList<>();
        for (org.jsoup.nodes.Element match : copy.select(selector)) {
            List<Integer> path = new ArrayList<>();
            for (org.jsoup.nodes.Element e = match; e != copy; e = e.parent()) {
                path.add(0, e.elementSiblingIndex());
            }
            Element e = root;
            for (int i : path) {
                e = children(e, null).get(i);
            }
            result.add(e);
        }
        return result;
    }

    private static boolean isBelow(Node node, Node ancestor) {
        for (Node n = node; n != null; n = n.getParentNode()) {
            if (n == ancestor) {
                return true;
            }
        }
        return false;
    }

    private static Element html(Node node) {
        for (Node n = node; n instanceof Element; n = n.getParentNode()) {
            if ("html".equals(n.getNodeName())) {
                return (Element) n;
            }
        }
        return null;
    }

    private static String absoluteXPath(Element element) {
        StringBuilder path = new StringBuilder();
        for (Node n = element; n instanceof Element; n = n.getParentNode()) {
            int index = 1;
            for (Node s = n.getPreviousSibling(); s != null; s = s.getPreviousSibling()) {
                if (s.getNodeName().equals(n.getNodeName())) {
                    index++;
                }
            }
            path.insert(0, "/" + n.getNodeName() + "[" + index + "]");
        }
        return path.toString();
    }

    /** NATIVE and Non-Instrumented give the screen, WEB its html page. */
    public String getVisualDump(String type) {
        begin("getVisualDump", type);
        if ("WEB".equalsIgnoreCase(type)) {
            return text(html());
        }
        if (!"NATIVE".equalsIgnoreCase(type) && !"Non-Instrumented".equalsIgnoreCase(type)) {
            throw new IllegalArgumentException("Unknown dump type: " + type);
        }
        return text(serialize(screen().getDocumentElement()));
    }

    private String html() {
        List<Element> pages = elements(screen(), "//html");
        if (pages.isEmpty()) {
            throw new IllegalStateException("No web view on the screen");
        }
        return serialize(pages.get(0));
    }

    public String hybridGetHtml(String webViewLocator, int index) {
        begin("hybridGetHtml", webViewLocator, index);
        return text(html());
    }

    /** Runs the scripts a driver sends for the page's address, title and history; no other JavaScript. */
    public String hybridRunJavascript(String webViewLocator, int index, String script) {
        begin("hybridRunJavascript", webViewLocator, index, script);
        html();
        switch (script.trim()) {
            case "var result = document.URL":
                return text(history.get(historyIndex));
            case "var result = document.title":
                return text(elements(screen, "//html/head/title").stream().map(Node::getTextContent).findFirst().orElse(""));
            case "window.history.back()":
                historyIndex = Math.max(0, historyIndex - 1);
                return text("");
            case "window.history.forward()":
                historyIndex = Math.min(history.size() - 1, historyIndex + 1);
                return text("");
            default:
                throw new UnsupportedOperationException("The stand-in runs no JavaScript: " + script);
        }
    }

    /** chrome:URL and safari:URL open the page; anything else starts an installed app, or package/activity. */
    public void launch(String activityURL, boolean instrument, boolean stopIfRunning) {
        begin("launch", activityURL, instrument, stopIfRunning);
        screen();
        String[] browser = activityURL.split(":", 2);
        if (browser[0].equals("chrome") || browser[0].equals("safari")) {
            html();
            history.subList(historyIndex + 1, history.size()).clear();
            history.add(browser[1]);
            historyIndex = history.size() - 1;
            currentApp = browser[0].equals("chrome") ? "com.android.chrome" : "com.apple.mobilesafari";
            currentActivity = null;
            return;
        }
        String[] app = activityURL.replace("cloud:", "").split("/", 2);
        if (!installed.contains(app[0])) {
            throw new IllegalStateException("Application " + app[0] + " is not installed");
        }
        currentApp = app[0];
        currentActivity = app.length > 1 ? app[1] : null;
    }

    /** Installs the app whose id is the file name without its extension. */
    public boolean install(String path, boolean instrument, boolean keepData) {
        begin("install", path, instrument, keepData);
        screen();
        String name = new File(path.replace("cloud:", "")).getName();
        installed.add(name.contains(".") ? name.substring(0, name.lastIndexOf('.')) : name);
        return found(true);
    }

    public boolean uninstall(String application) {
        begin("uninstall", application);
        screen();
        return found(installed.remove(application));
    }

    public String getInstalledApplications() {
        begin("getInstalledApplications");
        screen();
        return text(String.join("\n", installed));
    }

    public boolean applicationClose(String packageName) {
        begin("applicationClose", packageName);
        screen();
        String app = packageName.replace("cloud:", "");
        if (app.equals(currentApp)) {
            currentApp = device.getAttribute("launcher");
            currentActivity = null;
        }
        return found(installed.contains(app));
    }

    public String getCurrentApplicationName() {
        begin("getCurrentApplicationName");
        screen();
        return text(currentApp);
    }

    /** Answers the Android shell commands a driver sends, in Android's own output format. */
    public String run(String command) {
        begin("run", command);
        screen();
        String cmd = command.trim();
        if (cmd.startsWith("adb shell ")) {
            cmd = cmd.substring("adb shell ".length()).trim().replaceAll("^\"|\"$", "");
        }
        String[] words = cmd.split("\\s+");
        if (cmd.startsWith("am start")) {
            return text(amStart(words));
        } else if (cmd.startsWith("adb push ") && words.length == 4) {
            File local = new File(words[2]);
            return text(local.isFile()
                    ? words[2] + ": 1 file pushed. (" + local.length() + " bytes in 0.001s)"
                    : "adb: error: cannot stat '" + words[2] + "': No such file or directory");
        } else if (cmd.startsWith("settings get global ") && words.length == 4) {
            return text(settings.getOrDefault(words[3], "null"));
        } else if (cmd.startsWith("settings put global ") && words.length == 5) {
            settings.put(words[3], words[4]);
        } else if (cmd.startsWith("dumpsys window")) {
            return text(dumpsysWindow(words[words.length - 1]));
        } else if (cmd.equals("service call statusbar 1")) {
            return text("Result: Parcel(00000000    '....')");
        }
        return text("");
    }

    private String amStart(String[] words) {
        StringBuilder out = new StringBuilder();
        StringBuilder intent = new StringBuilder("Starting: Intent {");
        String component = null;
        for (int i = 2; i < words.length; i++) {
            if (words[i].equals("-S")) {
                out.append("Stopping: ").append(currentApp).append('\n');
            } else if (i + 1 < words.length && words[i].matches("-[nacf]")) {
                String value = words[++i];
                String key = words[i - 1].equals("-n") ? "cmp" : words[i - 1].equals("-a") ? "act"
                        : words[i - 1].equals("-c") ? "cat" : "flg";
                intent.append(' ').append(key).append('=').append(key.equals("cat") ? "[" + value + "]" : value);
                component = key.equals("cmp") ? value : component;
            }
        }
        if (component != null) {
            String[] app = component.split("/", 2);
            if (!installed.contains(app[0]) || app.length < 2) {
                return "Error type 3\nError: Activity class {" + component + "} does not exist.";
            }
            currentApp = app[0];
            currentActivity = app[1];
        }
        return out.append(intent).append(" }").toString();
    }

    private String dumpsysWindow(String field) {
        switch (field) {
            case "mFocusedApp":
                return currentActivity == null ? "mFocusedApp=null"
                        : "  mFocusedApp=AppWindowToken{41d3c7c8 token=Token{41b7ffc0 ActivityRecord{41b7fa10 u0 "
                        + currentApp + "/" + currentActivity + " t2}}}";
            case "mShowingLockscreen":
                return "    mShowingLockscreen=" + locked + " mShowingDream=false mDreamingLockscreen=false";
            case "mCurrentFocus":
                return "  mCurrentFocus=Window{41c8e3b8 u0 "
                        + (locked ? "StatusBar" : currentApp + (currentActivity == null ? "" : "/" + currentActivity)) + "}";
            case "mScreenOnFully":
                return "    mScreenOnEarly=" + !locked + " mScreenOnFully=" + !locked;
            default:
                return "";
        }
    }

    private static List<Element> elements(Node context, String xpath) {
        try {
            NodeList nodes = (NodeList) XPathFactory.newInstance().newXPath().evaluate(xpath, context, XPathConstants.NODESET);
            List<Element> result = new ArrayList<>();
            for (int i = 0; i < nodes.getLength(); i++) {
                if (nodes.item(i) instanceof Element) {
                    result.add((Element) nodes.item(i));
                }
            }
            return result;
        } catch (Exception e) {
            throw new IllegalArgumentException("Bad xpath " + xpath + ": " + e.getMessage(), e);
        }
    }

    /** The element children of node, all of them or those of one name. */
    private static List<Element> children(Node node, String name) {
        List<Element> result = new ArrayList<>();
        for (Node n = node.getFirstChild(); n != null; n = n.getNextSibling()) {
            if (n instanceof Element && (name == null || name.equals(n.getNodeName()))) {
                result.add((Element) n);
            }
        }
        return result;
    }

    private static String ownText(Element element) {
        StringBuilder text = new StringBuilder();
        for (Node n = element.getFirstChild(); n != null; n = n.getNextSibling()) {
            if (n.getNodeType() == Node.TEXT_NODE) {
                text.append(n.getNodeValue());
            }
        }
        return text.toString().trim();
    }

    private static Document newDocument() {
        try {
            return DocumentBuilderFactory.newInstance().newDocumentBuilder().newDocument();
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }

    private static String serialize(Node node) {
        try {
            Transformer transformer = TransformerFactory.newInstance().newTransformer();
            transformer.setOutputProperty(OutputKeys.METHOD, "xml");
            transformer.setOutputProperty(OutputKeys.OMIT_XML_DECLARATION, "yes");
            StringWriter out = new StringWriter();
            transformer.transform(new DOMSource(node), new StreamResult(out));
            return out.toString();
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }
}

package org.cocos2dx.javascript;

import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

import java.io.InputStream;
import java.util.HashMap;
import java.util.Map;

import javax.xml.parsers.DocumentBuilderFactory;

import org.cocos2dx.util.Log;

public class XMLParser {
    /**
     * The root element's children by name: an element with child elements becomes a Map of the same
     * kind, any other its trimmed text. A file that can't be parsed gives an empty map.
     */
    public static Map<String, Object> parseXML(InputStream in) {
        try {
            return children(DocumentBuilderFactory.newInstance().newDocumentBuilder().parse(in).getDocumentElement());
        } catch (Exception e) {
            Log.e("XMLParser", "parseXML:" + e);
            return new HashMap<>();
        }
    }

    private static Map<String, Object> children(Element parent) {
        Map<String, Object> map = new HashMap<>();
        NodeList nodes = parent.getChildNodes();
        for (int i = 0; i < nodes.getLength(); i++) {
            if (nodes.item(i).getNodeType() != Node.ELEMENT_NODE) {
                continue;
            }
            Element child = (Element) nodes.item(i);
            boolean hasElements = child.getElementsByTagName("*").getLength() > 0;
            map.put(child.getTagName(), hasElements ? children(child) : child.getTextContent().trim());
        }
        return map;
    }
}

/*
 * Parses an XML string with the DOM API into a map from each direct child element of the root to
 * the text of that child's first node. parseOrNull builds a parser and returns it only when the
 * input is non-empty and parsing succeeds, and getValueOr then reads the map with a fallback.
 * Deeper nesting is not walked.
 */
package app.config.store;

import android.text.TextUtils;

import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.util.HashMap;

import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.parsers.ParserConfigurationException;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;
import org.xml.sax.SAXException;

public class DomConfigParser
{
    /**
     * Filled by parseXml; a repeated element name overwrites the earlier entry, so the last one in
     * document order wins.
     */
    public final HashMap<String, String> values = new HashMap<>();


    public static DomConfigParser parseOrNull(String str)
    {
        // Null or empty input returns null without attempting a parse.
        if( TextUtils.isEmpty(str) ) return null;

        DomConfigParser parser = new DomConfigParser();

        // A failed parse yields null, so a non-null result has always passed through a successful
        // parseXml.
        return !parser.parseXml(str) ? null : parser;
    }


    public String getValueOr(String key, String defValue)
    {
        // containsKey is tested instead of a null get, so a key mapped to null returns null rather
        // than defValue.
        if( values.containsKey(key) )
        {
            defValue = values.get(key);
        }
        return defValue;
    }


    public final boolean parseXml(String xmlText)
    {
        DocumentBuilderFactory instance = DocumentBuilderFactory.newInstance();
        // 禁止 DOCTYPE，防止外部实体注入；不支持该特性的解析器保持原样
        try
        {
            instance.setFeature("http://apache.org/xml/features/disallow-doctype-decl", true);
        }
        catch(ParserConfigurationException ignored)
        {
        }
        try
        {
            Document doc = instance.newDocumentBuilder()
                                   .parse(new ByteArrayInputStream(xmlText.getBytes()));
            Element element = doc.getDocumentElement();
            if( element != null )
            {
                NodeList nodeList = element.getChildNodes();
                for(int i = 0; i < nodeList.getLength(); ++i)
                {
                    Node node = nodeList.item(i);
                    // Type 1 is Node.ELEMENT_NODE, so whitespace, text and comment nodes between
                    // the children are skipped.
                    if( node != null && node.getNodeType() == 1 )
                    {
                        Element node2 = (Element) node;
                        // Only the first child's value is kept: for <a>x</a> the entry is a→x, an
                        // empty <a/> has no child and is left out, and an element whose first
                        // child is another element stores a null value.
                        if( node2.getFirstChild() != null )
                        {
                            values.put(node2.getNodeName(), node2.getFirstChild()
                                                                 .getNodeValue());
                        }
                    }
                }
            }
        }
        catch(ParserConfigurationException | SAXException | IOException e)
        {
            e.printStackTrace();
            // Parse errors surface as false, which parseOrNull turns into null.
            return false;
        }
        return true;
    }
}

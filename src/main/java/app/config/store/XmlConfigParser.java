/*
 * Pull-parses an XML config string into three results: a map of tag texts read inside one marker
 * element, a list of items split from one tag's text, and a list of one attribute's values taken
 * from another tag. Passing the same string as the previous call returns at once and leaves the
 * earlier results in place. Each new parse clears the old results first. lastXml is recorded even
 * when parsing throws partway, so the same malformed string is not parsed again on a repeat call.
 */
package app.config.store;

import android.util.Xml;

import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;

import app.strings.StringDecoder;
import app.strings.StringDecryptor;

public class XmlConfigParser
{
    /**
     * Stays null unless the marker start tag that enables is_readable is seen, so callers must
     * check it for null.
     */
    public HashMap<String, String> attributes;

    /**
     * Appended to, so several matching tags accumulate their pieces in document order.
     */
    public final ArrayList<String> listItems = new ArrayList<>();

    /**
     * Gets one entry per matching tag that carries the attribute; tags without the attribute add
     * nothing.
     */
    public final ArrayList<String> attributeValues = new ArrayList<>();

    // cache
    public String lastXml;


    public void parse(String str)
    {
        String last_xml = lastXml;
        // Identical input returns immediately; a null str passes this check and then throws
        // NullPointerException at getBytes.
        if( last_xml != null && last_xml.equals(str) ) return;

        // These carry the current list container and the last attribute-bearing element across
        // separate START_TAG and END_TAG events.
        ArrayList<AttributeHolder> tmp_list = null;
        AttributeHolder holder = null;

        // Cleared before parsing so a new or partial parse never mixes with results from the
        // previous string.
        attributes = null;
        listItems.clear();
        attributeValues.clear();

        XmlPullParser xml = Xml.newPullParser();
        ByteArrayInputStream bis = new ByteArrayInputStream(str.getBytes());
        // 为 true 时，子标签的文本写入 attributes
        boolean is_readable = false;

        try
        {
            // The second argument names the input encoding.
            xml.setInput(bis, StringDecryptor.decrypt2(new byte[]{}, 89));

            int event_type = xml.getEventType();
            // nextText calls below leave the parser on the element's END_TAG, and next() then
            // moves past it, so the switch never sees those end tags.
            for(; event_type != XmlPullParser.END_DOCUMENT; event_type = xml.next() )
            {
                switch (event_type)
                {
                    case XmlPullParser.START_TAG:

                        String tag = xml.getName();

                        // Each of the five container tags starts a fresh list and discards any
                        // list begun earlier.
                        if (StringDecoder.decode(new byte[]{}, 147).equals(tag))
                        {
                            tmp_list = new ArrayList<>();
                        }
                        else
                        if (StringDecoder.decode(new byte[]{}, 146).equals(tag))
                        {
                            tmp_list = new ArrayList<>();
                        }
                        else
                        if (StringDecryptor.decrypt2(new byte[]{}, 217).equals(tag))
                        {
                            tmp_list = new ArrayList<>();
                        }
                        else
                        if (StringDecryptor.decrypt2(new byte[]{}, 92).equals(tag))
                        {
                            tmp_list = new ArrayList<>();
                        }
                        else
                        if (StringDecryptor.decrypt2(new byte[]{}, 58).equals(tag))
                        {
                            tmp_list = new ArrayList<>();
                        }
                        else
                        if (StringDecoder.decode(new byte[]{}, 248).equals(tag))
                        {
                            // Copies every attribute of this element into a name-to-value map for
                            // the holder.
                            HashMap<String, String> map = new HashMap<>();
                            int count = xml.getAttributeCount();
                            for (int i = 0; i < count; i++)
                            {
                                map.put(xml.getAttributeName(i), xml.getAttributeValue(i));
                            }
                            holder = new AttributeHolder(map);
                        }
                        else
                        if (StringDecryptor.decrypt2(new byte[]{}, 94).equals(tag))
                        {
                            // Opens the readable section. This branch comes before the later tag
                            // checks, so inside the section every other tag, including the
                            // split-list and attribute tags, is stored as text. The container and
                            // holder tags are still matched first.
                            attributes = new HashMap<>();
                            is_readable = true;
                        }
                        else if (is_readable)
                        {
                            // For <name>abc</name> this stores name→abc. An element with child
                            // elements makes nextText throw XmlPullParserException, which ends the
                            // whole parse.
                            String value = xml.nextText();
                            attributes.put(tag, value);
                        }
                        else
                        if (StringDecoder.decode(new byte[]{}, 155).equals(tag))
                        {
                            String value = xml.nextText();
                            // Empty text adds nothing. Otherwise every piece between separators is
                            // appended, including empty inner pieces, while String.split drops
                            // trailing empty ones.
                            if( value.length() > 0 )
                            {
                                String[] split = value.split(StringDecryptor.decrypt2(new byte[]{}, 252));
                                if( split.length > 0 ) Collections.addAll(listItems, split);
                            }
                        }
                        else
                        if (StringDecryptor.decrypt2(new byte[]{}, 68).equals(tag))
                        {
                            // Reads one attribute with no namespace; null means it is absent and
                            // nothing is added.
                            String value = xml.getAttributeValue(null, StringDecoder.decode(new byte[]{}, 85));
                            if (value != null) attributeValues.add(value);
                        }
                        break;

                    case XmlPullParser.END_TAG:

                        String end_tag = xml.getName();

                        // The closing tag appends the latest holder to the current list. holder
                        // may be null if no attribute tag came first, and the same holder is
                        // appended again if several closings follow it.
                        if( StringDecryptor.decrypt2(new byte[]{}, 194).equals(end_tag) )
                        {
                            if( tmp_list != null )
                            {
                                tmp_list.add(holder);
                            }
                        }
                        else
                        if( StringDecoder.decode(new byte[]{}, 67).equals(end_tag) )
                        {
                            // Ends the readable section, so later tags are matched against the
                            // list and attribute tags again.
                            is_readable = false;
                        }
                        break;
                }
            }
        }
        catch (XmlPullParserException | IOException e)
        {
            // Errors stop the parse but keep whatever was collected before the failure.
            e.printStackTrace();
        }

        lastXml = str;
    }
}

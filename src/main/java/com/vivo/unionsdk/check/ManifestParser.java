/*
 * Reads a manifest-style XML stream with a pull parser and fills a ManifestInfo with the
 * components, intent filters, meta-data entries, permissions and policies it declares. The single
 * static method walks start tags in document order. It keeps the last component and the last
 * intent filter it created, so later child tags attach to them. Several tags are recorded only
 * when a flag attribute reads false through Helpers.stringToBoolean with true as its second
 * argument. Any failure while parsing is logged and ends the walk, and the partly filled result is
 * still returned.
 */
package com.vivo.unionsdk.check;

import android.content.Context;
import android.content.IntentFilter;
import android.text.TextUtils;
import android.util.Xml;

import com.vivo.unionsdk.utils.Helpers;
import com.vivo.unionsdk.utils.LOG;

import java.io.IOException;
import java.io.InputStream;

import app.strings.StringDecoder;
import obfuscation.runtime.strings.codec.impl.TextDecoder;

import org.xmlpull.v1.XmlPullParser;

public class ManifestParser {
    /**
     * Returns null only for a null stream; otherwise it closes the stream before returning,
     * whether or not parsing succeeded.
     */
    public static ManifestInfo parseManifest(Context context, InputStream inputStream) {
        if (inputStream == null) {
            return null;
        }
        ManifestInfo manifestInfo = new ManifestInfo();
        try {
            XmlPullParser newPullParser = Xml.newPullParser();
            newPullParser.setInput(inputStream, StringDecoder.decode(new byte[]{}, 245));
            int eventType = newPullParser.getEventType();
            // componentBase2 holds whatever was opened most recently, and intentFilter the most
            // recent filter; end tags are never examined, so a child tag attaches to these
            // regardless of where its real parent ends.
            ComponentBase componentBase2 = null;
            IntentFilter intentFilter = null;
            // 1 is END_DOCUMENT, 2 is START_TAG
            while (eventType != 1) {
                // Read on every event and may be null for non-tag events, which is harmless
                // because each comparison calls equals on the constant, not on the name.
                String name = newPullParser.getName();
                if (eventType == 2) {
                    if (TextDecoder.decode(new byte[]{}, 33).equals(name)) {
                        String attributeValue = newPullParser.getAttributeValue(null, TextDecoder.decode(new byte[]{}, 211));
                        if (!TextUtils.isEmpty(attributeValue)) {
                            // Replaces each occurrence of a fixed token with the host package
                            // name; a null or empty name skips this and reaches IntentComponent
                            // unchanged.
                            attributeValue = attributeValue.replace(TextDecoder.decode(new byte[]{}, 38), context.getPackageName());
                        }
                        IntentComponent intentComponent = new IntentComponent(attributeValue);
                        // When the flag reads false the entry goes to the hidden list and no theme
                        // is looked up; otherwise it is listed normally and its theme resolved.
                        if (!Helpers.stringToBoolean(newPullParser.getAttributeValue(null, StringDecoder.decode(new byte[]{}, 252)), true)) {
                            manifestInfo.addHiddenActivity(intentComponent);
                        } else {
                            manifestInfo.addActivity(intentComponent);
                            String attributeValue2 = newPullParser.getAttributeValue(null, StringDecoder.decode(new byte[]{}, 177));
                            String substring;
                            int identifier;
                            // Resource name is the part after the last separator
                            if (!TextUtils.isEmpty(attributeValue2)
                                    && !TextUtils.isEmpty(substring = attributeValue2.substring(attributeValue2.lastIndexOf(TextDecoder.decode(new byte[]{}, 254)) + 1, attributeValue2.length()))) {
                                // If the separator is absent, lastIndexOf gives -1 and the
                                // substring starts at 0, so the whole value becomes the resource
                                // name; getIdentifier yields 0 when no such resource exists,
                                // matching the value used for an empty attribute.
                                identifier = context.getResources().getIdentifier(substring, TextDecoder.decode(new byte[]{}, 31), TextDecoder.decode(new byte[]{}, 67));
                            } else {
                                identifier = 0;
                            }
                            intentComponent.setTheme(identifier);
                        }
                        componentBase2 = intentComponent;
                    } else if (TextDecoder.decode(new byte[]{}, 2).equals(name)) {
                        String attributeValue3 = newPullParser.getAttributeValue(null, StringDecoder.decode(new byte[]{}, 250));
                        IntentComponent intentComponent2 = new IntentComponent(attributeValue3);
                        // Unlike the first branch, this component is recorded only when the flag
                        // reads false, yet it still becomes the current component so its filters
                        // can attach.
                        if (!Helpers.stringToBoolean(newPullParser.getAttributeValue(null, TextDecoder.decode(new byte[]{}, 116)), true)) {
                            manifestInfo.addReceiver(intentComponent2);
                        }
                        componentBase2 = intentComponent2;
                    } else if (TextDecoder.decode(new byte[]{}, 241).equals(name)) {
                        String attributeValue4 = newPullParser.getAttributeValue(null, StringDecoder.decode(new byte[]{}, 62));
                        IntentComponent componentBase3 = new IntentComponent(attributeValue4);
                        if (!Helpers.stringToBoolean(newPullParser.getAttributeValue(null, TextDecoder.decode(new byte[]{}, 5)), true)) {
                            manifestInfo.addComponent(componentBase3);
                        }
                        componentBase2 = componentBase3;
                    } else if (TextDecoder.decode(new byte[]{}, 42).equals(name)) {
                        // The new filter is attached to the current component before any action,
                        // category or data is added to it; a null current component, or one that
                        // is not an IntentComponent, makes this line throw, and the catch then
                        // ends the parse.
                        IntentFilter intentFilter2 = new IntentFilter();
                        ((IntentComponent) componentBase2).addIntentFilter(intentFilter2);
                        intentFilter = intentFilter2;
                    } else if (TextDecoder.decode(new byte[]{}, 115).equals(name)) {
                        String attributeValue5 = newPullParser.getAttributeValue(null, StringDecoder.decode(new byte[]{}, 221));
                        // Needs a filter opened earlier in the document; with none, intentFilter
                        // is null and the call throws, which stops the walk, and the same holds
                        // for the category and data tags below.
                        intentFilter.addAction(attributeValue5);
                    } else if (StringDecoder.decode(new byte[]{}, 39).equals(name)) {
                        String attributeValue6 = newPullParser.getAttributeValue(null, TextDecoder.decode(new byte[]{}, 220));
                        intentFilter.addCategory(attributeValue6);
                    } else if (TextDecoder.decode(new byte[]{}, 113).equals(name)) {
                        String scheme = newPullParser.getAttributeValue(null, TextDecoder.decode(new byte[]{}, 1));
                        if (!TextUtils.isEmpty(scheme)) {
                            // The same package-name substitution as for component names is applied
                            // to the scheme.
                            intentFilter.addDataScheme(scheme.replace(StringDecoder.decode(new byte[]{}, 54), context.getPackageName()));
                        }
                        String authority = newPullParser.getAttributeValue(null, StringDecoder.decode(new byte[]{}, 63));
                        if (!TextUtils.isEmpty(authority)) {
                            // A null port lets the authority match any port.
                            intentFilter.addDataAuthority(authority, null);
                        }
                        String path = newPullParser.getAttributeValue(null, TextDecoder.decode(new byte[]{}, 161));
                        if (!TextUtils.isEmpty(path)) {
                            // 0 is PatternMatcher.PATTERN_LITERAL, so the path must match exactly.
                            intentFilter.addDataPath(path, 0);
                        }
                    } else if (TextDecoder.decode(new byte[]{}, 204).equals(name)) {
                        String attributeValue7 = newPullParser.getAttributeValue(null, StringDecoder.decode(new byte[]{}, 76));
                        ComponentBase componentBase4 = new ComponentBase(attributeValue7);
                        // Recorded unconditionally, with no flag check.
                        manifestInfo.addDeclaredComponent(componentBase4);
                        componentBase2 = componentBase4;
                    } else if (StringDecoder.decode(new byte[]{}, 46).equals(name)) {
                        String attributeValue8 = newPullParser.getAttributeValue(null, StringDecoder.decode(new byte[]{}, 198));
                        String attributeValue9 = newPullParser.getAttributeValue(null, TextDecoder.decode(new byte[]{}, 94));
                        // The stored value is a fixed string when the name equals one particular
                        // constant; for any other name the value attribute is kept as read, even
                        // if null.
                        String str = TextDecoder.decode(new byte[]{}, 84).equals(attributeValue8) ? TextDecoder.decode(new byte[]{}, 20) : attributeValue9;
                        MetaDataEntry metaDataEntry = new MetaDataEntry(attributeValue8, str);
                        manifestInfo.addMetaData(metaDataEntry);
                        componentBase2 = metaDataEntry;
                    } else if (StringDecoder.decode(new byte[]{}, 90).equals(name)) {
                        // Permission, policy and required-permission tags share this pattern:
                        // recorded only when the flag reads false, with the value taken from a
                        // second attribute.
                        if (!Helpers.stringToBoolean(newPullParser.getAttributeValue(null, StringDecoder.decode(new byte[]{}, 239)), true)) {
                            manifestInfo.addPermission(newPullParser.getAttributeValue(null, TextDecoder.decode(new byte[]{}, 0)));
                        }
                    } else if (TextDecoder.decode(new byte[]{}, 68).equals(name)) {
                        if (!Helpers.stringToBoolean(newPullParser.getAttributeValue(null, TextDecoder.decode(new byte[]{}, 5)), true)) {
                            manifestInfo.addPolicy(newPullParser.getAttributeValue(null, TextDecoder.decode(new byte[]{}, 132)));
                        }
                    } else if (TextDecoder.decode(new byte[]{}, 23).equals(name) && !Helpers.stringToBoolean(newPullParser.getAttributeValue(null, TextDecoder.decode(new byte[]{}, 233)), true)) {
                        manifestInfo.addRequiredPermission(newPullParser.getAttributeValue(null, TextDecoder.decode(new byte[]{}, 152)));
                    }
                }
                eventType = newPullParser.next();
            }
        } catch (Exception e4) {
            // Catches malformed XML as well as the failed casts and null filter calls above;
            // entries collected before the failure stay in the result.
            LOG.d(TextDecoder.decode(new byte[]{}, 79), StringDecoder.decode(new byte[]{}, 241), e4);
        } finally {
            try {
                // Callers must not reuse the stream after this call; an IOException on close is
                // ignored.
                inputStream.close();
            } catch (IOException e5) {
            }
        }
        return manifestInfo;
    }
}

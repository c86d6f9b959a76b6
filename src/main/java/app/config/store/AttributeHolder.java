/*
 * Takes the attribute name-to-value map that XmlConfigParser collects for one element; the
 * constructor body is empty.
 */
package app.config.store;

import java.util.HashMap;

public class AttributeHolder
{
    public AttributeHolder(HashMap<String, String> map)
    {

    }
}

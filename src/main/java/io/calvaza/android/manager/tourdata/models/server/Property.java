/*
 * Mapped by the Simple XML framework: strict = false ignores unknown elements and attributes, and
 * required = false leaves a missing name, lang or text as null.
 */
package io.calvaza.android.manager.tourdata.models.server;

import org.simpleframework.xml.Attribute;
import org.simpleframework.xml.Root;
import org.simpleframework.xml.Text;

/**
 * A named, optionally localized value of a PropertySet.
 */
@Root(strict = false)
public class Property
{
    @Attribute(name = "name", required = false)
    private String name;

    @Attribute(name = "lang", required = false)
    private String lang;

    /**
     * data = true makes the text be written as a CDATA block when the object is serialized.
     */
    @Text(data = true, required = false)
    private String text;

    public Property(){}

    public String getLang(){
        return lang;
    }

    public String getName(){
        return name;
    }

    public String getText(){
        return text;
    }
}

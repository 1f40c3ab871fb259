/*
 * Holds an element's id, lang and usage attributes, which Simple XML fills through the empty
 * constructor; strict=false lets unknown attributes and children pass without failing the parse.
 */
package io.calvaza.android.manager.tourdata.models.server;

import org.simpleframework.xml.Attribute;
import org.simpleframework.xml.Root;

@Root(strict = false)
public class AppResource
{
    /**
     * Only id is required, so an element lacking it fails to parse, while absent lang or usage
     * stay null.
     */
    @Attribute(name = "id", required = true)
    private String id;

    @Attribute(name = "lang", required = false)
    private String lang;

    @Attribute(name = "usage", required = false)
    private String usage;

    public AppResource(){}

    public String getId(){
        return id;
    }

    public String getLang(){
        return lang;
    }

    public String getUsage(){
        return usage;
    }

    public AppResource(final String id, final String lang, final String usage){
        this.id = id;
        this.lang = lang;
        this.usage = usage;
    }
}

/*
 * Refers to another stop by id, with optional usage and required lang. Parsing rejects an element
 * without id or lang, but the two-argument constructor leaves lang null, so objects built that way
 * have no language.
 */
package io.calvaza.android.manager.tourdata.models.server;

import org.simpleframework.xml.Attribute;
import org.simpleframework.xml.Root;

@Root(strict = false)
public class StopRef
{

    @Attribute(name = "id", required = true)
    private String id;

    @Attribute(name = "usage", required = false)
    private String usage;

    @Attribute(name = "lang", required = true)
    private String lang;

    public StopRef(){}

    public String getId(){
        return id;
    }

    public String getLang(){
        return lang;
    }

    public String getUsage(){
        return usage;
    }


    public StopRef(final String id, final String usage){
        this.id = id;
        this.usage = usage;
    }


    public StopRef(final String id, final String usage, final String lang){
        this.id = id;
        this.usage = usage;
        this.lang = lang;
    }
}

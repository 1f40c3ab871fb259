/*
 * Describes one asset by required id, with optional Source and Content children filled by Simple
 * XML. getSource never returns null: with no Source element it returns a fresh empty Source, so
 * callers that must tell the two cases apart check hasSource first. The Builder sets only id and
 * source.
 */
package io.calvaza.android.manager.tourdata.models.server;

import org.simpleframework.xml.Attribute;
import org.simpleframework.xml.Element;
import org.simpleframework.xml.Root;

@Root(strict = false)
public class Asset
{

    @Attribute(name = "id", required = true)
    private String id = null;

    @Element(name = "Source", required = false)
    private Source source = null;

    @Element(name = "Content", required = false)
    private Content content = null;


    public Asset(){}

    public String getId(){
        return id;
    }

    /**
     * A new Source is made on each call when none was parsed, so changes to that returned object
     * are not kept.
     */
    public Source getSource(){
        return source != null ? source : new Source();
    }

    public boolean hasSource(){
        return source != null;
    }

    public Asset(final Builder builder){
        id = builder.id;
        source = builder.source;
    }

    public static class Builder{
        private String id;
        private Source source;

        public Builder() {}

        public static Builder asset(){
            return new Builder();
        }

        public Asset build(){
            return new Asset(this);
        }

        public Builder withId(String id){
            this.id = id;
            return this;
        }

        public Builder withSource(Source source){
            this.source = source;
            return this;
        }
    }
}

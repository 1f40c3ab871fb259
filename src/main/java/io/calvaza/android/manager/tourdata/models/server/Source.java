/*
 * Location and metadata of an asset's file: format, uri, last-modified text, optional md5 and
 * size, and inline PropertySet groups. Parsing requires format, lastModified and uri, while absent
 * md5 or size keep their field initializers. The Builder offers format, md5, size and uri, and its
 * constructor copies those four.
 */
package io.calvaza.android.manager.tourdata.models.server;

import java.util.ArrayList;

import org.simpleframework.xml.Attribute;
import org.simpleframework.xml.ElementList;
import org.simpleframework.xml.Root;

@Root(strict = false)
public class Source {

    @Attribute(name = "format", required = true)
    private String format = null;

    @Attribute(name = "lastModified", required = true)
    private String lastModified = null;

    @Attribute(name = "md5", required = false)
    private String md5 = "";

    @Attribute(name = "uri", required = true)
    private String uri = null;

    /**
     * Held as a long, so sizes above 2^31-1 parse without overflow.
     */
    @Attribute(name = "size", required = false)
    private long size = 0L;

    @ElementList(entry = "PropertySet", inline = true, required = false)
    private ArrayList<PropertySet> propertySetList = new ArrayList<>();

    public Source(){}

    public String getFormat() {
        return format;
    }

    public String getMd5() {
        return md5;
    }

    public ArrayList<PropertySet> getPropertySetList() {
        return propertySetList;
    }

    public long getSize() {
        return size;
    }

    public String getUri() {
        return uri;
    }

    /**
     * Every builder value is assigned, even null, so the md5 initializer is replaced; lastModified
     * stays null and propertySetList keeps its empty list.
     */
    public Source(final Builder builder)
    {
        md5 = builder.md5;
        uri = builder.uri;
        size = builder.size;
        format = builder.format;
    }

    /**
     * source().withUri(u).withSize(1024).build() gives a Source with that uri, size 1024, and null
     * format and md5, since unset builder fields are null.
     */
    public static class Builder
    {
        private String format;
        private String md5;
        private long size;
        private String uri;

        public Builder() {}

        public static Builder source(){
            return new Builder();
        }

        public Source build()
        {
            return new Source(this);
        }

        public Builder withFormat(String format){
            this.format = format;
            return this;
        }


        public Builder withMd5(String md5)
        {
            this.md5 = md5;
            return this;
        }

        public Builder withSize(long size)
        {
            this.size = size;
            return this;
        }

        public Builder withUri(String uri)
        {
            this.uri = uri;
            return this;
        }
    }
}

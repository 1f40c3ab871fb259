/*
 * Points from a tour set to one tour document: required id and uri, optional lastModified and
 * lang, and inline PropertySet groups. The Builder's withPath value becomes the uri, and
 * withPropertySets clears and refills one list that the builder owns and passes on to what it
 * builds.
 */
package io.calvaza.android.manager.tourdata.models.server;

import java.util.ArrayList;
import java.util.Arrays;

import org.simpleframework.xml.Attribute;
import org.simpleframework.xml.ElementList;
import org.simpleframework.xml.Root;

@Root(strict = false)
public class TourMLRef
{
    /**
     * Required by default, as is uri, so a reference missing either fails to parse.
     */
    @Attribute(name = "id")
    private String id = null;

    @Attribute(name = "uri")
    private String uri = null;

    @Attribute(name = "lastModified", required = false)
    private String lastModified = null;

    @Attribute(name = "lang", required = false)
    private String lang = null;

    @ElementList(entry = "PropertySet", inline = true, required = false)
    private ArrayList<PropertySet> propertySetList = new ArrayList<PropertySet>();

    public TourMLRef()
    {
    }

    public String getId()
    {
        return id;
    }

    public ArrayList<PropertySet> getPropertySetList()
    {
        return propertySetList;
    }

    public String getUri()
    {
        return uri;
    }

    public TourMLRef(final Builder builder)
    {
        id = builder.id;
        // The path set through withPath is what getUri returns.
        uri = builder.path;
        // The builder's list itself is kept, not a copy, so a later withPropertySets on the same
        // builder, which clears and refills that list, also changes refs already built: build()
        // then withPropertySets(b) leaves the first ref holding only b.
        propertySetList = builder.propertySets;
    }

    public static class Builder
    {
        private String id;
        private String path;
        private ArrayList<PropertySet> propertySetList;
        private final ArrayList<PropertySet> propertySets = new ArrayList<PropertySet>();

        public Builder()
        {
        }

        public static Builder tourmlRef()
        {
            return new Builder();
        }

        public TourMLRef build()
        {
            return new TourMLRef(this);
        }

        public Builder withId(String id)
        {
            this.id = id;
            return this;
        }

        public Builder withPath(String path)
        {
            this.path = path;
            return this;
        }

        public Builder withPropertySets(PropertySet... propertySets)
        {
            this.propertySets.clear();
            // Clearing first means each call replaces earlier sets; a null array leaves the list
            // empty.
            if (propertySets != null) this.propertySets.addAll(Arrays.asList(propertySets));
            return this;
        }
    }
}

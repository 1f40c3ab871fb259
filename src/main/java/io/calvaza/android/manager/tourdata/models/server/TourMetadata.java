/*
 * Descriptive data for a tour: localized titles, descriptions and authors, one LastModifiedDate,
 * repeated PublishDate entries, AppResource references and named PropertySet groups, each repeated
 * kind written as inline children. Objects made with the empty constructor start with empty lists
 * and a null LastModifiedDate. The Builder appends one entry per call to its own final lists and
 * hands those same list objects to the constructor.
 */
package io.calvaza.android.manager.tourdata.models.server;

import java.util.ArrayList;

import org.simpleframework.xml.Element;
import org.simpleframework.xml.ElementList;
import org.simpleframework.xml.Root;

@Root(strict = false)
public class TourMetadata
{
    @ElementList(entry = "Title", inline = true, name = "Title", required = false)
    private ArrayList<LocalizedText> titles = new ArrayList<LocalizedText>();

    @ElementList(entry = "Description", inline = true, name = "Description", required = false)
    private ArrayList<LocalizedText> descriptions = new ArrayList<LocalizedText>();

    @ElementList(entry = "Author", inline = true, name = "Author", required = false)
    private ArrayList<LocalizedText> authors = new ArrayList<LocalizedText>();

    /**
     * Unlike PublishDate, this is a single optional element rather than a list, and it starts
     * null.
     */
    @Element(name = "LastModifiedDate", required = false)
    private PublishDate lastModifiedDate = null;

    /**
     * Each PublishDate child adds one entry, in document order.
     */
    @ElementList(entry = "PublishDate", inline = true, name = "PublishDate", required = false)
    private ArrayList<PublishDate> publishDates = new ArrayList<PublishDate>();

    @ElementList(entry = "AppResource", inline = true, name = "AppResource", required = false)
    private ArrayList<AppResource> appResources = new ArrayList<AppResource>();

    @ElementList(entry = "PropertySet", inline = true, required = false)
    private ArrayList<PropertySet> propertySetList = new ArrayList<PropertySet>();

    public TourMetadata()
    {
    }

    public ArrayList<AppResource> getAppResources()
    {
        return appResources;
    }

    public ArrayList<LocalizedText> getAuthors()
    {
        return authors;
    }

    public ArrayList<LocalizedText> getDescriptions()
    {
        return descriptions;
    }

    public ArrayList<PropertySet> getPropertySets()
    {
        return propertySetList;
    }

    public ArrayList<LocalizedText> getTitles()
    {
        return titles;
    }

    /**
     * The builder's lists are taken by reference, so more with* calls on the same builder after
     * build() add entries to the TourMetadata already built; publishDates keeps its empty list and
     * lastModifiedDate stays null.
     */
    public TourMetadata(final Builder builder)
    {
        titles = builder.titles;
        descriptions = builder.descriptions;
        authors = builder.authors;
        appResources = builder.appResources;
        propertySetList = builder.propertySetList;
    }

    public static class Builder
    {
        /**
         * Final, so every TourMetadata built from one builder shares these same lists.
         */
        private final ArrayList<LocalizedText> titles = new ArrayList<LocalizedText>();
        private final ArrayList<LocalizedText> descriptions = new ArrayList<LocalizedText>();
        private final ArrayList<LocalizedText> authors = new ArrayList<LocalizedText>();
        private final ArrayList<AppResource> appResources = new ArrayList<AppResource>();
        private final ArrayList<PropertySet> propertySetList = new ArrayList<PropertySet>();

        public Builder()
        {
        }

        public static Builder tourMetaData()
        {
            return new Builder();
        }

        public TourMetadata build()
        {
            return new TourMetadata(this);
        }

        /**
         * Arguments go in id, lang, usage order, matching the AppResource constructor; each call
         * adds one entry.
         */
        public Builder withAppResources(String id, String lang, String usage)
        {
            appResources.add(new AppResource(id, lang, usage));
            return this;
        }

        /**
         * Appends one author, so several authors in one language are all kept.
         */
        public Builder withAuthor(String author, String lang)
        {
            authors.add(new LocalizedText(author, lang));
            return this;
        }

        public Builder withDescription(String description, String lang)
        {
            descriptions.add(new LocalizedText(description, lang));
            return this;
        }

        /**
         * Wraps the name and Property varargs in a new PropertySet; withPropertySet("x") with no
         * properties adds one empty group named x.
         */
        public Builder withPropertySet(String propertySet, Property... property)
        {
            propertySetList.add(new PropertySet(propertySet, property));
            return this;
        }

        /**
         * Each call appends; an English then a French title give a two-entry list in call order.
         */
        public Builder withTitle(String title, String lang)
        {
            titles.add(new LocalizedText(title, lang));
            return this;
        }
    }
}

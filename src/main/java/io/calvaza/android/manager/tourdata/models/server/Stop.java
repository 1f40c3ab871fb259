/*
 * One stop of a tour, with required id and depth, optional view, localized titles and
 * descriptions, and inline PropertySet, AssetRef and StopRef children. Simple XML fills the fields
 * on parse; the Builder assembles a Stop in code, appending titles and descriptions one call at a
 * time while its varargs setters replace a whole list. The three ref and property lists start
 * empty, but titles and descriptions start null, so callers of getTitles and getDescriptions on a
 * parsed Stop should allow for null.
 */
package io.calvaza.android.manager.tourdata.models.server;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.simpleframework.xml.Attribute;
import org.simpleframework.xml.ElementList;
import org.simpleframework.xml.Root;

@Root(strict = false)
public class Stop
{
    @Attribute(name = "id", required = true)
    private String id = null;

    /**
     * Required as an attribute; the code sets no range on its value.
     */
    @Attribute(name = "depth", required = true)
    private int depth = 0;

    @Attribute(name = "view", required = false)
    private String view = null;

    /**
     * Each inline Title child becomes one LocalizedText, kept in document order.
     */
    @ElementList(entry = "Title", inline = true, name = "Title", required = false)
    private ArrayList<LocalizedText> titles = null;

    @ElementList(entry = "Description", inline = true, name = "Description", required = false)
    private ArrayList<LocalizedText> descriptions = null;

    @ElementList(entry = "PropertySet", inline = true, required = false)
    private ArrayList<PropertySet> propertySetList = new ArrayList<PropertySet>();

    @ElementList(entry = "AssetRef", inline = true, required = false)
    private ArrayList<AssetRef> assetRefList = new ArrayList<AssetRef>();

    @ElementList(entry = "StopRef", inline = true, required = false)
    private ArrayList<StopRef> stopRefList = new ArrayList<StopRef>();

    public Stop(){}

    public ArrayList<AssetRef> getAssetRefList(){
        return assetRefList;
    }

    public int getDepth(){
        return depth;
    }

    public ArrayList<LocalizedText> getDescriptions(){
        return descriptions;
    }

    public String getId(){
        return id;
    }

    public ArrayList<PropertySet> getPropertySetList(){
        return propertySetList;
    }

    public ArrayList<StopRef> getStopRefList(){
        return stopRefList;
    }

    public ArrayList<LocalizedText> getTitles(){
        return titles;
    }

    /**
     * Titles and descriptions are taken by reference from the builder, so a later withTitle or
     * withDescription on the same builder changes this Stop too. The other three lists are copied
     * into this Stop's own ArrayLists, which unlike the builder's Arrays.asList views can grow.
     */
    public Stop(final Builder builder)
    {
        id = builder.id;
        depth = builder.depth;
        titles = builder.titles;
        descriptions = builder.descriptions;
        propertySetList.addAll(builder.propertySets);
        stopRefList.addAll(builder.stopRefs);
        assetRefList.addAll(builder.assetRefs);
    }

    public static class Builder
    {
        private String id;
        private int depth;
        /**
         * Final lists that withTitle and withDescription append to, shared with every Stop built
         * from this builder.
         */
        private final ArrayList<LocalizedText> titles = new ArrayList<LocalizedText>();
        private final ArrayList<LocalizedText> descriptions = new ArrayList<LocalizedText>();

        private List<AssetRef> assetRefs = new ArrayList<AssetRef>();

        private List<StopRef> stopRefs = new ArrayList<StopRef>();

        private List<PropertySet> propertySets = new ArrayList<PropertySet>();

        public Builder() {}

        public static Builder stop(){
            return new Builder();
        }

        public Stop build()
        {
            return new Stop(this);
        }

        public Builder withAssetRefs(AssetRef... assetRefs)
        {
            // Arrays.asList wraps the varargs array as a fixed-size list and replaces any earlier
            // value, so only the last call counts; no arguments give an empty list, while an
            // explicit null array makes Arrays.asList throw NullPointerException.
            this.assetRefs = Arrays.asList(assetRefs);
            return this;
        }

        public Builder withDepth(int depth)
        {
            this.depth = depth;
            return this;
        }


        /**
         * Appends rather than replaces: withDescription("a","en").withDescription("b","en") leaves
         * two entries, in that order.
         */
        public Builder withDescription(String description, String lang)
        {
            descriptions.add(new LocalizedText(description, lang));
            return this;
        }

        public Builder withId(String id)
        {
            this.id = id;
            return this;
        }

        public Builder withPropertySets(PropertySet... propertySets)
        {
            // Same replace-on-call rule as withAssetRefs: the last call's sets are the ones copied
            // by build().
            this.propertySets = Arrays.asList(propertySets);
            return this;
        }

        public Builder withStopRefs(StopRef... stopRefs)
        {
            // Replaces any earlier stop refs with this call's arguments, in the order given.
            this.stopRefs = Arrays.asList(stopRefs);
            return this;
        }

        public Builder withTitle(String title, String lang)
        {
            titles.add(new LocalizedText(title, lang));
            return this;
        }
    }
}

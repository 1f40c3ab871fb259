/*
 * Root model of one tour: required id, optional languages text, a required TourMetadata element,
 * and inline Asset and Stop children. Simple XML fills it on parse; the Builder assembles one in
 * code, and the constructor copies the builder's assets and stops into the tour's own lists, so
 * replacing them on the builder later does not reach a built tour. getAssets satisfies
 * AssetDecorated, letting asset handling treat a Tour and a TourSet alike.
 */
package io.calvaza.android.manager.tourdata.models.server;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.simpleframework.xml.Attribute;
import org.simpleframework.xml.Element;
import org.simpleframework.xml.ElementList;
import org.simpleframework.xml.Root;

@Root(strict = false)
public class Tour implements AssetDecorated
{
    /**
     * With no required flag the attribute is required, so a Tour element lacking id fails to
     * parse.
     */
    @Attribute(name = "id")
    private String id = null;

    @Attribute(name = "languages", required = false)
    private String languages = null;

    /**
     * Also required by default, so a tour without a TourMetadata child fails to parse.
     */
    @Element(name = "TourMetadata")
    private TourMetadata tourMetadata = null;

    /**
     * Inline list: each Asset child is read straight under Tour, with no wrapping element.
     */
    @ElementList(entry = "Asset", inline = true, name = "Asset", required = false)
    private ArrayList<Asset> assetList = new ArrayList<Asset>();

    @ElementList(entry = "Stop", inline = true, name = "Stop", required = false)
    private ArrayList<Stop> stopList = new ArrayList<Stop>();

    public Tour()
    {
    }

    public String getId()
    {
        return id;
    }

    public String getLanguages()
    {
        return languages;
    }

    public TourMetadata getMetadata()
    {
        return tourMetadata;
    }

    public ArrayList<Stop> getStops()
    {
        return stopList;
    }

    @Override
    public ArrayList<Asset> getAssets()
    {
        return assetList;
    }

    /**
     * addAll gives the tour growable ArrayLists even though the builder holds fixed-size
     * Arrays.asList views; languages stays null.
     */
    public Tour(final Builder builder)
    {
        id = builder.id;
        tourMetadata = builder.metadata;
        assetList.addAll(builder.assets);
        stopList.addAll(builder.stops);
    }

    public static class Builder
    {
        private String id;
        private TourMetadata metadata;
        private List<Asset> assets = new ArrayList<Asset>();
        private List<Stop> stops = new ArrayList<Stop>();

        public Builder()
        {
        }

        public static Builder tour()
        {
            return new Builder();
        }

        public Tour build()
        {
            return new Tour(this);
        }

        public Builder withAssets(Asset... assets)
        {
            // Replaces earlier assets rather than adding, so only the last withAssets call counts.
            this.assets = Arrays.asList(assets);
            return this;
        }

        public Builder withId(String id)
        {
            this.id = id;
            return this;
        }

        public Builder withMetadata(TourMetadata metadata)
        {
            this.metadata = metadata;
            return this;
        }

        public Builder withStops(Stop... stops)
        {
            // Likewise the last withStops call wins, and the stops keep the order of the
            // arguments.
            this.stops = Arrays.asList(stops);
            return this;
        }
    }
}

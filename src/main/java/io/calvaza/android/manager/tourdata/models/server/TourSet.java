/*
 * Top-level model listing tours: optional languages and TourSetMetadata, inline TourMLRef and
 * Asset children, and a deprecated inline PropertySet list. Nothing is required, so a bare TourSet
 * element parses. The Builder sets only assets and tour references, which the constructor copies
 * into the set's own lists; getAssets satisfies AssetDecorated as Tour does.
 */
package io.calvaza.android.manager.tourdata.models.server;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.simpleframework.xml.Attribute;
import org.simpleframework.xml.Element;
import org.simpleframework.xml.ElementList;
import org.simpleframework.xml.Root;

@Root(strict=false)
public class TourSet implements AssetDecorated {

	@Attribute(name = "languages",required=false)
	private String languages = null;
	
	@Element(name = "TourSetMetadata",required=false)
	private TourSetMetadata tourSetMetadata = null;

    /**
     * Each TourMLRef child, read inline, becomes one entry that getTourml returns in document
     * order.
     */
    @ElementList(entry="TourMLRef",inline=true, required = false)
    private ArrayList<TourMLRef> tourMLRefList=new ArrayList<>();

	@ElementList(entry = "Asset", inline = true, required = false)
	private ArrayList<Asset> assetList = new ArrayList<>();

    @Deprecated() @ElementList(entry="PropertySet",inline=true, required = false)
    private ArrayList<PropertySet> propertySetList=new ArrayList<>();
	public TourSet(){}

	@Override
    public List<Asset> getAssets() {
		return assetList;
	}

	public List<TourMLRef> getTourml(){
		return tourMLRefList;
	}


	/**
	 * addAll copies into growable lists; languages and tourSetMetadata stay null for built sets.
	 */
	public TourSet(final Builder builder)
	{
		assetList.addAll(builder.assets);
		tourMLRefList.addAll(builder.tourmls);
	}

	public static class Builder
	{
		private List<Asset> assets = new ArrayList<Asset>();
		private List<TourMLRef> tourmls = new ArrayList<TourMLRef>();

		public Builder() {}

		public static Builder tourSet(){
			return new Builder();
		}

		public TourSet build()
		{
			return new TourSet(this);
		}

		public Builder withAssets(Asset... assets)
		{
			// Replaces any earlier assets, so only the last call's arguments reach build().
			this.assets = Arrays.asList(assets);
			return this;
		}

		public Builder withTourml(TourMLRef... tourmls)
		{
			// Also last-call-wins, keeping the argument order for the tour references.
			this.tourmls = Arrays.asList(tourmls);
			return this;
		}
	}
}

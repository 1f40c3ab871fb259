/*
 * Refers to an asset by id with usage and lang; all three attributes are required, so an element
 * missing any fails to parse. The constructor takes usage before lang.
 */
package io.calvaza.android.manager.tourdata.models.server;

import org.simpleframework.xml.Attribute;
import org.simpleframework.xml.Root;

@Root(strict = false)
public class AssetRef
{
	@Attribute(name = "id", required = true)
	private String id;

	@Attribute(name = "usage", required = true)
	private String usage;


	@Attribute(name = "lang", required = true)
	private String lang;

	public AssetRef(){}

	public String getId(){
		return id;
	}
	public String getLang(){
		return lang;
	}
	public String getUsage(){
		return usage;
	}


	public AssetRef(final String id, final String usage, final String lang){
		this.id = id;
		this.usage = usage;
		this.lang = lang;
	}
}

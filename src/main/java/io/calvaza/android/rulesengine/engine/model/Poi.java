/*
 * Immutable point of interest with identifier, title, index, description, a parent flag and lists
 * of aspects, tags, assets and areas. It is built through Builder.poi(). The constructor copies
 * each builder list that is not null into its own list. Lists that were never given come out empty
 * rather than null. Later changes to the lists passed to the builder do not affect the built Poi.
 */
package io.calvaza.android.rulesengine.engine.model;

import java.util.ArrayList;
import java.util.List;

public class Poi {

  private final String pid;
  private final String title;
  private final int index;
  private final String description;
  /**
   * These four lists are always non-null. The getters return them directly, so callers can still
   * change a Poi's contents through them.
   */
  private final List<String> aspects = new ArrayList<>();
  private final List<String> tags = new ArrayList<>();
  private final List<Asset> assets = new ArrayList<>();
  private final List<Area> areas = new ArrayList<>();
  private final boolean hasParent;

  private Poi(Builder builder) {
    this.pid = builder.pid;
    this.title = builder.title;
    this.index = builder.index;
    this.description = builder.description;
    this.hasParent = builder.hasParent;
    // Each null check is needed because the Builder lists start as null; addAll with a null list
    // would throw.
    if (builder.assets != null) {
      this.assets.addAll(builder.assets);
    }
    if (builder.areas != null) {
      this.areas.addAll(builder.areas);
    }
    if (builder.aspects != null) {
      this.aspects.addAll(builder.aspects);
    }
    if (builder.tags != null) {
      this.tags.addAll(builder.tags);
    }
  }

  public List<Area> getAreas() {
    return areas;
  }

  public List<String> getAspects() {
    return aspects;
  }

  public List<Asset> getAssets() {
    return assets;
  }

  public String getDescription() {
    return description;
  }

  public int getIndex() {
    return index;
  }

  public String getPid() {
    return pid;
  }

  public List<String> getTags() {
    return tags;
  }

  public String getTitle() {
    return title;
  }

  /**
   * Defaults to false and index defaults to 0 when the builder never sets them.
   */
  public boolean hasParent() {
    return hasParent;
  }

  public static class Builder {

    private String pid;
    private String title;
    private int index;
    private String description;
    /**
     * Held by reference until build() copies them, so changes to a list made before build() are
     * still picked up.
     */
    private List<String> aspects;
    private List<String> tags;
    private List<Asset> assets;
    private List<Area> areas;
    private boolean hasParent;

	public static Builder poi() {
		return new Builder();
	}

    public Poi build() {
      return new Poi(this);
    }

    public Builder withAreas(List<Area> areas) {
      this.areas = areas;
      return this;
    }

    public Builder withAspects(List<String> aspects) {
      this.aspects = aspects;
      return this;
    }

    public Builder withAssets(List<Asset> assets) {
      this.assets = assets;
      return this;
    }

    public Builder withDescription(String description) {
      this.description = description;
      return this;
    }

    public Builder withHasParent(boolean hasParent) {
      this.hasParent = hasParent;
      return this;
    }

    public Builder withIndex(int index) {
      this.index = index;
      return this;
    }

    public Builder withPid(String pid) {
      this.pid = pid;
      return this;
    }

    public Builder withTags(List<String> tags) {
      this.tags = tags;
      return this;
    }

    public Builder withTitle(String title) {
      this.title = title;
      return this;
    }
  }


}

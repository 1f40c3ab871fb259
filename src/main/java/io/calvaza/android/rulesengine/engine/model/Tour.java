/*
 * Immutable tour description with identifier, format, tags and an optional time, built through
 * Builder.tour().
 */
package io.calvaza.android.rulesengine.engine.model;

import java.util.Collections;
import java.util.List;

public class Tour {

  private final String pid;
  private final String format;
  private final List<String> tags;
  private final Integer time;

  private Tour(Builder builder) {
    this.pid = builder.pid;
    // The tag list is stored by reference, not copied, so it stays shared with whatever list the
    // builder was given.
    this.tags = builder.tags;
    this.format = builder.format;
    this.time = builder.time;
  }


  public String getFormat() {
    return format;
  }

  public String getPid() {
    return pid;
  }

  public List<String> getTags() {
    return tags;
  }

  /**
   * May be null, since the Builder defaults it to null.
   */
  public Integer getTime() {
    return time;
  }

  public static class Builder {

    private String pid = "";
    /**
     * The default is an immutable empty list, so callers must not add to the tags of a tour built
     * without withTags. withTags(null) makes getTags return null.
     */
    private List<String> tags = Collections.emptyList();
    private String format = "";
    private Integer time = null;

    public static Builder tour() {
      return new Builder();
    }

    public Tour build() {
      return new Tour(this);
    }

    public Builder withFormat(String format) {
      this.format = format;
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

    public Builder withTime(Integer time) {
      this.time = time;
      return this;
    }
  }
}

/*
 * Immutable value object for one agenda entry, made through its nested Builder: agendaEvent()
 * returns a Builder, the with... calls set fields and return that same Builder for chaining, and
 * build() copies every builder field into the matching final field. Fields left unset keep the
 * builder defaults. Those defaults are empty strings for id and title, the shared immutable empty
 * list for publi and linkedEvents, and null for date, content, image, usefulInformation and
 * category. The private no-argument constructor uses slightly different defaults, with date and
 * content as empty strings rather than null.
 */
package io.calvaza.app.mvp.bean.agenda;

import java.util.Collections;
import java.util.List;

public final class AgendaEvent {

    private final String id;
    private final String title;
    private final String date;
    private final String content;
    private final AgendaImage image;
    private final String usefulInformation;
    /**
     * Holds the same list reference passed to withPublic, so getPubli hands back that exact list
     * and any later change to it by its supplier shows through here.
     */
    private final List<String> publi;
    private final String category;
    private final List<String> linkedEvents;

    public String getCategory() {
        return category;
    }

    public String getContent() {
        return content;
    }

    public String getDate() {
        return date;
    }

    public String getId() {
        return id;
    }

    public AgendaImage getImage() {
        return image;
    }

    public List<String> getLinkedEvents() {
        return linkedEvents;
    }

    public List<String> getPubli() {
        return publi;
    }

    public String getTitle() {
        return title;
    }

    public String getUsefulInformation() {
        return usefulInformation;
    }

    /**
     * Defaults for an instance made without the Builder. The two lists are Collections.EMPTY_LIST,
     * so calling add on what getPubli or getLinkedEvents returns throws
     * UnsupportedOperationException.
     */
    private AgendaEvent() {
        id = "";
        title = "";
        date = "";
        content = "";
        image = null;
        usefulInformation = null;
        publi = Collections.EMPTY_LIST;
        category = null;
        linkedEvents = Collections.EMPTY_LIST;
    }

    /**
     * Copies references at build time; a later with... call replaces the builder's reference only,
     * so events already built keep the values they were given.
     */
    private AgendaEvent(Builder builder) {
        id = builder.id;
        title = builder.title;
        date = builder.date;
        content = builder.content;
        image = builder.image;
        usefulInformation = builder.usefulInformation;
        publi = builder.publi;
        category = builder.category;
        linkedEvents = builder.linkedEvents;
    }

    /**
     * Its constructor is private, so agendaEvent() is the only way to get one; a single Builder
     * can call build() repeatedly and each call yields a separate event with the current values.
     */
    public static class Builder {
        private String category;
        private String content;
        private String date;
        private String id = "";
        private AgendaImage image;
        private List<String> linkedEvents = Collections.EMPTY_LIST;
        private List<String> publi = Collections.EMPTY_LIST;
        private String title = "";
        private String usefulInformation;

        private Builder() {
        }

        public static Builder agendaEvent() {
            return new Builder();
        }

        public AgendaEvent build() {
            return new AgendaEvent(this);
        }

        public Builder withCategory(String category) {
            this.category = category;
            return this;
        }

        public Builder withContent(String content) {
            this.content = content;
            return this;
        }

        public Builder withDate(String date) {
            this.date = date;
            return this;
        }

        public Builder withId(String id) {
            this.id = id;
            return this;
        }

        public Builder withImage(AgendaImage image) {
            this.image = image;
            return this;
        }

        public Builder withLinkedEvents(List<String> linkedEvents) {
            this.linkedEvents = linkedEvents;
            return this;
        }

        /**
         * Sets the list read back by getPubli; there is no null check, so passing null makes
         * getPubli return null.
         */
        public Builder withPublic(List<String> publi) {
            this.publi = publi;
            return this;
        }

        public Builder withTitle(String title) {
            this.title = title;
            return this;
        }

        public Builder withUsefulInformation(String usefulInformation) {
            this.usefulInformation = usefulInformation;
            return this;
        }
    }
}

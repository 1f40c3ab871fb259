/*
 * Holds one filter entry: a display text and its list of string values. It is built through the
 * nested Builder in the same way as Filter. Text defaults to "" and values to an empty list.
 */
package io.calvaza.android.ui.models.search;

import java.util.Collections;
import java.util.List;

public class FilterEntry {
    private final String text;
    private final List<String> values;

    public FilterEntry(Builder builder) {
        text = builder.text;
        values = builder.values;
    }

    public String getText() {
        return text;
    }

    public List<String> getValues() {
        return values;
    }

    public static class Builder {
        private String text = "";
        /**
         * This list is stored by reference in the built entry, and Collections.emptyList() cannot
         * be modified.
         */
        private List<String> values = Collections.emptyList();

        public static Builder filterEntry() {
            return new Builder();
        }

        public FilterEntry build() {
            return new FilterEntry(this);
        }

        public Builder withText(String text) {
            this.text = text;
            return this;
        }

        public Builder withValues(List<String> values) {
            this.values = values;
            return this;
        }
    }
}

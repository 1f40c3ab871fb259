/*
 * Maps an integer level read from XML to the theme key of its font.
 */
package io.calvaza.app.views.textview;

public enum IndentationLevel {
	PARAGRAPH(0, "template.mobile2.common.font.default"),
	SUBTITLE(1, "template.mobile2.common.font.subtitle"),
	TITLE(2, "template.mobile2.common.font.title");

	private final int value;
	private final String jsonKey;

	IndentationLevel(int value, String jsonKey) {
		this.value = value;
		this.jsonKey = jsonKey;
	}

	/**
	 * An unknown value such as 5 or -1 falls back to PARAGRAPH, so callers always get a level with
	 * a font key.
	 */
	public static IndentationLevel indentationLevelFor(int indentationLevel) {
		for (IndentationLevel level : IndentationLevel.values()) {
			if (level.value == indentationLevel) {
				return level;
			}
		}

		return PARAGRAPH;
	}

	public String jsonKey() {
		return jsonKey;
	}
}

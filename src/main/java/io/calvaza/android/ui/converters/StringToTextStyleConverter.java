/*
 * Parses a free-form style string such as "bold italic rgb(0,0,0)" into a TextStyle. convert
 * strips recognised keywords in turn, first weight, then italic, then uppercase, then alignment,
 * setting the matching builder flag for each. Empty or null input gives null. So does a leftover
 * that the injected color converter rejects. With no leftover, the style has no color.
 */
package io.calvaza.android.ui.converters;

import io.calvaza.android.common.Converter;
import io.calvaza.android.common.utils.StringUtils;
import io.calvaza.android.ui.Logger;
import io.calvaza.android.ui.models.Alignment;
import io.calvaza.android.ui.models.TextStyle;

public class StringToTextStyleConverter implements Converter<String, TextStyle> {

    public static final String BOLD = "bold";
    public static final String ITALIC = "italic";

    public static final String UPPERCASE = "uppercase";

    private final Converter<String, Integer> stringToColorConverter;
    private final Logger logger;

    public StringToTextStyleConverter(final Converter<String, Integer> stringToColorConverter, final Logger logger) {
        this.stringToColorConverter = stringToColorConverter;
        this.logger = logger;
    }

    /**
     * Tests each Alignment constant's lower-cased name as a substring in declaration order. If
     * several are present, the last one found wins, and all of them are removed.
     */
    private String processAlignment(String textStyle, final TextStyle.Builder builder) {
        Alignment[] alignments = Alignment.values();
        for (Alignment candidate : alignments) {
            String alignment = candidate.name().toLowerCase();
            if (textStyle.contains(alignment)) {
                builder.withAlignment(candidate);
                textStyle = textStyle.replace(alignment, "");
            }
        }
        return textStyle;
    }

    private String processItalic(String textStyle, final TextStyle.Builder builder) {
        if (textStyle.contains(ITALIC)) {
            builder.withIsItalic(true);
            textStyle = textStyle.replace(ITALIC, "");
        }
        return textStyle;
    }

    private String processStyle(String textStyle, final TextStyle.Builder builder) {
        if (textStyle.contains(UPPERCASE)) {
            builder.withIsUppercase(true);
            textStyle = textStyle.replace(UPPERCASE, "");
        }
        return textStyle;
    }

    private String processWeight(String textStyle, final TextStyle.Builder builder) {
        // Matching is case-sensitive and by substring, so "Bold" is left over for the color
        // converter, and every occurrence of "bold", even inside a longer word, is removed; the
        // italic and uppercase steps match the same way.
        if (textStyle.contains(BOLD)) {
            builder.withIsBold(true);
            textStyle = textStyle.replace(BOLD, "");
        }
        return textStyle;
    }

    @Override
    public TextStyle convert(final String textStyle) {
        if (StringUtils.isEmptyOrNull(textStyle)) {
            logger.debug("Not a valid text style: " + textStyle);
            return null;
        }
        final TextStyle.Builder builder = TextStyle.Builder.textStyle();
        // The keyword steps run before the color step so that only the remaining text reaches the
        // color converter; for example, "bold rgb(1,2,3)" leaves " rgb(1,2,3)", which is trimmed
        // to "rgb(1,2,3)".
        String onlyColorTextStyle = processWeight(textStyle, builder);
        onlyColorTextStyle = processItalic(onlyColorTextStyle, builder);

        onlyColorTextStyle = processStyle(onlyColorTextStyle, builder);

        onlyColorTextStyle = processAlignment(onlyColorTextStyle, builder);
        onlyColorTextStyle = onlyColorTextStyle.trim();

        // Whatever remains is treated as the color.
        if (StringUtils.isNotEmpty(onlyColorTextStyle)) {
            final Integer color = stringToColorConverter.convert(onlyColorTextStyle);
            if (color == null) {
                logger.debug("Not a valid text style color: " + onlyColorTextStyle);
                return null;
            }
            builder.withColor(color);
        }
        return builder.build();
    }
}

/*
 * Converts HTML to styled text with the custom tag handler from CalvazaUtils, removing leading and
 * trailing newline characters while keeping the spans. Plain strings and joined multi-part text
 * are both built on htmlToTrimmedSpanned.
 */
package io.calvaza.android.utils;

import android.text.Html;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.SpannedString;

public class HtmlUtils {
    /**
     * Null becomes empty text without calling Html; flag 0 is the legacy parsing mode, and no
     * image getter is passed.
     */
    private static Spanned htmlToRawSpanned(String html) {
        if (html == null) {
            return new SpannedString("");
        }

        return Html.fromHtml(html,
                0,
                null,
                CalvazaUtils.htmlCustomTagHandler());
    }

    public static Spanned htmlToSpanned(String html) {
        return htmlToTrimmedSpanned(html);
    }

    /**
     * String.trim here also strips spaces and other whitespace, which the spanned variants keep.
     */
    public static String htmlToString(String html) {
        return htmlToSpanned(html).toString().trim();
    }

    /**
     * Counts newlines on a plain copy, then deletes the same counts from the builder, so spans on
     * the remaining text stay. Only '\n' is stripped: "\n\nab\n" gives 2 at the start and 1 at the
     * end, leaving "ab". Text made only of newlines is removed by the first loop, so the end count
     * stays 0.
     */
    public static Spanned htmlToTrimmedSpanned(String html) {
        SpannableStringBuilder spanned = new SpannableStringBuilder(htmlToRawSpanned(html));

        String trimmedText = spanned.toString();

        int startTrimsCount = 0;
        while (trimmedText.length() > 0 && trimmedText.startsWith("\n")) {
            trimmedText = trimmedText.substring(1);
            startTrimsCount++;
        }

        int endTrimsCount = 0;
        while (trimmedText.length() > 0 && trimmedText.endsWith("\n")) {
            trimmedText = trimmedText.substring(0, trimmedText.length() - 1);
            endTrimsCount++;
        }

        // The start is deleted first, so the end range uses the already shortened length.
        return spanned.delete(0, startTrimsCount)
                .delete(spanned.length() - endTrimsCount, spanned.length());
    }

    /**
     * Joins the non-empty parts with one newline, skipping empty or null parts, so ("a", null,
     * "b") gives "a\nb" with no blank line.
     */
    public static SpannableStringBuilder joinHtml(String... html) {
        SpannableStringBuilder builder = new SpannableStringBuilder();
        for (String s : html) {
            Spanned toAppend = htmlToSpanned(s);
            if (toAppend.length() > 0) {
                if (builder.length() > 0) {
                    builder.append("\n");
                }

                builder.append(toAppend);
            }
        }

        return builder;
    }
}

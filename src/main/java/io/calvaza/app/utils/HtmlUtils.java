/*
 * Builds styled text by appending pieces to a SpannableStringBuilder, wrapping each piece in spans
 * for typeface level, bold, alignment and color taken from a TextStyle. Every appendTo overload
 * leads into the five-argument one, which treats a null level as PARAGRAPH. A line break is added
 * by default. formatFirstOccurrence separately splices one CharSequence into a template, keeping
 * that sequence's spans.
 */
package io.calvaza.app.utils;

import android.graphics.Typeface;
import android.text.Layout;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.style.AlignmentSpan;
import android.text.style.ForegroundColorSpan;
import android.text.style.StyleSpan;

import io.calvaza.android.ui.models.TextStyle;
import io.calvaza.app.android.text.style.UiTypefaceSpan;
import io.calvaza.app.views.textview.IndentationLevel;

import java.util.Locale;

public class HtmlUtils {

    public static SpannableStringBuilder appendTo(SpannableStringBuilder sb, CharSequence source, TextStyle style) {
        return appendTo(sb, source, style, null);
    }

    public static CharSequence formatFirstOccurrence(String template, CharSequence substitution) {

        // Only the first "%s" is replaced. "%S" is looked for only when no lowercase marker
        // exists, so "a %S b %s" replaces the "%s". If neither marker is found, the template comes
        // back unchanged as a spannable.
        int index = template.indexOf("%s");
        if (index == -1) {
            index = template.indexOf("%S");
        }

        SpannableStringBuilder sb = new SpannableStringBuilder();
        sb.append(template);
        if (index > -1) {
            // The two marker characters are swapped for the substitution, so "Hi %s!" with "there"
            // becomes "Hi there!".
            sb.replace(index, index + 2, substitution);
        }

        return sb;
    }

    public static SpannableStringBuilder spannableStringFor(CharSequence source, TextStyle style, IndentationLevel level) {
        return HtmlUtils.appendTo(new SpannableStringBuilder(), source, style, level);
    }

    public static SpannableStringBuilder appendTo(SpannableStringBuilder sb, CharSequence source, TextStyle style, boolean addNewLine) {
        return appendTo(sb, source, style, null, addNewLine);
    }

    public static SpannableStringBuilder appendTo(SpannableStringBuilder sb, CharSequence source, TextStyle style, IndentationLevel level) {
        return appendTo(sb, source, style, level, true);
    }

    public static SpannableStringBuilder appendTo(SpannableStringBuilder sb, CharSequence source, TextStyle style, IndentationLevel level, boolean addNewLine) {

        if (level == null) {
            level = IndentationLevel.PARAGRAPH;
        }

        // A null or empty source leaves the builder as it is and adds no line break.
        if (source != null && source.length() > 0) {

            // A break goes only between pieces and never before the first one.
            if (sb.length() > 0 && addNewLine) {
                sb.append("\n");
            }

            // The offsets are taken before appending, so the spans cover just the new text.
            int start = sb.length();
            int end = sb.length() + source.length();

            sb.append(style != null && style.isUppercase() ? source.toString().toUpperCase(Locale.ROOT) : source);
            // INCLUSIVE_EXCLUSIVE keeps the spans from growing onto text that is appended later at
            // the end.
            sb.setSpan(new UiTypefaceSpan(level.jsonKey()), start, end, Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
            if (style != null && style.isBold()) {
                sb.setSpan(new StyleSpan(Typeface.BOLD), start, end, Spanned.SPAN_INCLUSIVE_EXCLUSIVE);

            }

            if (style != null) {
                // Alignments other than these three add no alignment span.
                switch (style.getAlignment()) {
                    case RIGHT:
                        sb.setSpan(new AlignmentSpan.Standard(Layout.Alignment.ALIGN_OPPOSITE), start, end, Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
                        break;
                    case CENTER:
                        sb.setSpan(new AlignmentSpan.Standard(Layout.Alignment.ALIGN_CENTER), start, end, Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
                        break;
                    case LEFT:
                        sb.setSpan(new AlignmentSpan.Standard(Layout.Alignment.ALIGN_NORMAL), start, end, Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
                        break;
                }
            }

            if (style != null && style.getColor() != null) {
                sb.setSpan(new ForegroundColorSpan(style.getColor()), start, end, Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
            }
        }

        return sb;
    }
}

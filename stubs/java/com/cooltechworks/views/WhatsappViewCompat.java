// Stand-in for WhatsappFormatting (com.cooltechworks.views, not served here): WhatsApp-style *bold*, _italic_ and ~strike~ in a TextView.
package com.cooltechworks.views;

import android.graphics.Typeface;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.style.StrikethroughSpan;
import android.text.style.StyleSpan;
import android.widget.TextView;

/**
 * A marker pair formats the text between it and is removed. As in WhatsApp, the opening marker
 * must not follow a letter or digit and must be followed by a non-space; the closing one must
 * follow a non-space and not be followed by a letter or digit; a pair does not span lines. So
 * "snake_case_name" and "2 * 3 * 4" stay as they are. Markers may nest: "*bold _and italic_*".
 */
public class WhatsappViewCompat {

    private static final char[] MARKERS = {'*', '_', '~'};

    public static void applyFormatting(TextView textView) {
        SpannableStringBuilder text = new SpannableStringBuilder(textView.getText());
        for (char marker : MARKERS) {
            int start = 0;
            while (true) {
                int open = findOpening(text, marker, start);
                if (open < 0) {
                    break;
                }
                int close = findClosing(text, marker, open + 2);
                if (close < 0) {
                    start = open + 1;
                    continue;
                }
                text.delete(close, close + 1);
                text.delete(open, open + 1);
                text.setSpan(spanFor(marker), open, close - 1, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                start = close - 1;
            }
        }
        textView.setText(text);
    }

    private static Object spanFor(char marker) {
        if (marker == '*') {
            return new StyleSpan(Typeface.BOLD);
        } else if (marker == '_') {
            return new StyleSpan(Typeface.ITALIC);
        }
        return new StrikethroughSpan();
    }

    private static int findOpening(CharSequence text, char marker, int from) {
        for (int i = from; i < text.length() - 1; i++) {
            if (text.charAt(i) == marker && (i == 0 || !Character.isLetterOrDigit(text.charAt(i - 1)))
                    && !Character.isWhitespace(text.charAt(i + 1)) && text.charAt(i + 1) != marker) {
                return i;
            }
        }
        return -1;
    }

    private static int findClosing(CharSequence text, char marker, int from) {
        for (int i = from; i < text.length(); i++) {
            char c = text.charAt(i);
            if (c == '\n') {
                return -1;
            }
            if (c == marker && !Character.isWhitespace(text.charAt(i - 1))
                    && (i == text.length() - 1 || !Character.isLetterOrDigit(text.charAt(i + 1)))) {
                return i;
            }
        }
        return -1;
    }
}

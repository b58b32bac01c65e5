// Stand-in for AutoLinkTextView (com.luseen.autolinklibrary, not served here): a TextView whose URLs, #hashtags and @mentions are clickable.
package com.luseen.autolinklibrary;

import android.content.Context;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextPaint;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.util.AttributeSet;
import android.util.Patterns;
import android.view.View;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * URLs are found with the pattern android.text.util.Linkify uses (Patterns.WEB_URL), hashtags
 * and mentions as '#' or '@' followed by letters, digits or '_'. Only the modes added with
 * addAutoLinkMode are looked for; a click hands the mode and the matched text to the listener.
 */
public class AutoLinkTextView extends TextView {

    private static final Pattern HASHTAG = Pattern.compile("(?<![\\w#])#\\w+");
    private static final Pattern MENTION = Pattern.compile("(?<![\\w@])@\\w+");

    private final List<AutoLinkMode> modes = new ArrayList<>();
    private AutoLinkOnClickListener onClickListener;
    private boolean underLine;

    public AutoLinkTextView(Context context) {
        super(context);
    }

    public AutoLinkTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void addAutoLinkMode(AutoLinkMode... autoLinkModes) {
        for (AutoLinkMode mode : autoLinkModes) {
            modes.add(mode);
        }
    }

    public void setAutoLinkText(String text) {
        SpannableString spannable = new SpannableString(text);
        for (AutoLinkMode mode : modes) {
            Pattern pattern = mode == AutoLinkMode.MODE_URL ? Patterns.WEB_URL : mode == AutoLinkMode.MODE_HASHTAG ? HASHTAG : MENTION;
            Matcher matcher = pattern.matcher(text);
            while (matcher.find()) {
                if (spannable.getSpans(matcher.start(), matcher.end(), LinkSpan.class).length == 0) {
                    spannable.setSpan(new LinkSpan(mode, matcher.group()), matcher.start(), matcher.end(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                }
            }
        }
        setText(spannable);
        setMovementMethod(LinkMovementMethod.getInstance());
    }

    public void enableUnderLine() {
        underLine = true;
        invalidate();
    }

    public void setAutoLinkOnClickListener(AutoLinkOnClickListener onClickListener) {
        this.onClickListener = onClickListener;
    }

    private class LinkSpan extends ClickableSpan {
        private final AutoLinkMode mode;
        private final String matchedText;

        LinkSpan(AutoLinkMode mode, String matchedText) {
            this.mode = mode;
            this.matchedText = matchedText;
        }

        @Override
        public void onClick(View widget) {
            if (onClickListener != null) {
                onClickListener.onAutoLinkTextClick(mode, matchedText);
            }
        }

        @Override
        public void updateDrawState(TextPaint paint) {
            // Links keep the TextView's own link colour here. AutoLinkTextView colours each mode
            // with its own normal colour and a separate pressed-state colour, and this stub
            // applies neither.
            super.updateDrawState(paint);
            paint.setUnderlineText(underLine);
        }
    }
}

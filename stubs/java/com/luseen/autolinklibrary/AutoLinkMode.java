// Stand-in for AutoLinkTextView (com.luseen.autolinklibrary, not served here): the kinds of text AutoLinkTextView makes clickable.
package com.luseen.autolinklibrary;

public enum AutoLinkMode {
    /**
     * Has no phone, e-mail or custom modes, unlike the library.
     */
    MODE_URL, MODE_HASHTAG, MODE_MENTION
}

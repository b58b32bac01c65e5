// Stand-in for AutoLinkTextView (com.luseen.autolinklibrary, not served here): told of a click on a found link.
package com.luseen.autolinklibrary;

public interface AutoLinkOnClickListener {
    void onAutoLinkTextClick(AutoLinkMode autoLinkMode, String matchedText);
}

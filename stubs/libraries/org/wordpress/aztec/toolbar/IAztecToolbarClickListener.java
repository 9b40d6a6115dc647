// Stand-in for Aztec's IAztecToolbarClickListener (org.wordpress.aztec.toolbar): the Aztec editor
// library is not served by the registry here. It has the eight methods RichInputActivity
// overrides, including onToolbarImageButtonClicked, which the app declares with @Override.
package org.wordpress.aztec.toolbar;

import org.wordpress.aztec.ITextFormat;

public interface IAztecToolbarClickListener {
    void onToolbarCollapseButtonClicked();

    void onToolbarExpandButtonClicked();

    void onToolbarFormatButtonClicked(ITextFormat format, boolean isKeyboardShortcut);

    void onToolbarHeadingButtonClicked();

    void onToolbarHtmlButtonClicked();

    void onToolbarListButtonClicked();

    boolean onToolbarMediaButtonClicked();

    void onToolbarImageButtonClicked();
}

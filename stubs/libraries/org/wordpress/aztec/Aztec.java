// Stand-in for Aztec's Aztec builder (org.wordpress.aztec): the Aztec editor library is not
// served by the registry here. with(...) ties the toolbar's buttons to the editor and the
// listener, which is all the app asks of it.
package org.wordpress.aztec;

import org.wordpress.aztec.toolbar.AztecToolbar;
import org.wordpress.aztec.toolbar.IAztecToolbarClickListener;

public class Aztec {
    private Aztec(AztecText visualEditor, AztecToolbar toolbar, IAztecToolbarClickListener listener) {
        toolbar.setEditor(visualEditor);
        toolbar.setToolbarListener(listener);
    }

    public static Aztec with(AztecText visualEditor, AztecToolbar toolbar, IAztecToolbarClickListener listener) {
        return new Aztec(visualEditor, toolbar, listener);
    }
}

// Stand-in for Aztec's ITextFormat (org.wordpress.aztec): the Aztec editor library is not served
// by the registry here. A marker for the formats the toolbar reports (see AztecTextFormat).
package org.wordpress.aztec;

public interface ITextFormat {
}

// Stand-in for Aztec's AztecTextFormat (org.wordpress.aztec): the Aztec editor library is not
// served by the registry here. Only the formats the stand-in toolbar offers.
package org.wordpress.aztec;

public enum AztecTextFormat implements ITextFormat {
    FORMAT_BOLD,
    FORMAT_ITALIC,
    FORMAT_HEADING_1,
    FORMAT_UNORDERED_LIST
}

// Stand-in for esafirm android-image-picker's ReturnMode (com.esafirm.imagepicker.features):
// the library is not served by the registry here. The system picker always returns at once,
// so the mode is accepted and ignored.
package com.esafirm.imagepicker.features;

/**
 * ALL is the only constant here, unlike the library's enum, which has more modes.
 */
public enum ReturnMode {
    ALL
}

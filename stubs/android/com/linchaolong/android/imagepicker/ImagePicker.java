/*
 * Stand-in for linchaolong's ImagePicker (not served by any registry). The code only declares a
 * field of this type and never uses it, so only the type is here.
 */
package com.linchaolong.android.imagepicker;

public class ImagePicker {
}

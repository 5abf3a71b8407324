/*
 * Stand-in for the Tencent QQ SDK (not served by any registry): the Tencent entry class. The code
 * only declares a field of this type, so only the type is here.
 */
package com.tencent.tauth;

public class Tencent {
}

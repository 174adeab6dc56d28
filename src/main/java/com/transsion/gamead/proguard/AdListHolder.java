/*
 * Mutable holder for one raw ArrayList; list stays null until a caller assigns it.
 */
package com.transsion.gamead.proguard;

import java.util.ArrayList;

public final class AdListHolder {
    public ArrayList list;
}

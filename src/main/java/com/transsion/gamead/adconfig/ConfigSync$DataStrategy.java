/*
 * Marker annotation with no elements; the code here never applies it.
 */
package com.transsion.gamead.adconfig;

public @interface ConfigSync$DataStrategy {
}

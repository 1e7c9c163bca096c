/*
 * Holds one shared static pressure string, null until something assigns it.
 */
package com.AlreVio;

public class Constants {
	public static String pressure;
}

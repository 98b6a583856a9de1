/*
 * Plugin-wide constants, plus the debug flag set from the manifest at startup.
 */
package com.raldalor.unityplugin;

public class UnityConfig {
	public static final String PLUGIN_VERSION = "2.1";
    public static final int CUSTOM_ADVIEW_ID = 12345;
    public static boolean DEBUG = false;
}

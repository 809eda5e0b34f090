/*
 * Holds the custom permission name used for JPush messages.
 */
package com.talvovan.turnright;

public final class Manifest {
	public static final class permission {
		public static final String JPUSH_MESSAGE = "com.talvovan.turnright.permission.JPUSH_MESSAGE";
	}
}

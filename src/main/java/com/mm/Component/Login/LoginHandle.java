/*
 * A plain mutable holder for one long, set and read directly.
 */
package com.mm.Component.Login;

/** The handle of a login to the alarm box, as the device SDK's calls take it; 0 is no login. */
public class LoginHandle {
	public long	handle;
}

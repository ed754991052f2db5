// Stand-in for the Facebook SDK's com.facebook.AccessTokenSource (how a token was obtained), which can't be had here.
package com.facebook;

public enum AccessTokenSource {
	NONE, WEB_VIEW
}

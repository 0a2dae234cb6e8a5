// Stand-in for the Facebook SDK (sign-in and posting), which cannot be had here.
package com.facebook;

public enum HttpMethod {
	GET, POST, DELETE
}

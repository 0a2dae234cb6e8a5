// Stand-in for the Facebook SDK (sign-in and posting), which cannot be had here.
package com.facebook;

import android.os.Bundle;
import android.util.Log;

/** A Graph API request that is logged, not sent, and answered without error. */
public class Request {

	public interface Callback {
		void onCompleted(Response response);
	}

	private final String graphPath;
	private final Bundle parameters;
	private final HttpMethod httpMethod;
	final Callback callback;

	public Request(Session session, String graphPath, Bundle parameters,
			HttpMethod httpMethod, Callback callback) {
		this.graphPath = graphPath;
		this.parameters = parameters;
		this.httpMethod = httpMethod;
		this.callback = callback;
	}

	Response send() {
		Log.i("FacebookStandIn", httpMethod + " " + graphPath + " message="
				+ parameters.getString("message"));
		return new Response(null);
	}
}

package com.seltavia.myoxygen.webservice;

import android.os.Bundle;

import java.util.EventListener;

public interface OnResultListener extends EventListener {

	/**
	 * Reports a finished web request: its id, request kind and any returned data.
	 */
	public void onResult(int requestId, int requestType, Bundle bundle);
}

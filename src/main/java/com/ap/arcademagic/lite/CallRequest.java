/*
 * Holds one queued call: its code, optional value and owning instance.
 */
package com.ap.arcademagic.lite;

class CallRequest {

	public CallRequest(ArcadeMagicLite aml, int callbackCode, Object val){
		owner = aml;
		code = callbackCode;
		value = val;
	}

	public int code;

	public Object value;

	private final ArcadeMagicLite owner;
}

/*
 * Mutable holder for a request's echo, cached body and fresh body.
 */
package com.lanravo.net;

import java.util.Map;

public class HttpResponse {

	public String url;
	public Object extObject = null;
	public Map<String, String> postParams = null;
	public int type;
	public String cacheResult;
	public String result;

}

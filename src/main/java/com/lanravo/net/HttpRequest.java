package com.lanravo.net;

/**
 * Has no fields or methods. Requests are described by HttpCacheUtil's arguments.
 */
public class HttpRequest {
}

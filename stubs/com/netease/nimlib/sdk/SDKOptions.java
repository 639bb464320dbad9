// Stands in for NetEase IM's SDKOptions (com.netease.nimlib): the IM SDK's settings.
package com.netease.nimlib.sdk;

public class SDKOptions {
}

/*
 * Turns a push message text of the form key=value&key=value into a PushInfoModel. The text is
 * split on '&' and each piece is matched by its key prefix. Most values are URL-decoded as UTF-8,
 * while type, pid, return_typeid and content_type are stored as they are. The os, client_ver and
 * market lists are checked against this device and app to set three flags. Any exception makes the
 * result null.
 */
package com.lanravo.getui;

import android.content.Context;
import android.text.TextUtils;
import android.util.Log;

import com.lanravo.entity.PushInfoModel;
import com.lanravo.utils.Tools;
import com.lanravo.utils.Define;

import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;

public class PushParser {
	/**
	 * Needed only to read the app's version name for the client_ver check.
	 */
	private Context context;
	/**
	 * Replaced by a new model on every call, so a model returned earlier is not changed by a later
	 * call.
	 */
	private PushInfoModel pushInfo;
	
	public PushParser(Context context) {
		this.context = context;
	}
	
	/**
	 * Example: "type=2&id=a%20b&os=ios,android" gives type "2", id "a b", android true, and
	 * thisMarket true because no market key is present. A null text throws at split and the method
	 * returns null, so callers must check the result.
	 */
	public PushInfoModel getPushInfo(String raw_text){
		pushInfo = new PushInfoModel();
		
		try {
			//接收到的字符串
			pushInfo.setText(raw_text);
			String [] text_array = raw_text.split("&");
			// Without a market key the message counts for every market; with the key, the flag is
			// only set by a match further down.
			if(!raw_text.contains("market=")){
				pushInfo.setThisMarket(true);
			} 
			// Keys are tested independently on each piece. A repeated key overwrites the earlier
			// value, while the android, version and market flags, once set true, are never
			// cleared.
			for (int i = 0; i < text_array.length; i++) {
				if(text_array[i].startsWith("type=")){
					pushInfo.setType(text_array[i].replace("type=", ""));
					
					Log.v("TAG","---->type="+pushInfo.getType());
				}
				if(text_array[i].startsWith("id=")){
					try {
						pushInfo.setId(URLDecoder.decode((text_array[i].replace("id=", "")), "UTF-8"));
					} catch (UnsupportedEncodingException e) {
						e.printStackTrace();
					}
					Log.v("TAG","---->id="+pushInfo.getId());
				}
				if(text_array[i].startsWith("pid=")){
					pushInfo.setPid(text_array[i].replace("pid=", ""));
					Log.v("TAG","---->pid="+pushInfo.getPid());
				}
				if(text_array[i].startsWith("msg=")){
					try {
						pushInfo.setShow_text(URLDecoder.decode((text_array[i].replace("msg=", "")), "UTF-8"));
						
						Log.v("TAG","---->show_text="+pushInfo.getShow_text());
					} catch (UnsupportedEncodingException e) {
						e.printStackTrace();
					}
				}
				if(text_array[i].startsWith("content_color=")){
					try {
						pushInfo.setContent_color(URLDecoder.decode((text_array[i].replace("content_color=","")),"UTF-8"));
					} catch (UnsupportedEncodingException e) {
						e.printStackTrace();
					}
					Log.v("TAG","---->content_color="+pushInfo.getContent_color());
				}
				if(text_array[i].startsWith("return_typeid=")){
					pushInfo.setReturn_typeid(text_array[i].replace("return_typeid=", ""));
					Log.v("TAG","---->return_typeid="+pushInfo.getReturn_typeid());
				}
				if(text_array[i].startsWith("content_picture=")){
					try {
						pushInfo.setContent_picture(URLDecoder.decode(text_array[i].replace("content_picture=", ""),"UTF-8"));
					} catch (UnsupportedEncodingException e) {
						e.printStackTrace();
					}
					Log.v("TAG","---->content_picture="+pushInfo.getContent_picture());
				}
				if(text_array[i].startsWith("os=")){
					try {
						pushInfo.setOs(URLDecoder.decode(text_array[i].replace("os=", ""),"UTF-8"));
					} catch (UnsupportedEncodingException e) {
						e.printStackTrace();
					}
					Log.v("TAG","---->os="+pushInfo.getOs());
					
					//判断支持android平台，可以有多个平台
					String[] text_os = pushInfo.getOs().split(",");
					// Any entry equal to android in any letter case sets the flag, e.g.
					// "ios,Android"; without a match the flag keeps the model's own value.
					for (int j = 0; j < text_os.length; j++) {
						String tStr = text_os[j];
						String tmStr = tStr.toLowerCase();
						if("android".equalsIgnoreCase(tmStr)){
							pushInfo.setAndroid(true);
						}
					}
				}
				if(text_array[i].startsWith("client_ver=")){
					try {
						pushInfo.setClient_ver(URLDecoder.decode(text_array[i].replace("client_ver=", ""),"UTF-8"));
					} catch (UnsupportedEncodingException e) {
						e.printStackTrace();
					}
					Log.v("TAG","---->client_ver="+pushInfo.getClient_ver());
					
					//判断当前版本，可以有多个版本
					String[] text_ver = pushInfo.getClient_ver().split(",");
					// Entries must equal Tools.getVersionName exactly, e.g. "3.1,3.2" matches an
					// app at version 3.2.
					for (int j = 0; j < text_ver.length; j++) {
						String tStr = text_ver[j];
						if(Tools.getVersionName(context).equals(tStr)){
							pushInfo.setThisVer(true);
						}
					}
				}
				if(text_array[i].startsWith("content_type=")){
					pushInfo.setContent_type(text_array[i].replace("content_type=", ""));
					Log.v("TAG","---->content_type="+pushInfo.getContent_type());
				}
				if(text_array[i].startsWith("content=")){
					try {
						pushInfo.setContent(URLDecoder.decode(text_array[i].replace("content=", ""),"UTF-8"));
					} catch (UnsupportedEncodingException e) {
						e.printStackTrace();
					}
					Log.v("TAG","---->content="+pushInfo.getContent());
				}
				if(text_array[i].startsWith("title=")){
					try {
						pushInfo.setTitle(URLDecoder.decode(text_array[i].replace("title=", ""),"UTF-8"));
					} catch (UnsupportedEncodingException e) {
						e.printStackTrace();
					}
					Log.v("TAG","---->title="+pushInfo.getTitle());
				}
				if(text_array[i].startsWith("logo=")){
					try {
						pushInfo.setLogo(URLDecoder.decode(text_array[i].replace("logo=", ""),"UTF-8"));
					} catch (UnsupportedEncodingException e) {
						e.printStackTrace();
					}
					Log.v("TAG","---->logo="+pushInfo.getLogo());
				}
				if(text_array[i].startsWith("push_typeid=")){
					try {
						pushInfo.setPush_typeid(URLDecoder.decode(text_array[i].replace("push_typeid=", ""),"UTF-8"));
					} catch (UnsupportedEncodingException e) {
						e.printStackTrace();
					}
					Log.v("TAG","---->push_typeid="+pushInfo.getPush_typeid());
				}
				if(text_array[i].startsWith("link_page=")){
					try {
						pushInfo.setLink_page(URLDecoder.decode(text_array[i].replace("link_page=", ""),"UTF-8"));
					} catch (UnsupportedEncodingException e) {
						e.printStackTrace();
					}
					Log.v("TAG","---->link_page="+pushInfo.getLink_page());
				}
				if(text_array[i].startsWith("market=")){
					try {
						pushInfo.setMarket(URLDecoder.decode(text_array[i].replace("market=", ""),"UTF-8"));
					} catch (UnsupportedEncodingException e) {
						e.printStackTrace();
					}
					Log.v("TAG","---->market="+pushInfo.getMarket());
					
					//判断当前市场，可以有多个
					String[] text_market = pushInfo.getMarket().split(",");
					// Each comma-separated entry is compared exactly with Define.market, and one
					// match is enough.
					for (int j = 0; j < text_market.length; j++) {
						String mkStr = text_market[j];
						mkStr.toLowerCase();
						if(TextUtils.equals(mkStr, Define.market)){
							pushInfo.setThisMarket(true);
						}
					}
				}
			}
		} catch (Exception e) {
			// Any failure discards the partly filled model, so a caller gets either a full parse
			// or null.
			pushInfo = null;
			Log.v("TAG", "---->推送解析失败");
		}
		
		return pushInfo;
	}
}

/*
 * Turns a string into URL-encoded form using UTF-8.
 */
package com.ixralia.qinxin.util;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;

public class StringEncodeUtil {
	
	/**
	 * URLEncoder gives form encoding, so "a b&c" becomes "a+b%26c"; UTF-8 is a charset every Java
	 * platform must support, so the catch is not reached in practice.
	 */
	public static String String2UrlEncodeStr(String dataforUrl){
		// Starting from the input means a failed encode returns the string unchanged.
		String result = dataforUrl;
		try {
			result = URLEncoder.encode(dataforUrl, "UTF-8");
		} catch (UnsupportedEncodingException e1) {
			e1.printStackTrace();
		}

		return result;
	}

}

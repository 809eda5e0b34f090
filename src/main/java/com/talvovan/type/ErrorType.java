/*
 * HTTP result codes; ERROR works out to 200 - 400 = -200.
 */
package com.talvovan.type;

public interface ErrorType {
	
	public interface HttpError {
		int OK = 200;
		int ERROR = OK - 400;
		int NET_NOT_ABLE = -1;
		int NET_NOT_PERMISSION = -2;
		// 为了处理特别处理而添加的约定
		int SIGN_NIHILITY = 888888;
	}
	
}

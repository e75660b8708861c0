// Stand-in for the WeChat SDK's (old com.tencent.mm.sdk package) response base class.
package com.tencent.mm.sdk.modelbase;

public abstract class BaseResp {
	public int errCode;
	public String errStr;

	public abstract int getType();
}

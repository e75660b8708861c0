// Stand-in for the WeChat SDK's (old com.tencent.mm.sdk package) request base class.
package com.tencent.mm.sdk.modelbase;

public abstract class BaseReq {
}

package util;

public interface RequestDataCallback {

	/**
	 * 失败的回调，请求失败的原因封装成了异常
	 * 
	 * @param error
	 */
	public void onFailure(Throwable error);

	/**
	 * 成功的回调；形参为成功之后的字符串
	 * 
	 * @param content
	 */
	public void onSuccess(String content);
}

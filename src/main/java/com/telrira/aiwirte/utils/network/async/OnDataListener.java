package com.telrira.aiwirte.utils.network.async;

public interface OnDataListener {

	/**
	 * 获取网络请求之外需要处理的数据
	 * @param requestCode 请求码
	 */
	Object obtainData(int requestCode);

	/**
	 * 结果
	 * @param resultCode 结果码
	 * @param data 结果数据
	 */
	void onResult(int resultCode, Object data);

	/**
	 * 发生错误
	 * @param resultCode 结果码
	 */
	void onError(int resultCode);
}

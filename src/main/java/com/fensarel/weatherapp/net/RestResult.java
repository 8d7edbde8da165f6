/*
 * Holds the code, message and payload of a service reply. isSuccess compares the code with "0",
 * and the as/set methods rewrite code and message in place.
 */
package com.fensarel.weatherapp.net;

/**
 * 接口调用返回的消息体定义
 */
public class RestResult <T> {
	private String resultCode;
	private String resultMsg;
	private T resultData;
	public static class ErrorCode{
		/**
		 * 交易成功
		 */
		public final static String CODE_SUCCESS="0";
		/**
		 * 服务器内部错误
		 */
		public final static String CODE_NORMAL_ERROR="-1";
		/**
		 * 当前客户的账户余额不足
		 */
		public final static String CODE_NO_ENOUGH_AMT="-9";
	}
	/**
	 * A new instance is a success with null message and data; since Gson uses this no-arg
	 * constructor, a reply without resultCode also reads as success.
	 */
	public RestResult() {
		asSuccess();
	}
	/**
	 * 表示当前请求发生错误，一般情况下是由服务器端的程序错误引起。
	 * @param resultMsg
	 */
	public void asNormalError(String resultMsg) {
		this.resultCode = ErrorCode.CODE_NORMAL_ERROR;
		this.resultMsg = resultMsg;
	}
	/**
	 * 重设当前调用结果为成功
	 */
	public void asSuccess() {
		resultCode = ErrorCode.CODE_SUCCESS;
		resultMsg = null;
		resultData=null;
	}
	/**
	 * 重设当前调用结果为成功，并设置本次请求的返回数据内容
	 */
	public void asSuccess(T body) {
		// Equal to CODE_SUCCESS, so isSuccess is true afterwards.
		resultCode = "0";
		resultMsg = "invoke success.";
		resultData=body;
	}
	
	public String getResultCode() {
		return resultCode;
	}

	public T getResultData() {
		return resultData;
	}


	public String getResultMsg() {
		return resultMsg;
	}

	public boolean isSuccess(){
		return ErrorCode.CODE_SUCCESS.equals(resultCode);
	}

	public void setError(String errorCode, String resultMsg) {
		this.resultCode = errorCode;
		this.resultMsg = resultMsg;
	}

}

/*
 * Immutable result of a game-layer call: a code, a message and optional data, with isOK true only
 * when the code equals SGConst.CODE_SUCC. succ and unknown are shared instances with an empty
 * message.
 */
package com.pelritec.game.model;

/**
 * 游戏层接口结果：code 为 {@link SGConst#CODE_SUCC} 时成功，msg 为说明或数据。
 */
public class SGResult {
	/**
	 * Shared safely because every field is final.
	 */
	public static final SGResult succ = withCode(SGConst.CODE_SUCC);
	public static final SGResult unknown = withCode(SGConst.CODE_UNKNOWN_ERR);

	private final int code;
	private final String msg;
	private final String data;

	public SGResult(int code, String msg) {
		// The two-argument form leaves data null.
		this(code, msg, null);
	}

	public SGResult(int code, String msg, String data) {
		this.code = code;
		this.msg = msg;
		this.data = data;
	}

	/**
	 * The message is SGConst.S_EMPTY, so getMsg gives that rather than null.
	 */
	public static SGResult withCode(int code) {
		return new SGResult(code, SGConst.S_EMPTY);
	}

	public static SGResult withCodeMsg(int code, String msg) {
		return new SGResult(code, msg);
	}

	public static SGResult withCodeMsg(int code, String msg, String data) {
		return new SGResult(code, msg, data);
	}

	public boolean isOK() {
		return code == SGConst.CODE_SUCC;
	}

	public String getMsg() {
		return msg;
	}

	public String getData() {
		return data;
	}
}

/*
 * Holds the game's integration parameters: game code, location, screen orientation and a file
 * flag, behind plain getters and setters. Strings start empty and orientation starts at portrait.
 * The setters store whatever they receive without checking it.
 */
package com.pelritec.game.model;

/**
 * 游戏包对接参数类
 * */
public class SGGameConfig {
	/**
	 * 游戏编码code
	 * */
	private String game = SGConst.S_EMPTY;
	/**
	 * 游戏地区区分
	 * */
	private String location = SGConst.S_EMPTY;
	/**
	 * 游戏方向横竖屏
	 * {@link SGConst#ORIENTATION_LANDSCAPE} 横屏
	 * {@link SGConst#ORIENTATION_PORTRAIT} 竖屏
	 * {@link SGConst#ORIENTATION_AUTO} 自适应
	 * **/
	private int orientation = SGConst.ORIENTATION_PORTRAIT;
	/**
	 * 文件标识 程序读取配置使用
	 * **/
	private String fileFlag = SGConst.S_EMPTY;
	
	public String getFileFlag() {
		return fileFlag;
	}
	public void setFileFlag(String fileFlag) {
		this.fileFlag = fileFlag;
	}
	public String getGame() {
		return game;
	}
	public void setGame(String game) {
		this.game = game;
	}
	public String getLocation() {
		return location;
	}
	/**
	 * SGConfig.getUploadLogURL treats a location that starts with "http" as the log base URL and
	 * "cn" as a choice of a different host, so this value decides where logs go.
	 */
	public void setLocation(String location) {
		this.location = location;
	}
	public int getOrientation() {
		return orientation;
	}
	/**
	 * Any int is accepted, so a value outside the three SGConst orientation constants passes
	 * through unchanged.
	 */
	public void setOrientation(int orientation) {
		this.orientation = orientation;
	}	
}

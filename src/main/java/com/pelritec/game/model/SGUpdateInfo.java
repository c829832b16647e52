/*
 * Mutable bean for the update check's answer, filled through setters; until set, status is 0,
 * mandatory is false and the strings are null.
 */
package com.pelritec.game.model;

/**
 * 热更新信息（sdk/update 的返回）
 */
public class SGUpdateInfo {
	private int status;
	private String content;
	private String url;
	private String client_ip;
	private boolean mandatory;

	public int getStatus() {
		return status;
	}

	public void setStatus(int status) {
		this.status = status;
	}

	public String getContent() {
		return content;
	}

	public void setContent(String content) {
		this.content = content;
	}

	public String getUrl() {
		return url;
	}

	public void setUrl(String url) {
		this.url = url;
	}

	public String getClient_ip() {
		return client_ip;
	}

	public void setClient_ip(String client_ip) {
		this.client_ip = client_ip;
	}

	public boolean isMandatory() {
		return mandatory;
	}

	public void setMandatory(boolean mandatory) {
		this.mandatory = mandatory;
	}
}

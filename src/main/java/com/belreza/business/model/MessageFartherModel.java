/*
 * Pairs the unreplied count with the list of consultations. Each is set on its own, so the count
 * is not derived from the list and either may be null.
 */
package com.belreza.business.model;

import java.util.ArrayList;

/**
 * Reply of information/queryAppConsultList: the unreplied count and the consultation list.
 */
public class MessageFartherModel {
	private String noreply;// 未回复数
	private ArrayList<MessageModel> messageModels;// 咨询列表

	public String getNoreply() {
		return noreply;
	}

	public void setNoreply(String noreply) {
		this.noreply = noreply;
	}

	public ArrayList<MessageModel> getMessageModels() {
		return messageModels;
	}

	public void setMessageModels(ArrayList<MessageModel> messageModels) {
		this.messageModels = messageModels;
	}
}

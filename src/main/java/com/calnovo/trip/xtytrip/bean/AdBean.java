/*
 * Holder for one ad slot entry: a union name, a key, a position and an integer weight, as built by
 * BeantUtils.genAdBeans and AdDBManager.findByPos.
 */
package com.calnovo.trip.xtytrip.bean;

public class AdBean {
	private String union;
	private String key;
	private String position;
	private Integer weight;
	/**
	 * genAdBeans and findByPos leave this null; only setSumWeight fills it.
	 */
	private Integer sumWeight;

	public String getUnion() {
		return union;
	}

	public void setUnion(String union) {
		this.union = union;
	}

	public String getKey() {
		return key;
	}

	public void setKey(String key) {
		this.key = key;
	}

	public String getPosition() {
		return position;
	}

	public void setPosition(String position) {
		this.position = position;
	}

	public Integer getWeight() {
		return weight;
	}

	public void setWeight(Integer weight) {
		this.weight = weight;
	}

	public Integer getSumWeight() {
		return sumWeight;
	}

	public void setSumWeight(Integer sumWeight) {
		this.sumWeight = sumWeight;
	}
}

/*
 * Carries the result of adding a linkage: the Linkage itself plus its condition and output lists,
 * tagged with a uid. The cmd, serial and cmdType values go to BaseEvent. The lists are stored and
 * returned by reference, with no copying.
 */
package com.zenlavex.homemate.event;

import com.zenlavex.homemate.bo.Linkage;
import com.zenlavex.homemate.bo.LinkageCondition;
import com.zenlavex.homemate.bo.LinkageOutput;

import java.util.List;

public class AddLinkageEvent extends BaseEvent {
	
	private String uid;
	private Linkage linkage;
	private List<LinkageCondition> linkageConditions;
	private List<LinkageOutput> linkageOutputs;
	
	
	public AddLinkageEvent(int cmd, int serial, int cmdType, String uid, Linkage linkage,
			List<LinkageCondition> linkageConditions,
			List<LinkageOutput> linkageOutputs) {
		super(cmd, serial, cmdType);
		this.uid = uid;
		this.linkage = linkage;
		this.linkageConditions = linkageConditions;
		this.linkageOutputs = linkageOutputs;
	}

	public Linkage getLinkage() {
		return linkage;
	}

	public List<LinkageCondition> getLinkageConditions() {
		return linkageConditions;
	}

	public List<LinkageOutput> getLinkageOutputs() {
		return linkageOutputs;
	}

	@Override
	public String getUid() {
		return uid;
	}

	@Override
	public void setUid(String uid) {
		this.uid = uid;
	}

	/**
	 * This string does not append super.toString(), so nothing from BaseEvent's own toString
	 * appears in it.
	 */
	@Override
	public String toString() {
		return "AddLinkageEvent{" +
				"uid='" + uid + '\'' +
				", linkage=" + linkage +
				", linkageConditions=" + linkageConditions +
				", linkageOutputs=" + linkageOutputs +
				'}';
	}
}

/* Stand-in for the channel SDK's order, which can't be had here: it holds what the game sets. */
package com.zawsdk.model;

public class PaymentInfo {
	private int appid;
	private String appKey, agent, billno, amount, extrainfo, subject, uid, istest;
	private String productid, roleid, rolename, rolelevel, serverid;

	public void setAppid(int appid) {
		this.appid = appid;
	}

	public void setAppKey(String appKey) {
		this.appKey = appKey;
	}

	public void setAgent(String agent) {
		this.agent = agent;
	}

	public void setBillno(String billno) {
		this.billno = billno;
	}

	public void setAmount(String amount) {
		this.amount = amount;
	}

	public void setExtrainfo(String extrainfo) {
		this.extrainfo = extrainfo;
	}

	public void setSubject(String subject) {
		this.subject = subject;
	}

	public void setUid(String uid) {
		this.uid = uid;
	}

	public void setIstest(String istest) {
		this.istest = istest;
	}

	public void setProductid(String productid) {
		this.productid = productid;
	}

	public void setRoleid(String roleid) {
		this.roleid = roleid;
	}

	public void setRolename(String rolename) {
		this.rolename = rolename;
	}

	public void setRolelevel(String rolelevel) {
		this.rolelevel = rolelevel;
	}

	public void setServerid(String serverid) {
		this.serverid = serverid;
	}

	@Override
	public String toString() {
		return "appid=" + appid + " appKey=" + appKey + " agent=" + agent + " billno=" + billno
				+ " amount=" + amount + " extrainfo=" + extrainfo + " subject=" + subject + " uid=" + uid
				+ " istest=" + istest + " productid=" + productid + " roleid=" + roleid + " rolename=" + rolename
				+ " rolelevel=" + rolelevel + " serverid=" + serverid;
	}
}

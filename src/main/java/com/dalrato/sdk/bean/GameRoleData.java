/*
 * Carries one game role's data as independent string properties: role identity and user code,
 * server, level, currencies, VIP level, progress and power. Each property is set and read on its
 * own, and nothing enforces a relation between any two of them.
 */
package com.dalrato.sdk.bean;

public class GameRoleData {
	/**
	 * Every field is a String, even levels and currencies that look numeric, so callers must
	 * format numbers themselves. Any field that has not been set reads as null, and empty strings
	 * pass through unchanged.
	 */
	private String roleId;
	private String roleName;
	private String roleLevel;
	private String serverName;
	private String serverId;
	/**
	 * Unlike its neighbours this field starts with a capital letter, but its accessors still use
	 * the usual names getGameCurrency and setGameCurrency.
	 */
	private String GameCurrency;
	private String wingCurrency;
	private String vipLevel;
	private String processId;
	private String scenarioId;
	private String power;
	private String userCode;

	public String getRoleLevel() {
		return roleLevel;
	}

	public void setRoleLevel(String roleLevel) {
		this.roleLevel = roleLevel;
	}

	public String getUserCode() {
		return userCode;
	}

	public void setUserCode(String userCode) {
		this.userCode = userCode;
	}
/**
 * 获取关卡进度
 */
public String getScenarioId() {
		return scenarioId;
	}
	public void setScenarioId(String scenarioId) {
		this.scenarioId = scenarioId;
	}
	public String getServerId() {
		return serverId;
	}

	public void setServerId(String serverId) {
		this.serverId = serverId;
	}

	public String getServerName() {
		return serverName;
	}

	public void setServerName(String serverName) {
		this.serverName = serverName;
	}

	public String getRoleId() {
		return roleId;
	}

	public void setRoleId(String roleId) {
		this.roleId = roleId;
	}

	public String getRoleName() {
		return roleName;
	}

	public void setRoleName(String roleName) {
		this.roleName = roleName;
	}

	public String getWingCurrency() {
		return wingCurrency;
	}

	public void setWingCurrency(String wingCurrency) {
		this.wingCurrency = wingCurrency;
	}

	public String getGameCurrency() {
		return GameCurrency;
	}

	public void setGameCurrency(String gameCurrency) {
		GameCurrency = gameCurrency;
	}

	public String getVipLevel() {
		return vipLevel;
	}

	public void setVipLevel(String vipLevel) {
		this.vipLevel = vipLevel;
	}

	public String getPower() {
		return power;
	}

	public void setPower(String power) {
		this.power = power;
	}

	public String getProcessId() {
		return processId;
	}

	public void setProcessId(String processId) {
		this.processId = processId;
	}

}

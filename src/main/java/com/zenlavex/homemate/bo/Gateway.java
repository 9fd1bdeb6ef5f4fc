/*
 * Holds one gateway row with its network, radio and version settings over BaseBo's uid and
 * bookkeeping. Most fields are write-only; only the version number, the software and coordinator
 * versions and the local static IP have getters. Several names keep underscores and capitals, such
 * as version_ID and DHCP_mode, and their setters copy that spelling exactly, so name-based mapping
 * depends on it.
 */
package com.zenlavex.homemate.bo;

/**
 * A gateway (table gateway).
 */
public class Gateway extends BaseBo {
    private static final long serialVersionUID = 1L;

    private String gatewayId;
    /**
     * version_ID is an int while the other versions below are strings, so the two kinds cannot be
     * compared directly.
     */
    private int version_ID;
    private int static_ServerPort;
    private int domain_ServerPort;
    private int DHCP_mode;
    private int DST;
    private int channel;
    private int pan_ID;
    /**
     * external_Pan_ID is the only long field here, while pan_ID is an int, so the two are not
     * interchangeable.
     */
    private long external_Pan_ID;
    /**
     * masterSlaveFlag and activatedState are int codes rather than booleans and are kept as set.
     */
    private int masterSlaveFlag;
    private String hardwareVersion;
    private String softwareVersion;
    private String coordinatorVersion;
    private String systemVersion;
    /**
     * Server addresses and ports are held as separate string and int fields, with no format or
     * range check on either.
     */
    private String static_ServerIP;
    private String domainName;
    private String localStaticIP;
    private String localGateway;
    private String model;
    private String homeName;
    /**
     * password and securityKey are plain strings with setters only; this class has no getter or
     * toString that returns them.
     */
    private String password;
    /**
     * timeZone is a free string and is not parsed into a time zone object here.
     */
    private String timeZone;
    private String uploadUser;
    private int activatedState;
    private String localNetMask;
    private String securityKey;

    public void setGatewayId(String gatewayId) {
        this.gatewayId = gatewayId;
    }

    public int getVersion_ID() {
        return version_ID;
    }

    public void setVersion_ID(int version_ID) {
        this.version_ID = version_ID;
    }

    public void setStatic_ServerPort(int static_ServerPort) {
        this.static_ServerPort = static_ServerPort;
    }

    public void setDomain_ServerPort(int domain_ServerPort) {
        this.domain_ServerPort = domain_ServerPort;
    }

    public void setDHCP_mode(int DHCP_mode) {
        this.DHCP_mode = DHCP_mode;
    }

    public void setDST(int DST) {
        this.DST = DST;
    }

    public void setChannel(int channel) {
        this.channel = channel;
    }

    public void setPan_ID(int pan_ID) {
        this.pan_ID = pan_ID;
    }

    public void setExternal_Pan_ID(long external_Pan_ID) {
        this.external_Pan_ID = external_Pan_ID;
    }

    public void setMasterSlaveFlag(int masterSlaveFlag) {
        this.masterSlaveFlag = masterSlaveFlag;
    }

    public void setHardwareVersion(String hardwareVersion) {
        this.hardwareVersion = hardwareVersion;
    }

    public String getSoftwareVersion() {
        return softwareVersion;
    }

    public void setSoftwareVersion(String softwareVersion) {
        this.softwareVersion = softwareVersion;
    }

    public String getCoordinatorVersion() {
        return coordinatorVersion;
    }

    public void setCoordinatorVersion(String coordinatorVersion) {
        this.coordinatorVersion = coordinatorVersion;
    }

    public void setSystemVersion(String systemVersion) {
        this.systemVersion = systemVersion;
    }

    public void setStatic_ServerIP(String static_ServerIP) {
        this.static_ServerIP = static_ServerIP;
    }

    public void setDomainName(String domainName) {
        this.domainName = domainName;
    }

    public String getLocalStaticIP() {
        return localStaticIP;
    }

    public void setLocalStaticIP(String localStaticIP) {
        this.localStaticIP = localStaticIP;
    }

    public void setLocalGateway(String localGateway) {
        this.localGateway = localGateway;
    }

    public void setModel(String model) {
        this.model = model;
    }

    public void setHomeName(String homeName) {
        this.homeName = homeName;
    }

    public void setPassword(String password) {
        this.password = password;
    }

    public void setTimeZone(String timeZone) {
        this.timeZone = timeZone;
    }

    public void setUploadUser(String uploadUser) {
        this.uploadUser = uploadUser;
    }

    public void setActivatedState(int activatedState) {
        this.activatedState = activatedState;
    }

    public void setLocalNetMask(String localNetMask) {
        this.localNetMask = localNetMask;
    }

    public void setSecurityKey(String securityKey) {
        this.securityKey = securityKey;
    }
}

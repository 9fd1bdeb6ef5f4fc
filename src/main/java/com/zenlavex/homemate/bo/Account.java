/*
 * Holds one account row: BaseBo's shared columns plus a user id and type, a registration type,
 * password, phone, email, idc and a family id. userType, registerType, password, idc and familyId
 * have setters but no getters, so code here can fill them but not read them back.
 */
package com.zenlavex.homemate.bo;

/**
 * An account of the gateway's family (table account); userName is the login name.
 */
public class Account extends BaseBo {
    /**
     * A fixed serialVersionUID lets serialized accounts be read back as long as the fields stay
     * compatible.
     */
    private static final long serialVersionUID = 1L;

    private String userId;
    private int userType;
    private int registerType;
    private String password;
    private String phone;
    private String email;
    private int idc;
    private String familyId;

    public String getUserId() {
        return userId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public void setUserType(int userType) {
        this.userType = userType;
    }

    public void setRegisterType(int registerType) {
        this.registerType = registerType;
    }

    public void setPassword(String password) {
        this.password = password;
    }

    public String getPhone() {
        return phone;
    }

    public void setPhone(String phone) {
        this.phone = phone;
    }

    public String getEmail() {
        return email;
    }

    public void setEmail(String email) {
        this.email = email;
    }

    public void setIdc(int idc) {
        this.idc = idc;
    }

    public void setFamilyId(String familyId) {
        this.familyId = familyId;
    }
}

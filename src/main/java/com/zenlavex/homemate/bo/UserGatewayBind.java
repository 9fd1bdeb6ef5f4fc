package com.zenlavex.homemate.bo;

/**
 * A user-to-gateway binding (table userGatewayBind); uid is the bound gateway from the JSON.
 */
public class UserGatewayBind extends BaseBo {
    private static final long serialVersionUID = 1L;

    /**
     * bindId names the binding itself, apart from the gateway uid held in BaseBo.
     */
    private String bindId;
    private String userId;
    private int userType;
    /**
     * familyId stays null unless set.
     */
    private String familyId;

    public void setBindId(String bindId) {
        this.bindId = bindId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public void setUserType(int userType) {
        this.userType = userType;
    }

    public void setFamilyId(String familyId) {
        this.familyId = familyId;
    }
}

package com.garderio.app_ajb.entity;

/**
 * The newest version the update server offers: its version code (as text), name and APK file name.
 */
public class VerInfo {
    /**
     * Text, so parse it before comparing: as text "10" sorts before "9".
     */
    private String verCode;
    private String verName;
    private String apkName;

    public String getVerCode() {
        return verCode;
    }

    public void setVerCode(String verCode) {
        this.verCode = verCode;
    }

    public String getVerName() {
        return verName;
    }

    public void setVerName(String verName) {
        this.verName = verName;
    }

    public String getApkName() {
        return apkName;
    }

    public void setApkName(String apkName) {
        this.apkName = apkName;
    }
}

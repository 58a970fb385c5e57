// Update SDK stand-in.
package com.huawei.updatesdk.service.appmgr.bean;

import java.io.Serializable;

public class ApkUpgradeInfo implements Serializable {
    private String version;

    public String getVersion() { return version; }
    public void setVersion(String version) { this.version = version; }
}

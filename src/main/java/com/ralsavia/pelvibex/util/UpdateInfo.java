/*
 * Holds the details of an update check, exposed only through getters; being Serializable, it can
 * be put into an Intent or Bundle as an extra.
 */
package com.ralsavia.pelvibex.util;

import java.io.Serializable;

public class UpdateInfo implements Serializable {
    private boolean needUpdate;
    private boolean forced;
    private String version;
    private String versionSize;
    private String updateInf;
    private String downloadUrl;

    public boolean isNeedUpdate() {
        return needUpdate;
    }

    public boolean isForced() {
        return forced;
    }

    public String getVersion() {
        return version;
    }

    public String getVersionSize() {
        return versionSize;
    }

    public String getUpdateInf() {
        return updateInf;
    }

    public String getDownloadUrl() {
        return downloadUrl;
    }
}

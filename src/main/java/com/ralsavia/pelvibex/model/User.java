/*
 * Holds one user's profile as a mutable bean whose fields Gson fills from the JSON keys given in
 * @SerializedName. Getters return the stored values unchanged and setters overwrite them with no
 * checks, so null strings and a null list pass straight through. It implements Serializable, so a
 * User can also travel through Java serialization.
 */
package com.ralsavia.pelvibex.model;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.List;

public class User implements Serializable {

    @SerializedName("createTime")
    private long createTime;

    @SerializedName("sex")
    private int sex;

    @SerializedName("iconUrlBig")
    private String iconUrlBig;

    @SerializedName("iconUrlMiddle")
    private String iconUrlMiddle;

    @SerializedName("iconUrlSmall")
    private String iconUrlSmall;

    @SerializedName("mobile")
    private String mobile;

    /**
     * When the JSON omits a key, the int and long fields keep Java's default of 0 and the String
     * fields stay null; status and statusEnum are stored separately and neither is derived from
     * the other.
     */
    @SerializedName("status")
    private int status;

    @SerializedName("random")
    private String random;

    @SerializedName("id")
    private String id;

    /**
     * The list is held by reference, so getThirdpart returns the very list stored by the setter or
     * by Gson. Java serialization of a User also writes its elements, which must then be
     * Serializable.
     */
    @SerializedName("thirdpart")
    private List<ThirdpartBean> thirdpart;

    @SerializedName("name")
    private String name;

    @SerializedName("kolUser")
    private int kolUser;

    @SerializedName("statusEnum")
    private String statusEnum;

    public String getStatusEnum() {
        return statusEnum;
    }

    public void setStatusEnum(String statusEnum) {
        this.statusEnum = statusEnum;
    }

    public long getCreateTime() {
        return createTime;
    }

    public void setCreateTime(long createTime) {
        this.createTime = createTime;
    }

    public int getSex() {
        return sex;
    }

    public void setSex(int sex) {
        this.sex = sex;
    }

    public String getIconUrlBig() {
        return iconUrlBig;
    }

    public void setIconUrlBig(String iconUrlBig) {
        this.iconUrlBig = iconUrlBig;
    }

    public String getIconUrlMiddle() {
        return iconUrlMiddle;
    }

    public void setIconUrlMiddle(String iconUrlMiddle) {
        this.iconUrlMiddle = iconUrlMiddle;
    }

    public String getIconUrlSmall() {
        return iconUrlSmall;
    }

    public void setIconUrlSmall(String iconUrlSmall) {
        this.iconUrlSmall = iconUrlSmall;
    }

    public String getMobile() {
        return mobile;
    }

    public void setMobile(String mobile) {
        this.mobile = mobile;
    }

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public String getRandom() {
        return random;
    }

    public void setRandom(String random) {
        this.random = random;
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public List<ThirdpartBean> getThirdpart() {
        return thirdpart;
    }

    public void setThirdpart(List<ThirdpartBean> thirdpart) {
        this.thirdpart = thirdpart;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public int getKolUser() {
        return kolUser;
    }

    public void setKolUser(int kolUser) {
        this.kolUser = kolUser;
    }

}

// Stand-in for PlayerBase's DecoderPlan (library not served): only the members this app calls.
package com.kk.taurus.playerbase.entity;

/** A decoder the video view can use: an id, the class name of an IPlayer, and a description. */
public class DecoderPlan {

    private final int idNumber;
    private final String classPath;
    private final String desc;

    public DecoderPlan(int idNumber, String classPath, String desc) {
        this.idNumber = idNumber;
        this.classPath = classPath;
        this.desc = desc;
    }

    public int getIdNumber() {
        return idNumber;
    }

    public String getClassPath() {
        return classPath;
    }

    public String getDesc() {
        return desc;
    }
}

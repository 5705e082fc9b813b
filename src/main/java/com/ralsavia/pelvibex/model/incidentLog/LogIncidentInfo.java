/*
 * Carries one incident-log story as a numeric type plus a generic element list. It is
 * Serializable, and both fields stay 0 and null until their setters run.
 */
package com.ralsavia.pelvibex.model.incidentLog;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * 案发现场故事信息
 */
public class LogIncidentInfo<E> implements Serializable{
    private int incidentType;
    private ArrayList<E> incidentInfo;

    public int getIncidentType() {
        return incidentType;
    }

    public void setIncidentType(int incidentType) {
        this.incidentType = incidentType;
    }

    public ArrayList<E> getIncidentInfo() {
        return incidentInfo;
    }

    public void setIncidentInfo(ArrayList<E> incidentInfo) {
        this.incidentInfo = incidentInfo;
    }
}

/*
 * Serializable log of playback events for one media item and one user, with a creation time and a
 * list of EventInfo entries. EventInfo and PlayInfo are inner, non-static classes, so each must be
 * created through an outer instance, for example info.new EventInfo(). Serializing either one also
 * serializes its enclosing VideoIncidentInfo through the hidden outer reference. Apart from
 * getMediaId, the class offers only setters.
 */
package com.ralsavia.pelvibex.model.incidentLog;

import java.io.Serializable;
import java.util.ArrayList;

public class VideoIncidentInfo implements Serializable {
    private int mediaId;
    private int userId;
    private long createTime;
    /**
     * Declared as ArrayList, which is Serializable, and stored by reference through setInf.
     * Serialization of the whole object also writes each EventInfo and its PlayInfo.
     */
    private ArrayList<EventInfo> inf;

    public int getMediaId() {
        return mediaId;
    }

    public void setMediaId(int mediaId) {
        this.mediaId = mediaId;
    }

    public void setUserId(int userId) {
        this.userId = userId;
    }

    public void setCreateTime(long createTime) {
        this.createTime = createTime;
    }

    public void setInf(ArrayList<EventInfo> inf) {
        this.inf = inf;
    }

    public class EventInfo implements Serializable {
        private int eventType;
        private long when;
        private long to;
        private PlayInfo playInf;

        public void setEventType(int eventType) {
            this.eventType = eventType;
        }

        public void setWhen(long when) {
            this.when = when;
        }

        public void setTo(long to) {
            this.to = to;
        }

        public void setPlayInf(PlayInfo playInf) {
            this.playInf = playInf;
        }
    }

    public class PlayInfo implements Serializable {
        private int mediaType;
        private String definition;

        public void setMediaType(int mediaType) {
            this.mediaType = mediaType;
        }

        public void setDefinition(String definition) {
            this.definition = definition;
        }
    }
}

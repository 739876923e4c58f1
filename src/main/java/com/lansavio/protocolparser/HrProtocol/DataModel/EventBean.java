package com.lansavio.protocolparser.HrProtocol.DataModel;

import java.io.Serializable;

/**
 * One meter event record: the time bytes as spaced hex text and the event name.
 */
public class EventBean implements Serializable {
    /**
     * Hex text, not a formatted date, so parse the bytes before comparing two times.
     */
    private String time;//事件时间
    private String event;//事件内容

    public String getTime() {
        return time;
    }

    public void setTime(String time) {
        this.time = time;
    }

    public String getEvent() {
        return event;
    }

    public void setEvent(String event) {
        this.event = event;
    }
}

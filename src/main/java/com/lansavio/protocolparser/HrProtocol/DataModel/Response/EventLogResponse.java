package com.lansavio.protocolparser.HrProtocol.DataModel.Response;

import com.lansavio.protocolparser.HrProtocol.DataModel.EventBean;

import java.util.List;

/**
 * Event log reply: the ten records in frame order.
 */
public class EventLogResponse extends BaseBeanResp {
    /**
     * In frame order, not sorted by time; null until setEventList is called.
     */
    private List<EventBean> eventList;

    public List<EventBean> getEventList() {
        return eventList;
    }

    public void setEventList(List<EventBean> eventList) {
        this.eventList = eventList;
    }
}

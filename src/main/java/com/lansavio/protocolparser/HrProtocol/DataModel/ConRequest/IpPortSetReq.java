/*
 * Request carrying the center address to write into the concentrator: a dotted IPv4 string and a
 * port.
 */
package com.lansavio.protocolparser.HrProtocol.DataModel.ConRequest;

/**
 * ip端口设置
 */
public class IpPortSetReq extends BaseConBeanReq {
    /**
     * Dotted IPv4 address of the center, e.g. "10.0.1.5".
     */
    private String ip;
    /**
     * The port is held as text, and nothing here checks its range.
     */
    private String port;

    public String getIp() {
        return ip;
    }

    public void setIp(String ip) {
        this.ip = ip;
    }

    public String getPort() {
        return port;
    }

    public void setPort(String port) {
        this.port = port;
    }
}

package com.lansavio.protocolparser.HrProtocol.DataModel.ConResponse;

/**
 * Center IP and port read from the concentrator; the IP is dotted, the port kept as sent.
 */
public class IpPortReadResp extends BaseConBeanResp {
    private String ip;
    /**
     * Kept as text, so comparisons are by string: "08080" and "8080" differ.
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

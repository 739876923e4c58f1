/*
 * Request carrying its encoded command bytes, a status code and its reply parser. Subclasses fill
 * the command in buildCommand, which must run before getCommand is read.
 */
package com.lansavio.blecore.req;

import com.lansavio.blecore.protocol.handler.ProtocolHandler;

/**
 * 发往蓝牙设备的请求：buildCommand 生成报文，protocolHandler 解析应答。
 * status：0 已发送，2 完成，3 被拒绝，4 超时
 */
public abstract class BaseRequest {
    private byte[] command;
    private int status;
    private ProtocolHandler protocolHandler;

    /**
     * Must call setCommand; until it does, getCommand returns null and SendRequestThread's read of
     * command.length ends that send in onError.
     */
    public abstract void buildCommand();

    public byte[] getCommand() {
        return command;
    }

    protected void setCommand(byte[] command) {
        this.command = command;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    /** 0 普通设备（表具直连） */
    public int getDeviceType() {
        // Concentrator requests override this, and HrDataCheck skips its address check only for 0.
        return 0;
    }

    public ProtocolHandler getProtocolHandler() {
        return protocolHandler;
    }

    public void setProtocolHandler(ProtocolHandler protocolHandler) {
        this.protocolHandler = protocolHandler;
    }
}

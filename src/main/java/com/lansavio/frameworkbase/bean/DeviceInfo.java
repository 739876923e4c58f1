/*
 * Collects phone and build facts through setters only, and exposes them solely as JSON text from
 * toString, so no field can be read back on its own.
 */
package com.lansavio.frameworkbase.bean;

import com.google.gson.Gson;

/**
 * Facts about the phone and the app build, filled by the app.
 */
public class DeviceInfo {
    private String manufacturer;
    private String model;
    /**
     * The primitive fields sdk and versionCode always appear in the JSON, as 0 when never set.
     */
    private short sdk;
    private String client;
    private String device;
    private int versionCode;
    private String versionName;
    private String appChannel;
    /**
     * imei, osId, mac and ipAddress identify the device or its network, and toString output
     * includes them.
     */
    private String imei;
    private String osId;
    private String mac;
    private String size;
    private String netType;
    private String apnType;
    private String ipAddress;

    public void setManufacturer(String manufacturer) {
        this.manufacturer = manufacturer;
    }

    public void setModel(String model) {
        this.model = model;
    }

    public void setSdk(short sdk) {
        this.sdk = sdk;
    }

    public void setClient(String client) {
        this.client = client;
    }

    public void setDevice(String device) {
        this.device = device;
    }

    public void setVersionCode(int versionCode) {
        this.versionCode = versionCode;
    }

    public void setVersionName(String versionName) {
        this.versionName = versionName;
    }

    public void setAppChannel(String appChannel) {
        this.appChannel = appChannel;
    }

    public void setImei(String imei) {
        this.imei = imei;
    }

    public void setOsId(String osId) {
        this.osId = osId;
    }

    public void setMac(String mac) {
        this.mac = mac;
    }

    public void setSize(String size) {
        this.size = size;
    }

    public void setNetType(String netType) {
        this.netType = netType;
    }

    public void setApnType(String apnType) {
        this.apnType = apnType;
    }

    public void setIpAddress(String ipAddress) {
        this.ipAddress = ipAddress;
    }

    @Override
    public String toString() {
        // Gson skips null strings by default, so an object with only model set prints as
        // DeviceInfo{"model":"X","sdk":0,"versionCode":0}.
        return "DeviceInfo" + new Gson().toJson(this);
    }
}

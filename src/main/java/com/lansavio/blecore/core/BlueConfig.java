/*
 * Gathers the Bluetooth core settings (retry count, timeout, interaction handler and exception
 * handler) through a nested builder whose setters return the builder for chaining. build() passes
 * the builder to the constructor, which copies its current values into a config that exposes them
 * only through getters. Anything never set keeps the Java default: 0 for the ints, null for the
 * handlers.
 */
package com.lansavio.blecore.core;

/**
 * 蓝牙核心库配置类文件
 */
public class BlueConfig {
    //最大尝试次数
    private int mMaxTryTime;
    //超时时间
    private int  mOutTime;
    //设备内部所有交互的处理类
    private BusinessHandler mBusinessHandler;
    //异常报错的的处理方式
    private ExceptionHandler mExceptionHandler;

    /**
     * The ints are copied by value and the handlers by reference, so later builder calls do not
     * change this config.
     */
    public BlueConfig(Builder builder) {
        this.mMaxTryTime = builder.mMaxTryTime;
        this.mOutTime = builder.mOutTime;
        this.mBusinessHandler = builder.mBusinessHandler;
        this.mExceptionHandler = builder.mExceptionHandler;
    }

    public BusinessHandler getBusinessHandler() {
        return mBusinessHandler;
    }

    public ExceptionHandler getExceptionHandler() {
        return mExceptionHandler;
    }

    public int getMaxTryTime() {
        return mMaxTryTime;
    }

    public int getOutTime() {
        return mOutTime;
    }


    public static class Builder{

        private int mMaxTryTime;
        private int  mOutTime;
        private BusinessHandler mBusinessHandler;
        private ExceptionHandler mExceptionHandler;

        public Builder(){

        }

        /**
         * Each call creates a new config, so one builder can yield several.
         */
        public BlueConfig build(){
            return new BlueConfig(this);
        }


        /**
         * Takes the value as given, without a range check, so zero or negative is stored
         * unchanged.
         */
        public Builder setMaxTryTime(int maxTryTime) {
            this.mMaxTryTime = maxTryTime;
            return this;
        }

        public Builder setOutTime(int outTime) {
            this.mOutTime = outTime;
            return this;
        }


        public Builder setBusinessHandler(BusinessHandler businessHandler) {
            this.mBusinessHandler = businessHandler;
            return this;
        }

        public Builder setExceptionHandler(ExceptionHandler exceptionHandler) {
            this.mExceptionHandler = exceptionHandler;
            return this;
        }


    }
}

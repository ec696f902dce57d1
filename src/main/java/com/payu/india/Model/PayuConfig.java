package com.payu.india.Model;

/**
 * What a caller hands a task: the request body and the environment (0 production, 2 sandbox).
 */
public class PayuConfig {
    private String data;
    /**
     * An int, so it is 0, production, until set.
     */
    private int environment;

    public String getData() {
        return data;
    }

    public void setData(String data) {
        this.data = data;
    }

    public int getEnvironment() {
        return environment;
    }

    public void setEnvironment(int environment) {
        this.environment = environment;
    }
}

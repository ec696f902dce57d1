package com.payu.india.Model;

/**
 * Status of a task: code (0 for success), status ("SUCCESS" or "ERROR") and the result or error text.
 */
public class PostData {
    /**
     * A new instance reads code 0, the success value, until setCode is called.
     */
    private int code;
    private String status;
    private String result;

    public int getCode() {
        return code;
    }

    public void setCode(int code) {
        this.code = code;
    }

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public String getResult() {
        return result;
    }

    public void setResult(String result) {
        this.result = result;
    }
}

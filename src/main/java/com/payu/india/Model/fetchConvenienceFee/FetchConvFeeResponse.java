package com.payu.india.Model.fetchConvenienceFee;

/**
 * The fetchConvenienceFee answer: its status, message and the fee on the amount asked about.
 */
public class FetchConvFeeResponse {
    private int status;
    private String message;
    /**
     * The fee stays 0.0 when the answer had no result object, because the parser then never sets
     * it.
     */
    private double convenienceFee;

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public double getConvenienceFee() {
        return convenienceFee;
    }

    public void setConvenienceFee(double convenienceFee) {
        this.convenienceFee = convenienceFee;
    }
}

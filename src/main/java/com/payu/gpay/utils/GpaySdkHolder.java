package com.payu.gpay.utils;

import android.view.View;

import com.payu.gpay.PayUGPayCallback;

import lombok.Getter;
import lombok.Setter;

/** What the merchant app hands in for the payments: its callback and an optional view for the wait dialog. */
public enum GpaySdkHolder {
    /**
     * One shared instance: the values set stay until replaced, across all payments.
     */
    SINGLETON;

    @Getter @Setter
    private PayUGPayCallback payUGPayCallback;

    @Getter @Setter
    private View payUCustomDialogView;
}

package com.zalvetro.utility;

public class Constant {
    public static final String SUCCESS = "Success";

    public interface Profile {
        String USER_ID = "UserId";
        String END_POINT_GET_PROFILE = "GetProfile";
    }

    public interface VerifyPancard {
        String PAN_NO = "PanNo";
        String USER_ID = "UserId";
        String END_POINT = "VerifyPancard";
    }

    public interface GenerateAadhaarOTP {
        String ADHAR_NO = "AdharNo";
        String USER_ID = "UserId";
        String END_POINT = "GenerateAadhaarOTP";
    }

    public interface VerifyAadhaarCard {
        String ADHAR_NO = "AdharNo";
        String OTP = "Otp";
        String OTP_ID = "OtpRefId";
        String USER_ID = "UserId";
        String END_POINT = "VerifyAadhaarCard";
    }

    public interface PanCardItems {
        String USER_ID = "UserId";
        String QTY = "Qty";
        String MOBILE = "Mobile";
        String PAN_MODE = "PanMode";
        String PAN_TYPE = "PanType";
        String END_POINT_PURCHASE_COUPON = "PurchasePanCoupon";
    }
}

/*
 * Shared strings and tables: a status value and a role value, the account menu's parallel arrays,
 * and per-request interfaces. Each request interface gives the form field names and the endpoint
 * that CommonRepository appends to the base URL.
 */
package com.zalvetro.utility;

import com.zalvetro.R;

public class Constant {
    public static final String SUCCESS = "Success";
    public static final String RETAILER = "Retailer";

    /** The account menu: titles, description strings and icons, by index. */
    public interface AccountMenuList {
        /**
         * The three arrays are parallel: index i of TITLE, DESC and ICON describes one row. For
         * example, index 9 is "Enable Biometric" with desc_biometric and ic_biometric. All three
         * must keep the same length (11) and order, and that title must keep its spelling because
         * AccountListAdapter finds the switch row by it.
         */
        String[] TITLE = {"Profile", "Complete KYC", "Add User", "Packages", "Change User Package", "My Margin",
                "Change T-Pin", "Change Password", "Audio Language", "Enable Biometric", "Logout"};
        int[] DESC = {R.string.desc_profile, R.string.desc_kyc, R.string.desc_add_user, R.string.desc_packages,
                R.string.desc_change_package, R.string.desc_margin, R.string.desc_tpin, R.string.desc_password,
                R.string.desc_language, R.string.desc_biometric, R.string.desc_logout};
        int[] ICON = {R.drawable.ic_profile, R.drawable.ic_kyc, R.drawable.ic_add_user, R.drawable.ic_packages,
                R.drawable.ic_change_package, R.drawable.ic_margin, R.drawable.ic_tpin, R.drawable.ic_password,
                R.drawable.ic_language, R.drawable.ic_biometric, R.drawable.ic_logout};
    }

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
        /**
         * PanCardItems has no END_POINT constant; its endpoint is END_POINT_PURCHASE_COUPON.
         */
        String END_POINT_PURCHASE_COUPON = "PurchasePanCoupon";
    }
}

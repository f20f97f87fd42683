package com.brameria.intelligentCommunity.utils;

import android.content.Context;
import android.graphics.drawable.Drawable;

import androidx.core.content.ContextCompat;

import com.brameria.intelligentCommunity.util.VerifyCheck;

/**
 * Checks of the newer screens' form fields, and drawable loading.
 */
public class Utils {

    /**
     * A mainland mobile number: the older screens' check (util.VerifyCheck), so both accept the
     * same numbers.
     */
    public static boolean isPhone(String phone) {
        return VerifyCheck.isMobilePhoneVerify(phone);
    }

    /**
     * A password of 6 to 18 letters and digits that holds at least one of each.
     */
    public static boolean isLetterDigit(String str) {
        if (str == null) {
            return false;
        }
        return str.matches("^(?=.*[0-9])(?=.*[a-zA-Z])[0-9a-zA-Z]{6,18}$");
    }

    public static Drawable getDrawable(Context context, int resId) {
        return ContextCompat.getDrawable(context, resId);
    }
}

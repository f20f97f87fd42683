/*
 * Keeps a boolean flag named isfirstLogin in a separate preferences file for user type 3 and for
 * user type 4; other types are neither written nor read. The type is read from the application's
 * current user on each call, so setState and getState must see the same user to reach the same
 * file.
 */
package com.brameria.intelligentCommunity.util;

import android.content.Context;
import android.content.SharedPreferences;

import com.brameria.intelligentCommunity.model.SoftApplication;

public class SharePreLoginIsF {
    Context context;

    public SharePreLoginIsF(Context context) {
        this.context = context;
    }

    public void setState() {
        if (SoftApplication.softApplication.getUserInfo().type == 3) {
            SharedPreferences sp = this.context.getSharedPreferences("sz_save.himi", Context.MODE_PRIVATE);
            SharedPreferences.Editor editor = sp.edit();
            // commit writes synchronously, so a getState made right after this sees true.
            editor.putBoolean("isfirstLogin", true);
            editor.commit();
        } else if (SoftApplication.softApplication.getUserInfo().type == 4) {
            SharedPreferences sp = this.context.getSharedPreferences("zy_save.himi", Context.MODE_PRIVATE);
            SharedPreferences.Editor editor = sp.edit();
            editor.putBoolean("isfirstLogin", true);
            editor.commit();
        }

    }

    public boolean getState() {
        // Stays false when the flag was never set or the user type is not 3 or 4.
        boolean data = false;
        if (SoftApplication.softApplication.getUserInfo().type == 3) {
            data = this.context.getSharedPreferences("sz_save.himi", Context.MODE_PRIVATE).getBoolean("isfirstLogin", false);
        } else if (SoftApplication.softApplication.getUserInfo().type == 4) {
            data = this.context.getSharedPreferences("zy_save.himi", Context.MODE_PRIVATE).getBoolean("isfirstLogin", false);
        }

        return data;
    }
}

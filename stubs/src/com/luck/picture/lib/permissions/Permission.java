package com.luck.picture.lib.permissions;

/** Stand-in for PictureSelector 2.x: the answer for one permission. */
public class Permission {

    public final String name;
    public final boolean granted;
    /** True when it was refused but the app may still ask again (no "don't ask again"). */
    public final boolean shouldShowRequestPermissionRationale;

    public Permission(String name, boolean granted, boolean shouldShowRequestPermissionRationale) {
        this.name = name;
        this.granted = granted;
        this.shouldShowRequestPermissionRationale = shouldShowRequestPermissionRationale;
    }
}

// Stand-in for the Umeng social SDK, which no registry serves: the share / sign-in platforms.
package com.umeng.socialize.bean;

/** The platforms the app names, each with the package of the app that serves it. */
public enum SHARE_MEDIA {
    WEIXIN("com.tencent.mm"),
    WEIXIN_CIRCLE("com.tencent.mm"),
    QQ("com.tencent.mobileqq"),
    QZONE("com.tencent.mobileqq");

    private final String packageName;

    SHARE_MEDIA(String packageName) {
        this.packageName = packageName;
    }

    public String getPackageName() {
        return packageName;
    }

    public boolean isWeixin() {
        return this == WEIXIN || this == WEIXIN_CIRCLE;
    }

    /** The platform whose {@code toString()} is {@code name} (case ignored), or null. */
    public static SHARE_MEDIA convertToEmun(String name) {
        for (SHARE_MEDIA media : values()) {
            if (media.toString().equalsIgnoreCase(name)) {
                return media;
            }
        }
        return null;
    }
}

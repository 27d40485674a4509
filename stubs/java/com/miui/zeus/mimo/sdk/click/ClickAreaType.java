// Stand-in for the Xiaomi MiMo ad SDK's clickable areas of an ad view (com.miui.zeus.mimo.sdk.click.ClickAreaType).
package com.miui.zeus.mimo.sdk.click;

public enum ClickAreaType {
    TYPE_PICTURE("picture"), TYPE_ADMARK("admark"), TYPE_BRAND("brand"), TYPE_SUMMARY("summary"),
    TYPE_ICON("icon"), TYPE_BUTTON("button"), TYPE_COUNTDOWN("countdown"), TYPE_VIDEO("video"),
    TYPE_FORWARD("forward"), TYPE_OTHER("other");

    private final String tag;

    ClickAreaType(String tag) {
        this.tag = tag;
    }

    public String getTag() {
        return tag;
    }

    public String getDescribe() {
        return tag;
    }

    public static ClickAreaType typeOf(String tag) {
        for (ClickAreaType type : values()) {
            if (type.tag.equals(tag)) {
                return type;
            }
        }
        return TYPE_OTHER;
    }
}

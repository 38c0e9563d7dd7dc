package com.weldaro.qschool;

/**
 * One dashboard tile: string resource ids for its caption and description, a drawable id and the
 * tag that MainActivity's grid click handler matches.
 */
public class HomeItem {
    private final int name;
    private final int descr;
    private final int image;
    private final String tag;

    public HomeItem(int name, int descr, int image, String tag) {
        this.name = name;
        this.descr = descr;
        this.image = image;
        this.tag = tag;
    }

    public int getName() {
        return name;
    }

    public int getDescription() {
        return descr;
    }

    public int getImageResource() {
        return image;
    }

    public String getSelected() {
        return tag;
    }
}

package com.obvomex.baselibrary.model;

/** One colour: a hex string such as "#3064F9" and an alpha from 0 to 1. */
public class AMSColorItem {
    private String hex;
    private Float alpha;

    public String getHex() {
        return hex;
    }

    public void setHex(String hex) {
        this.hex = hex;
    }

    public Float getAlpha() {
        return alpha;
    }

    public void setAlpha(Float alpha) {
        this.alpha = alpha;
    }
}

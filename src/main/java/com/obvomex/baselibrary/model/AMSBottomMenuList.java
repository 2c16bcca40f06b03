/*
 * Holds one menu entry's icon URL, label and icon flags, filled through its setters.
 */
package com.obvomex.baselibrary.model;

/** One entry of the bottom bar or of its "more" page. */
public class AMSBottomMenuList {
    private boolean flatIcon;
    private boolean blackIcon;
    private String imageUrl;
    private String textValue;
    /**
     * Boxed, so it stays null until setDefault is called; unboxing getDefault into an int before
     * then throws.
     */
    private Integer isDefault;

    public boolean getFlatIcon() {
        return flatIcon;
    }

    public void setFlatIcon(boolean flatIcon) {
        this.flatIcon = flatIcon;
    }

    public boolean getBlackIcon() {
        return blackIcon;
    }

    public void setBlackIcon(boolean blackIcon) {
        this.blackIcon = blackIcon;
    }

    public String getImageUrl() {
        return imageUrl;
    }

    public void setImageUrl(String imageUrl) {
        this.imageUrl = imageUrl;
    }

    public String getTextValue() {
        return textValue;
    }

    public void setTextValue(String textValue) {
        this.textValue = textValue;
    }

    public Integer getDefault() {
        return isDefault;
    }

    public void setDefault(Integer isDefault) {
        this.isDefault = isDefault;
    }
}

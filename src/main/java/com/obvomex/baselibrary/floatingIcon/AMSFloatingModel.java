/*
 * Holds the floating button's settings for AMSFloatingView.createFloatIcon. There, a null or empty
 * imageUrl means the default icon, and imageIconColor tints the icon only when flatIcon is true.
 */
package com.obvomex.baselibrary.floatingIcon;

import com.obvomex.baselibrary.model.AMSColorItem;
import com.obvomex.baselibrary.model.AMSColorModel;

/** The floating button: icon URL, round background, and the tint of a flat (one-colour) icon. */
public class AMSFloatingModel {
    private String imageUrl;
    private AMSColorModel viewBackgroundColor;
    private AMSColorItem imageIconColor;
    /**
     * When false, imageIconColor is not read and the icon keeps its own colours.
     */
    private boolean flatIcon;

    public String getImageUrl() {
        return imageUrl;
    }

    public void setImageUrl(String imageUrl) {
        this.imageUrl = imageUrl;
    }

    public AMSColorModel getViewBackgroundColor() {
        return viewBackgroundColor;
    }

    public void setViewBackgroundColor(AMSColorModel viewBackgroundColor) {
        this.viewBackgroundColor = viewBackgroundColor;
    }

    public AMSColorItem getImageIconColor() {
        return imageIconColor;
    }

    public void setImageIconColor(AMSColorItem imageIconColor) {
        this.imageIconColor = imageIconColor;
    }

    public boolean isFlatIcon() {
        return flatIcon;
    }

    public void setFlatIcon(boolean flatIcon) {
        this.flatIcon = flatIcon;
    }
}

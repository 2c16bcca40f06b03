/*
 * Plain holder for a bottom sheet's title, description, two button texts and two switches. Each
 * setter stores its value unchanged, and each getter returns it. Texts start as null and the cross
 * button starts hidden.
 */
package com.obvomex.baselibrary.bottomsheet;

/** Texts and options of a {@link BottomSheetCommonFragment}; no negative text hides that button. */
public class BottomSheetModel {
    private String dialogTitle;
    private String dialogDescription;
    private String positiveButtonText;
    private String negativeButtonText;
    private boolean showCrossButton;
    /**
     * Starts true, the only option here that is on by default; a caller has to set it false to
     * turn it off.
     */
    private boolean cancellableOnTouchOutside = true;

    public String getDialogTitle() {
        return dialogTitle;
    }

    public void setDialogTitle(String dialogTitle) {
        this.dialogTitle = dialogTitle;
    }

    public String getDialogDescription() {
        return dialogDescription;
    }

    public void setDialogDescription(String dialogDescription) {
        this.dialogDescription = dialogDescription;
    }

    public String getPositiveButtonText() {
        return positiveButtonText;
    }

    public void setPositiveButtonText(String positiveButtonText) {
        this.positiveButtonText = positiveButtonText;
    }

    public String getNegativeButtonText() {
        return negativeButtonText;
    }

    public void setNegativeButtonText(String negativeButtonText) {
        this.negativeButtonText = negativeButtonText;
    }

    /**
     * Read with a get prefix, while the other boolean here uses is.
     */
    public boolean getShowCrossButton() {
        return showCrossButton;
    }

    public void setShowCrossButton(boolean showCrossButton) {
        this.showCrossButton = showCrossButton;
    }

    public boolean isCancellableOnTouchOutside() {
        return cancellableOnTouchOutside;
    }

    public void setCancellableOnTouchOutside(boolean cancellableOnTouchOutside) {
        this.cancellableOnTouchOutside = cancellableOnTouchOutside;
    }
}

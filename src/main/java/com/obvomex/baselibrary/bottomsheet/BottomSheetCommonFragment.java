/*
 * A bottom sheet built in code: an optional close button, a title, a description and a row of
 * negative and positive buttons, all taken from a BottomSheetModel. The config must be set before
 * the sheet is shown, because it is read when the dialog and its view are created. When the config
 * is null, built-in string resources are used. Each text is shown at once and then replaced by its
 * translation when AMSLanguageUtils calls back.
 */
package com.obvomex.baselibrary.bottomsheet;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.google.android.material.bottomsheet.BottomSheetDialogFragment;
import com.obvomex.baselibrary.R;
import com.obvomex.baselibrary.utils.AMSLanguageUtils;

import kotlin.Unit;

/**
 * Bottom sheet with a title, a description and two buttons. Without a config it asks to allow
 * background starts (the "settings" sheet). The listener is read at the click, so it may be set
 * after show(); without one a button only closes the sheet.
 */
public class BottomSheetCommonFragment extends BottomSheetDialogFragment {
    private BottomSheetModel config;
    private BottomSheetDualButtonListener listener;

    public BottomSheetModel getConfig() {
        return config;
    }

    public void setConfig(BottomSheetModel config) {
        this.config = config;
    }

    public BottomSheetDualButtonListener getListener() {
        return listener;
    }

    public void setListener(BottomSheetDualButtonListener listener) {
        this.listener = listener;
    }

    @NonNull
    @Override
    public Dialog onCreateDialog(@Nullable Bundle savedInstanceState) {
        Dialog dialog = super.onCreateDialog(savedInstanceState);
        // With no config, tapping outside closes the sheet.
        dialog.setCanceledOnTouchOutside(config == null || config.isCancellableOnTouchOutside());
        return dialog;
    }

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        Context context = requireContext();
        BottomSheetModel model = config;
        if (model == null) {
            model = new BottomSheetModel();
            model.setDialogTitle(getString(R.string.ams_background_title));
            model.setDialogDescription(getString(R.string.ams_background_description));
            model.setPositiveButtonText(getString(R.string.ams_open_settings));
            model.setNegativeButtonText(getString(R.string.ams_cancel));
        }
        // 20 dp in pixels: at a density of 2.0 that is 40 px, with half of it used at the top.
        int pad = (int) (20 * getResources().getDisplayMetrics().density);
        LinearLayout root = new LinearLayout(context);
        root.setOrientation(LinearLayout.VERTICAL);
        root.setPadding(pad, pad / 2, pad, pad);
        if (model.getShowCrossButton()) {
            LinearLayout.LayoutParams end = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            end.gravity = Gravity.END;
            // The close button dismisses directly, whatever listener is set.
            root.addView(button(context, getString(R.string.ams_close), v -> dismiss()), end);
        }
        root.addView(text(context, model.getDialogTitle(), 20));
        root.addView(text(context, model.getDialogDescription(), 15));
        LinearLayout buttons = new LinearLayout(context);
        buttons.setGravity(Gravity.END);
        buttons.setPadding(0, pad, 0, 0);
        // A null negative text leaves that button out; the positive button is always added.
        if (model.getNegativeButtonText() != null) {
            buttons.addView(button(context, model.getNegativeButtonText(), v -> {
                // With a listener set, the sheet is not dismissed here.
                if (listener != null) listener.onNegativeButtonClick();
                else dismiss();
            }));
        }
        buttons.addView(button(context, model.getPositiveButtonText(), v -> {
            if (listener != null) listener.onPositiveButtonClick();
            else dismiss();
        }));
        root.addView(buttons);
        return root;
    }

    /** Shows {@code value} in the language in use. */
    private static <T extends TextView> T translated(T view, String value) {
        // The untranslated text is shown first; a null value skips the translation request and
        // leaves the text empty.
        view.setText(value);
        if (value != null) AMSLanguageUtils.INSTANCE.downloadLanguageModel(value, text -> {
            view.setText(text);
            return Unit.INSTANCE;
        });
        return view;
    }

    private static TextView text(Context context, String value, int sp) {
        TextView view = translated(new TextView(context), value);
        // The size is in sp, but the padding is in pixels with integer halving, so 15 gives 7 px.
        view.setTextSize(sp);
        view.setPadding(0, sp / 2, 0, sp / 2);
        // Null or empty text hides the view, so a missing description takes no space.
        view.setVisibility(value == null || value.isEmpty() ? View.GONE : View.VISIBLE);
        return view;
    }

    private static Button button(Context context, String value, View.OnClickListener onClick) {
        Button view = translated(new Button(context), value);
        view.setOnClickListener(onClick);
        return view;
    }
}

/*
 * createDialog inflates the sheet and creates the dialog; populateAndShow then adds one 50 dp row
 * per item and shows it. A row tap runs the item's listener, if any, then dismisses; the cancel
 * line only dismisses.
 */
package com.telrira.aiwirte.view;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.view.Display;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.telrira.aiwirte.R;

import java.util.List;

/**
 * A sheet of choices sliding up from the bottom, with a cancel line under them. Set context and
 * display, call createDialog, fill sheetItemList, then populateAndShow.
 */
public class ActionSheetDialog {

    public Context context;
    public Display display;
    public Dialog dialog;
    public List<SheetItem> sheetItemList;
    private LinearLayout contentLayout;

    public void createDialog() {
        View view = View.inflate(context, R.layout.view_actionsheet, null);
        // Minimum width is the display width, so the sheet spans the screen; display must be set
        // before this call.
        view.setMinimumWidth(display.getWidth());
        contentLayout = view.findViewById(R.id.lLayout_content);
        // The lambda reads the dialog field at tap time, by which point it is assigned below.
        view.findViewById(R.id.txt_cancel).setOnClickListener(v -> dialog.dismiss());
        dialog = new Dialog(context, R.style.ActionSheetDialogStyle);
        dialog.setContentView(view);
        // Anchors the window to the bottom-left of the screen.
        dialog.getWindow().setGravity(Gravity.LEFT | Gravity.BOTTOM);
    }

    public void populateAndShow() {
        // With a null list the sheet shows only the cancel line.
        if (sheetItemList != null) {
            float density = context.getResources().getDisplayMetrics().density;
            for (SheetItem item : sheetItemList) {
                TextView textView = new TextView(context);
                textView.setText(item.name);
                textView.setTextSize(18);
                textView.setGravity(Gravity.CENTER);
                // Red gives red text; Blue or a null colour gives blue.
                textView.setTextColor(item.color == SheetItemColor.Red ? Color.RED : Color.rgb(0x03, 0x7B, 0xFF));
                textView.setBackgroundResource(R.drawable.actionsheet_middle_selector);
                textView.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, (int) (50 * density)));
                textView.setOnClickListener(v -> {
                    if (item.itemClickListener != null) {
                        item.itemClickListener.onClick();
                    }
                    dialog.dismiss();
                });
                // Rows are appended and contentLayout is never cleared, so a second call adds
                // every item again.
                contentLayout.addView(textView);
            }
        }
        dialog.show();
    }

    public static class SheetItem {
        public String name;
        public SheetItemColor color;
        public OnSheetItemClickListener itemClickListener;
    }

    public enum SheetItemColor {
        Blue, Red
    }

    public interface OnSheetItemClickListener {
        void onClick();
    }
}

package com.solvivia.app.utils;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.solvivia.app.R;
import com.solvivia.app.bean.SignInfo;

import java.util.List;

/**
 * 对话框
 */
public class DialogUtil {

    /**
     * 加载中: a spinner with the text. Not shown; the caller shows it.
     */
    public static Dialog loadingDialog(Context context, String text) {
        Dialog dialog = createDialog(context, R.layout.dialog_loading);
        ((TextView) dialog.findViewById(R.id.txt_loading)).setText(text);
        return dialog;
    }

    /**
     * 签到记录: one row per record (第N天, +num, 已签到 when status is "1", else 未签到) and the next
     * reward below. Shown before it is returned.
     */
    public static Dialog showSignDialog(Context context, List<SignInfo> signInfos, String nextReward) {
        Dialog dialog = createDialog(context, R.layout.dialog_sign);
        LinearLayout layerSignList = (LinearLayout) dialog.findViewById(R.id.layer_sign_list);
        LayoutInflater inflater = LayoutInflater.from(context);
        for (SignInfo signInfo : signInfos) {
            View item = inflater.inflate(R.layout.item_sign, layerSignList, false);
            ((TextView) item.findViewById(R.id.txt_sign_day)).setText("第" + signInfo.day + "天");
            ((TextView) item.findViewById(R.id.txt_sign_num)).setText("+" + signInfo.num);
            ((TextView) item.findViewById(R.id.txt_sign_status)).setText("1".equals(signInfo.status) ? "已签到" : "未签到");
            layerSignList.addView(item);
        }
        ((TextView) dialog.findViewById(R.id.txt_next_reward)).setText("下次签到奖励：" + nextReward);
        dialog.show();
        return dialog;
    }

    /**
     * A list of the strings; a tap reports the text and its position, then the dialog closes.
     */
    public static Dialog showStringArrayDialog(Context context, final String[] array, final StringArrayDialogCallback callback) {
        Dialog dialog = new AlertDialog.Builder(context)
                .setItems(array, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        callback.onItemClick(array[which], which);
                    }
                })
                .create();
        dialog.show();
        return dialog;
    }

    /**
     * 开宝箱获得的金币, e.g. "+20 金币".
     */
    public static Dialog showCoinDialog(Context context, String amount) {
        Dialog dialog = createDialog(context, R.layout.dialog_coin);
        ((TextView) dialog.findViewById(R.id.txt_coin_amount)).setText("+" + amount + " 金币");
        dialog.show();
        return dialog;
    }

    /**
     * A dialog of the layout; its btn_confirm, where it has one, closes it.
     */
    private static Dialog createDialog(Context context, int layoutId) {
        final Dialog dialog = new Dialog(context);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(layoutId);
        View confirm = dialog.findViewById(R.id.btn_confirm);
        if (confirm != null) {
            confirm.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    dialog.dismiss();
                }
            });
        }
        return dialog;
    }

    public interface StringArrayDialogCallback {
        void onItemClick(String text, int position);
    }
}

/*
 * Asks the user, in a dialog at the bottom of the screen built from the nonet_dialog layout,
 * whether to upload files to the address given as fwq. The yes view closes the dialog and then
 * calls SelectFiles.getFileUpload with the stored context and address. The no view and the
 * linear_upload2 area are each passed, together with this dialog, to HomeUtil.getDialogDismiss.
 */
package view.diaLogView;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.example.administrator.text.R;

import java.io.IOException;

import util.HomeUtil;
import util.fileUtil.SelectFiles;

public class UploadLogDialog extends Dialog {
    private Context mContext;
    private UploadLogDialog mDialog;
    /**
     * Handed unchanged to getFileUpload when the user confirms.
     */
    private String mFwq;

    @Override
    public void show() {
        Window dialogWindow = getWindow();
        dialogWindow.setGravity(Gravity.BOTTOM);
        super.show();
    }

    /**
     * Passes the cancel settings to Dialog without setting mContext, mDialog or mFwq, which init
     * and the yes handler read.
     */
    protected UploadLogDialog(Context context, boolean cancelable, DialogInterface.OnCancelListener cancelListener) {
        super(context, cancelable, cancelListener);
    }

    public UploadLogDialog(Context context, String fwq) {
        super(context, R.style.upoad_dialog);
        mContext = context;
        mDialog = this;
        mFwq = fwq;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        init();
    }

    private void init() {
        ViewGroup.LayoutParams layoutParams = new ViewGroup.LayoutParams(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.MATCH_PARENT);
        // Only the width is set to the display width; the height stays MATCH_PARENT.
        layoutParams.width = mContext.getResources().getDisplayMetrics().widthPixels;
        LayoutInflater layoutInflater = (LayoutInflater) mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View inflater = layoutInflater.inflate(R.layout.nonet_dialog, null);
        TextView textViewNo = (TextView) inflater.findViewById(R.id.text_nonet_no);
        TextView textViewYes = (TextView) inflater.findViewById(R.id.text_nonet_yes);
        LinearLayout linearLayout2 = (LinearLayout) inflater.findViewById(R.id.linear_upload2);
        textViewYes.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Dismissal comes first, so the dialog is already closed even if the upload
                // throws; an IOException is only printed.
                mDialog.dismiss();
                try {
                    SelectFiles.getNewSelectFiles().getFileUpload(mContext, mFwq);
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        });
        HomeUtil.getHemeUtilNew().getDialogDismiss(textViewNo, mDialog);
        HomeUtil.getHemeUtilNew().getDialogDismiss(linearLayout2, mDialog);
        setContentView(inflater, layoutParams);
    }
}

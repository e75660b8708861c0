/*
 * Shows a dialog at the bottom of the screen with one line of text, set from the name given at
 * creation and changeable later with getStringShow. getInstance caches the first instance in a
 * static field, so later calls return that instance and ignore their context and name. The text
 * view exists only after onCreate has run init.
 */
package view.diaLogView;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import com.example.administrator.text.R;

//上传对话框
public class UploadDialog extends Dialog {
    private Context mContext;
    private TextView textView;
    private String mName;
    /**
     * Shared by every getInstance call, and never cleared by the code here.
     */
    private static UploadDialog mUploadDialog;

    @Override
    public void show() {
        Window dialogWindow = getWindow();
        dialogWindow.setGravity(Gravity.BOTTOM);
        super.show();
    }
    public static UploadDialog getInstance(Context context, String name){
        if (mUploadDialog==null){
            mUploadDialog=new UploadDialog(context,name) ;
        }
        return mUploadDialog;
    }
    /**
     * textView is assigned in init, so this works only after the dialog has been created, which
     * normally happens on its first show.
     */
    public void getStringShow(String name){
        textView.setText(name);
    }
    protected UploadDialog(Context context, boolean cancelable, DialogInterface.OnCancelListener cancelListener) {
        super(context, cancelable, cancelListener);
    }

    public UploadDialog(Context context,String name) {
        super(context, R.style.upoad_dialog);
        mContext=context;
        Log.e("Name"," UploadDialog "+name);
        mName=name;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        init();
    }

    /**
     * Stretches the content to the display width (the height stays MATCH_PARENT) and writes mName
     * into the text line.
     */
    private void init() {
        ViewGroup.LayoutParams layoutParams=new ViewGroup.LayoutParams(WindowManager.LayoutParams.MATCH_PARENT,WindowManager.LayoutParams.MATCH_PARENT);
        layoutParams.width=mContext.getResources().getDisplayMetrics().widthPixels;
        LayoutInflater inflater2=(LayoutInflater) mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View inflater = inflater2.inflate(R.layout.upoad_dialog, null);
        textView=(TextView)inflater.findViewById(R.id.text_upload);
        Log.e("Name"," init "+mName);
        textView.setText(mName);
        setContentView(inflater,layoutParams);
    }


}

/*
 * A single-line EditText that reports two events to optional listeners. One is a search request
 * from the keyboard's action key; the other is the full text after every edit. Both listeners are
 * plain fields, may be set at any time and are skipped while null.
 */
package im.View;

import android.content.Context;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.TextView;

/**
 * 搜索输入框：软键盘的搜索/回车键触发搜索，内容每次改变都回调
 */
public class SearchEditText extends EditText {
    private OnSearchClickListener mSearchListener;
    private OnSearchContentChangeListener mChangeListener;

    public SearchEditText(Context context, AttributeSet attrs) {
        super(context, attrs);
        // Single-line mode makes Enter raise an editor action instead of inserting a newline.
        setSingleLine();
        setImeOptions(EditorInfo.IME_ACTION_SEARCH);
        // The action id is not checked, so Enter and any other editor action count as a search.
        setOnEditorActionListener(new OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                if (mSearchListener != null) {
                    mSearchListener.onSearchClick(v);
                }
                // Returning true consumes the action even when no listener is set.
                return true;
            }
        });
        addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                if (mChangeListener != null) {
                    mChangeListener.onSearchContentChange(s.toString());
                }
            }
        });
    }

    public void setOnSearchClickListener(OnSearchClickListener listener) {
        mSearchListener = listener;
    }

    public void setChangeListener(OnSearchContentChangeListener listener) {
        mChangeListener = listener;
    }

    public interface OnSearchClickListener {
        void onSearchClick(View view);
    }

    public interface OnSearchContentChangeListener {
        void onSearchContentChange(String content);
    }
}

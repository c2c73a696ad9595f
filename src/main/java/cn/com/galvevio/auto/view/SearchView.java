/*
 * Wraps a SearchClearEditText together with a hint layout that shows while the field is empty and
 * unfocused. At first the container is focusable and holds focus in place of the field. Once the
 * field's focus changes, the container stops being focusable. A tap on the clear icon makes the
 * container focusable again and pulls focus to it, restoring the hint layout. reset returns
 * everything to that starting state.
 */
package cn.com.galvevio.auto.view;

import android.content.Context;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import cn.com.galvevio.auto.trial.R;
import cn.com.galvevio.core.util.StringUtil;

public class SearchView extends RelativeLayout {

    private SearchClearEditText mEdit;
    private ViewGroup mHintLayout;
    /**
     * The field's own hint is blanked whenever the hint layout shows, so the hint text is kept
     * here to be applied again on focus.
     */
    private String mHint;
    public SearchView(Context context) {
        this(context, null);
    }

    public SearchView(Context context, AttributeSet attrs) {
        super(context, attrs);
        LayoutInflater.from(context).inflate(R.layout.search_view, this, true);
        init();
    }

    private void init() {
        // The container starts focusable so it, rather than the edit field, can hold focus.
        setFocusable(true);
        setFocusableInTouchMode(true);
        mEdit = (SearchClearEditText) findViewById(R.id.search_key);
        mHintLayout = (ViewGroup) findViewById(R.id.hint_layout);
        setListener();
    }

    private TextWatcher mTextWatcher = new TextWatcher() {
        
        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
            if (s.length() == 0) {
                requestFocus();
            }
        }
        
        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            
        }
        
        @Override
        public void afterTextChanged(Editable s) {
            
        }
    };

    private void setListener() {
        mEdit.setOnSearchFocusChangeListener(new SearchClearEditText.OnSearchFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                // 无焦点且无输入时显示提示布局
                mHintLayout.setVisibility(!hasFocus
                        && mEdit.getText().length() == 0 ? VISIBLE : GONE);
                // A non-empty mHint is shown while focused or while text remains. Unfocused and
                // empty gets an empty hint, because the hint layout covers that case.
                if (!StringUtil.isEmpty(mHint)) {
                    mEdit.setHint(hasFocus ? mHint
                            : mEdit.getText().length() == 0 ? "" : mHint);
                }
                // After any focus change of the field, the container stops being focusable, so
                // focus cannot return to it until a clear tap or reset.
                setFocusable(false);
                setFocusableInTouchMode(false);
            }
        });
        
        mEdit.setOnSearchClearChangeListener(new SearchClearEditText.OnSearchClearChangeListener() {
            @Override
            public void onSearchClear() {
                // Focusability is restored first because requestFocus does nothing on a view that
                // cannot take focus.
                setFocusable(true);
                setFocusableInTouchMode(true);
                requestFocus();
            }
        });
    }

    public SearchClearEditText getEdit() {
        return mEdit;
    }

    public void setHint(String hint) {
        mHint = hint;
    }

    /**
     * Returns to the starting state: field emptied, hint layout visible and container focusable.
     * mHint is kept for the next focus.
     */
    public void reset() {
        mEdit.reset();
        mHintLayout.setVisibility(View.VISIBLE);
        setFocusable(true);
        setFocusableInTouchMode(true);
    }
    
    public void addTextChangedListener(TextWatcher watcher) {
        mEdit.addTextChangedListener(watcher);
    }
    
    public void removeTextChangedListener(TextWatcher watcher) {
        mEdit.removeTextChangedListener(watcher);
    }
    
    /**
     * Returns the text exactly as typed, without trimming.
     */
    public String getSearchKey() {
        return mEdit.getText().toString();
    }
}

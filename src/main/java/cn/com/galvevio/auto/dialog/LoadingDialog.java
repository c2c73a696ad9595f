package cn.com.galvevio.auto.dialog;

import android.app.Dialog;
import android.content.Context;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import cn.com.galvevio.auto.trial.R;

/**
 * Loading overlay that shows either a progress bar or a static image with a prompt text.
 */
public class LoadingDialog extends Dialog {

    private ProgressBar mLoadingProgressBar;

    private ImageView mLoadingImage;

    private TextView mLoadingText;

    private boolean mSubmit;

    /**
     * Takes effect only if called before the first show(), because the text is applied once in
     * initView.
     */
    public void setSubmit(boolean submit) {
        this.mSubmit = submit;
    }

    public LoadingDialog(Context context) {
        super(context, R.style.loading_dialog_style);
    }

    /**
     * @param context
     */
    public LoadingDialog(Context context, int theme) {
        super(context, theme);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The window alpha is set before the content view, so the whole window is drawn nearly
        // transparent.
        getWindow().getAttributes().alpha = 0.15f;
        setContentView(R.layout.loading_dialog);

        initView();
    }

    private void initView() {
        mLoadingProgressBar = (ProgressBar) this.findViewById(R.id.loading_progress);
        mLoadingImage = (ImageView) this.findViewById(R.id.loading_image);
        mLoadingText = (TextView) this.findViewById(R.id.loading_text);
        // Replaces the layout's default prompt with the submit wording. It is read only once,
        // here.
        if (mSubmit) {
            mLoadingText.setText(R.string.loading_submit);
        }
    }

    /**
     * Load a string as a prompt, ID
     * 
     * @param resId String resource ID
     */
    public void setLoadingText(int resId) {
        mLoadingText.setText(resId);
    }

    /**
     * Load a string as a prompt
     * 
     * @param loadingText Prompt text string
     */
    public void setLoadingText(String loadingText) {
        mLoadingText.setText(loadingText);
    }

    /**
     * Loading animation, ID
     * 
     * @param resId Picture resource ID
     */
    public void setLoadingImage(int resId) {
        mLoadingImage.setImageResource(resId);
    }

    /**
     * Loading animation, picture source
     * 
     * @param drawable Picture source
     */
    public void setLoadingImage(Drawable drawable) {
        mLoadingImage.setImageDrawable(drawable);
    }

    /**
     * Loading basic status setting
     * 
     * @param isLoading Loading state
     *            <ul>
     *            <li><b>true</b> animation</li>
     *            <li><b>false</b> non-animation</li>
     *            </ul>
     */
    public void setLoading(boolean isLoading) {
        // The two views are kept mutually exclusive, so exactly one of progress bar or image is
        // visible.
        mLoadingProgressBar.setVisibility(isLoading ? View.VISIBLE : View.GONE);
        mLoadingImage.setVisibility(isLoading ? View.GONE : View.VISIBLE);
    }

}

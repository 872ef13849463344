/*
 * An edit text for search boxes that draws its hint and left icon centred while empty and
 * unfocused, shows a separate clear view only while there is text, and reports a released Enter
 * key to a listener after hiding the keyboard. onDraw centres the content only while isLeft is
 * false. onFocusChange sets isLeft, but only while the text is empty and the last key was not
 * Enter, so pressing search does not snap the content back to the middle.
 */
package com.dalnoria.pcrpa.lyout;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.support.v7.widget.AppCompatEditText;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

public class SearchEditText extends AppCompatEditText implements View.OnFocusChangeListener, View.OnKeyListener {

    private static final String TAG = "SearchEditText";

    private Rect rect;
    private Drawable drawableDel;
    private Drawable drawableLeft;
    private View deleView;

    private int eventX;
    private int eventY;

    /**
     * False means the hint and icon are drawn centred; it starts false so an empty box shows them
     * in the middle.
     */
    private boolean isLeft = false;
    /**
     * True when the last key seen by onKey was Enter, which stops onFocusChange from changing
     * isLeft.
     */
    private boolean pressSearch = false;
    private OnSearchClickListener listener;

    public void setOnSearchClickListener(OnSearchClickListener listener) {
        this.listener = listener;
    }

    public SearchEditText(Context context) {
        this(context, null);
        init();
    }

    public SearchEditText(Context context, AttributeSet attrs) {
        this(context, attrs, android.R.attr.editTextStyle);
        init();
    }

    public SearchEditText(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    private void init() {
        setOnFocusChangeListener(this);
        setOnKeyListener(this);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        if (!isLeft) {
            Drawable[] drawables = getCompoundDrawables();
            if (drawables != null) {
                // Index 0 of the compound drawables is the left drawable; without one nothing is
                // shifted.
                Drawable left = drawables[0];
                if (left != null) {
                    float textwidth = getPaint().measureText(getHint().toString());
                    int padding = getCompoundDrawablePadding();
                    float bodywidth = textwidth + left.getIntrinsicWidth() + padding;
                    // Shifts the canvas right by half the free width. Example: width 600, padding
                    // 20 on each side, hint 200, icon 40 and drawable padding 10 give a body of
                    // 250 and a shift of (600 - 250 - 20 - 20) / 2 = 155 pixels.
                    canvas.translate((getWidth() - bodywidth - getPaddingLeft() - getPaddingRight()) / 2, 0);
                }
            }
        }
        super.onDraw(canvas);
    }

    /**
     * Takes the clear view, whose click empties the text; onTextChanged then hides it.
     */
    public void setDelet(View view) {
        deleView = view;
        deleView.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                SearchEditText.this.setText("");
            }
        });
    }

    @Override
    public void onTextChanged(CharSequence text, int start, int lengthBefore, int lengthAfter) {
        // Until setDelet is called there is no view to show or hide.
        if (deleView == null) return;
        if (this.length() < 1) {
            deleView.setVisibility(GONE);
        } else {
            deleView.setVisibility(VISIBLE);
        }
    }

    @Override
    public void onFocusChange(View view, boolean hasFocus) {
        Log.d(TAG, "onFocusChange execute");
        if (!pressSearch && TextUtils.isEmpty(getText().toString())) {
            isLeft = hasFocus;
        }
    }

    @Override
    public boolean onKey(View view, int keyCode, KeyEvent keyEvent) {
        // Any key other than Enter sets pressSearch back to false.
        pressSearch = keyCode == KeyEvent.KEYCODE_ENTER;
        // A press sends a down and an up event; only the up runs the search.
        if (pressSearch && keyEvent.getAction() == KeyEvent.ACTION_UP && listener != null) {
            InputMethodManager imm = (InputMethodManager) view.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
            if (imm.isActive()) {
                imm.hideSoftInputFromWindow(view.getApplicationWindowToken(), 0);   //隐藏输入法
                // Once focusable-in-touch-mode is off, a touch no longer gives the box focus; this
                // happens only when the input method was active.
                this.setFocusableInTouchMode(false);
            }
            listener.onSearchClick(view);
        }
        // Returning false lets the key event go on to the default handling as well.
        return false;
    }

    public interface OnSearchClickListener {
        void onSearchClick(View view);
    }


}

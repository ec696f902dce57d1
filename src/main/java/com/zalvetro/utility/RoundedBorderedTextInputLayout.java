/*
 * A TextInputLayout subclass that adds no behaviour of its own; its one constructor passes the
 * context and XML attributes straight to the parent.
 */
package com.zalvetro.utility;

import android.content.Context;
import android.util.AttributeSet;

import com.google.android.material.textfield.TextInputLayout;

public class RoundedBorderedTextInputLayout extends TextInputLayout {

    public RoundedBorderedTextInputLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}

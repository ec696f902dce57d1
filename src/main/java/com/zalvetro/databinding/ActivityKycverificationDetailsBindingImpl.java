/*
 * Builds the KYC details binding: the public constructor lets ViewDataBinding.mapBindings walk the
 * inflated tree and place each view listed in sViewsWithIds into its numbered slot, and the
 * private constructor casts those slots into the parent's fields. The layout has no expressions or
 * variables, so the dirty flags carry one bit: invalidateAll sets it and requests a rebind, and
 * executeBindings only clears it. setVariable stores nothing and returns true for any id.
 */
package com.zalvetro.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.zalvetro.R;

public class ActivityKycverificationDetailsBindingImpl extends ActivityKycverificationDetailsBinding  {

    @Nullable
    private static final androidx.databinding.ViewDataBinding.IncludedLayouts sIncludes;
    /**
     * Keys are view resource ids and values are slots in the bindings array; slot 0 is kept for
     * the root, so the 23 ids use slots 1 to 23.
     */
    @Nullable
    private static final android.util.SparseIntArray sViewsWithIds;
    static {
        sIncludes = null;
        sViewsWithIds = new android.util.SparseIntArray();
        sViewsWithIds.put(R.id.topBar, 1);
        sViewsWithIds.put(R.id.ivBack, 2);
        sViewsWithIds.put(R.id.tvTitle, 3);
        sViewsWithIds.put(R.id.guildLineLeft, 4);
        sViewsWithIds.put(R.id.guildLineRight, 5);
        sViewsWithIds.put(R.id.guildLineBottom, 6);
        sViewsWithIds.put(R.id.cvPanCard, 7);
        sViewsWithIds.put(R.id.tvPanCardTitleText, 8);
        sViewsWithIds.put(R.id.etPanNo, 9);
        sViewsWithIds.put(R.id.tvPanCardVerifyText, 10);
        sViewsWithIds.put(R.id.ivPanCardVerified, 11);
        sViewsWithIds.put(R.id.btnPanCardVerify, 12);
        sViewsWithIds.put(R.id.cvAdharCard, 13);
        sViewsWithIds.put(R.id.tvAdharCardTitleText, 14);
        sViewsWithIds.put(R.id.etAdharNumber, 15);
        sViewsWithIds.put(R.id.tvAdharCardVerifyText, 16);
        sViewsWithIds.put(R.id.ivAdharCardVerified, 17);
        sViewsWithIds.put(R.id.btnGenerateOTP, 18);
        sViewsWithIds.put(R.id.tvTimerText, 19);
        sViewsWithIds.put(R.id.tvTimer, 20);
        sViewsWithIds.put(R.id.pinView, 21);
        sViewsWithIds.put(R.id.btnAdharVerify, 22);
        sViewsWithIds.put(R.id.btnBack, 23);
    }

    public ActivityKycverificationDetailsBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        // 24 slots are the root plus 23 mapped views; the count must exceed the highest index, 23,
        // or mapBindings has no place for that view.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 24, sIncludes, sViewsWithIds));
    }
    private ActivityKycverificationDetailsBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Slot order differs from argument order: the first view argument is slot 22
        // (btnAdharVerify) and main is slot 0, the root. The 0 local field count means no child is
        // observed.
        super(bindingComponent, root, 0
            , (androidx.appcompat.widget.AppCompatTextView) bindings[22]
            , (androidx.appcompat.widget.AppCompatButton) bindings[23]
            , (androidx.appcompat.widget.AppCompatTextView) bindings[18]
            , (androidx.appcompat.widget.AppCompatTextView) bindings[12]
            , (com.google.android.material.card.MaterialCardView) bindings[13]
            , (com.google.android.material.card.MaterialCardView) bindings[7]
            , (androidx.appcompat.widget.AppCompatEditText) bindings[15]
            , (androidx.appcompat.widget.AppCompatEditText) bindings[9]
            , (androidx.constraintlayout.widget.Guideline) bindings[6]
            , (androidx.constraintlayout.widget.Guideline) bindings[4]
            , (androidx.constraintlayout.widget.Guideline) bindings[5]
            , (androidx.appcompat.widget.AppCompatImageView) bindings[17]
            , (androidx.appcompat.widget.AppCompatImageView) bindings[2]
            , (androidx.appcompat.widget.AppCompatImageView) bindings[11]
            , (androidx.constraintlayout.widget.ConstraintLayout) bindings[0]
            , (com.chaos.view.PinView) bindings[21]
            , (androidx.constraintlayout.widget.ConstraintLayout) bindings[1]
            , (androidx.appcompat.widget.AppCompatTextView) bindings[14]
            , (androidx.appcompat.widget.AppCompatTextView) bindings[16]
            , (androidx.appcompat.widget.AppCompatTextView) bindings[8]
            , (androidx.appcompat.widget.AppCompatTextView) bindings[10]
            , (androidx.appcompat.widget.AppCompatTextView) bindings[20]
            , (androidx.appcompat.widget.AppCompatTextView) bindings[19]
            , (android.widget.TextView) bindings[3]
            );
        // Clears the marker tag left on the root for binding lookup, then setRootTag stores this
        // binding on the root so a later bind or getBinding call finds it.
        this.main.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // 0x1 is the only flag bit; the mapping below names it null, meaning no single
                // variable but everything.
                mDirtyFlags = 0x1L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            // Nonzero flags mean a rebind is still queued; with no included layouts there is
            // nothing else to check.
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        boolean variableSet = true;
            return variableSet;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    @Override
    protected void executeBindings() {
        synchronized(this) {
            // Nothing to apply, so a rebind only clears the flag, after which hasPendingBindings
            // returns false.
            mDirtyFlags = 0;
        }
    }
    /**
     * The initializer runs after the super constructor returns, and invalidateAll later in the
     * constructor replaces this all-ones value with 0x1.
     */
    private  long mDirtyFlags = 0xffffffffffffffffL;
    /* flag mapping
        flag 0 (0x1L): null
    flag mapping end*/
}

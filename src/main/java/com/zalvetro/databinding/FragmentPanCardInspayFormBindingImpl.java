/*
 * Implements the PAN form binding: mapBindings fills 16 slots from the inflated tree, with the
 * included toolbar_common binding in slot 3, and the constructor hands them to the parent. Setting
 * the view model or watcher stores it, ORs a bit into mDirtyFlags and requests a rebind.
 * executeBindings takes and clears the flags, installs the submit listener when the view model or
 * all bit is set, adds the watcher when the watcher or all bit is set, then rebinds the toolbar.
 */
package com.zalvetro.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.zalvetro.R;
import solnofen.assist.easypay.appinvoke.BR;

public class FragmentPanCardInspayFormBindingImpl extends FragmentPanCardInspayFormBinding  {

    @Nullable
    private static final androidx.databinding.ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final android.util.SparseIntArray sViewsWithIds;
    static {
        // 16 slots; setIncludes(0, ...) says the root in slot 0 holds one include of
        // toolbar_common whose binding goes into slot 3.
        sIncludes = new androidx.databinding.ViewDataBinding.IncludedLayouts(16);
        sIncludes.setIncludes(0, 
            new String[] {"toolbar_common"},
            new int[] {3},
            new int[] {com.zalvetro.R.layout.toolbar_common});
        // Only views without expressions are listed; edtMobileNo and btnSubmit (slots 1 and 2) are
        // found by the binding tags the constructor later clears.
        sViewsWithIds = new android.util.SparseIntArray();
        sViewsWithIds.put(R.id.guidLeft, 4);
        sViewsWithIds.put(R.id.guidRight, 5);
        sViewsWithIds.put(R.id.tvTypeLabel, 6);
        sViewsWithIds.put(R.id.rgType, 7);
        sViewsWithIds.put(R.id.rbNew, 8);
        sViewsWithIds.put(R.id.rbCorrection, 9);
        sViewsWithIds.put(R.id.tvModeLabel, 10);
        sViewsWithIds.put(R.id.rgMode, 11);
        sViewsWithIds.put(R.id.rbInstant, 12);
        sViewsWithIds.put(R.id.rbScanPhoto, 13);
        sViewsWithIds.put(R.id.tvMobileNumberLabel, 14);
        sViewsWithIds.put(R.id.tilMobileNumber, 15);
    }
    @NonNull
    private final androidx.constraintlayout.widget.ConstraintLayout mboundView0;
    /**
     * Created at the first rebind with a non-null view model and reused afterwards; only its
     * target changes.
     */
    private OnClickListenerImpl mViewModelOnTapSubmitAndroidViewViewOnClickListener;

    public FragmentPanCardInspayFormBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 16, sIncludes, sViewsWithIds));
    }
    private FragmentPanCardInspayFormBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Local field count 1: the toolbar binding is observed as local field 0, which
        // onFieldChange handles.
        super(bindingComponent, root, 1
            , (androidx.appcompat.widget.AppCompatButton) bindings[2]
            , (androidx.appcompat.widget.AppCompatEditText) bindings[1]
            , (androidx.constraintlayout.widget.Guideline) bindings[4]
            , (androidx.constraintlayout.widget.Guideline) bindings[5]
            , (com.google.android.material.radiobutton.MaterialRadioButton) bindings[9]
            , (com.google.android.material.radiobutton.MaterialRadioButton) bindings[12]
            , (com.google.android.material.radiobutton.MaterialRadioButton) bindings[8]
            , (com.google.android.material.radiobutton.MaterialRadioButton) bindings[13]
            , (android.widget.RadioGroup) bindings[11]
            , (android.widget.RadioGroup) bindings[7]
            , (com.zalvetro.utility.RoundedBorderedTextInputLayout) bindings[15]
            , (com.zalvetro.databinding.ToolbarCommonBinding) bindings[3]
            , (androidx.appcompat.widget.AppCompatTextView) bindings[14]
            , (androidx.appcompat.widget.AppCompatTextView) bindings[10]
            , (androidx.appcompat.widget.AppCompatTextView) bindings[6]
            );
        this.btnSubmit.setTag(null);
        this.edtMobileNo.setTag(null);
        this.mboundView0 = (androidx.constraintlayout.widget.ConstraintLayout) bindings[0];
        this.mboundView0.setTag(null);
        // Makes the toolbar a child binding, so a rebind it requests goes through this binding.
        setContainedBinding(this.toolbar);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // 0x8 is the all bit, which executeBindings treats as every variable having
                // changed; the toolbar keeps its own flags, so it is invalidated separately.
                mDirtyFlags = 0x8L;
        }
        toolbar.invalidateAll();
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        // A queued change in the toolbar counts as pending even when this binding's own flags are
        // zero.
        if (toolbar.hasPendingBindings()) {
            return true;
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        boolean variableSet = true;
        // These are the same ids the setters pass to notifyPropertyChanged. Any other id is
        // rejected and returns false.
        if (BR.viewModel == variableId) {
            setViewModel((com.zalvetro.viewmodel.rechargebillpay.PanCardInsPayFormActivityViewModel) variable);
        }
        else if (BR.watcher == variableId) {
            setWatcher((android.text.TextWatcher) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    /**
     * Sets 0x2, so the next rebind reinstalls the submit listener for this view model;
     * notifyPropertyChanged informs observers of BR.viewModel.
     */
    public void setViewModel(@Nullable com.zalvetro.viewmodel.rechargebillpay.PanCardInsPayFormActivityViewModel ViewModel) {
        this.mViewModel = ViewModel;
        synchronized(this) {
            mDirtyFlags |= 0x2L;
        }
        notifyPropertyChanged(BR.viewModel);
        super.requestRebind();
    }
    /**
     * Sets 0x4; for example, setting a watcher after the first bind leaves flags 0x4, and 0x4 &
     * 0xa is 0 while 0x4 & 0xc is not, so only the text listener step runs.
     */
    public void setWatcher(@Nullable android.text.TextWatcher Watcher) {
        this.mWatcher = Watcher;
        synchronized(this) {
            mDirtyFlags |= 0x4L;
        }
        notifyPropertyChanged(BR.watcher);
        super.requestRebind();
    }

    @Override
    public void setLifecycleOwner(@Nullable androidx.lifecycle.LifecycleOwner lifecycleOwner) {
        super.setLifecycleOwner(lifecycleOwner);
        this.toolbar.setLifecycleOwner(lifecycleOwner);
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // Only local field 0, the toolbar, is observed; other ids return false, so no rebind is
        // requested.
        switch (localFieldId) {
            case 0 :
                return onChangeToolbar((com.zalvetro.databinding.ToolbarCommonBinding) object, fieldId);
        }
        return false;
    }
    private boolean onChangeToolbar(com.zalvetro.databinding.ToolbarCommonBinding Toolbar, int fieldId) {
        // fieldId 0 is the all-properties change; it sets bit 0x1 and returns true to request a
        // rebind, while other toolbar property ids are ignored.
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x1L;
            }
            return true;
        }
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        // Taking and clearing the flags under the lock means a setter that runs during this pass
        // sets fresh bits and schedules another rebind instead of being lost.
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        com.zalvetro.viewmodel.rechargebillpay.PanCardInsPayFormActivityViewModel viewModel = mViewModel;
        android.text.TextWatcher watcher = mWatcher;
        android.view.View.OnClickListener viewModelOnTapSubmitAndroidViewViewOnClickListener = null;

        // 0xa is viewModel (0x2) or all (0x8). With a null view model the listener stays null, and
        // the binding below removes any click handler from the button.
        if ((dirtyFlags & 0xaL) != 0) {



                if (viewModel != null) {
                    // read viewModel.onTapSubmit(android.view.View)
                    viewModelOnTapSubmitAndroidViewViewOnClickListener = (((mViewModelOnTapSubmitAndroidViewViewOnClickListener == null) ? (mViewModelOnTapSubmitAndroidViewViewOnClickListener = new OnClickListenerImpl()) : mViewModelOnTapSubmitAndroidViewViewOnClickListener).setValue(viewModel));
                }
        }
        if ((dirtyFlags & 0xaL) != 0) {

            this.btnSubmit.setOnClickListener(viewModelOnTapSubmitAndroidViewViewOnClickListener);
        }
        // 0xc is watcher (0x4) or all (0x8); the first pass after invalidateAll has 0x8, so both
        // this and the click step run.
        if ((dirtyFlags & 0xcL) != 0) {

            this.edtMobileNo.addTextChangedListener(watcher);
        }
        // Runs the toolbar's pending bindings after this layout's, whichever flags were set.
        executeBindingsOn(toolbar);
    }
    /**
     * Static, so it holds no reference to the binding; setValue retargets it and returns null for
     * a null view model, so the caller installs no listener.
     */
    public static class OnClickListenerImpl implements android.view.View.OnClickListener{
        private com.zalvetro.viewmodel.rechargebillpay.PanCardInsPayFormActivityViewModel value;
        public OnClickListenerImpl setValue(com.zalvetro.viewmodel.rechargebillpay.PanCardInsPayFormActivityViewModel value) {
            this.value = value;
            return value == null ? null : this;
        }
        @Override
        public void onClick(android.view.View view) {
            // When executeBindings attaches this listener, value is non-null, since setValue only
            // returns this for a non-null view model.
            this.value.onTapSubmit(view); 
        }
    }
    /**
     * Starts all ones until invalidateAll in the constructor replaces it with 0x8.
     */
    private  long mDirtyFlags = 0xffffffffffffffffL;
    /* flag mapping
        flag 0 (0x1L): toolbar
        flag 1 (0x2L): viewModel
        flag 2 (0x4L): watcher
        flag 3 (0x8L): null
    flag mapping end*/
}

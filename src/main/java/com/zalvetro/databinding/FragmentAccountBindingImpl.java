/*
 * Applies fragment_account's bindings through dirty flags. Setting the adapter or invalidating
 * everything sets a bit and schedules a rebind. executeBindings later reads and clears the bits
 * under the object's lock and puts the adapter on rcyAccountMenu. setVariable routes the two
 * variable ids to their setters, so generic callers can set them by id.
 */
package com.zalvetro.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import solnofen.assist.easypay.appinvoke.BR;

public class FragmentAccountBindingImpl extends FragmentAccountBinding  {

    @NonNull
    private final android.widget.FrameLayout mboundView0;

    public FragmentAccountBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        // mapBindings collects 2 views: slot 0 is the root FrameLayout and slot 1 the
        // RecyclerView; the two nulls mean no included layouts and no views mapped only by id.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 2, null, null));
    }
    private FragmentAccountBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 0
            , (androidx.recyclerview.widget.RecyclerView) bindings[1]
            );
        this.mboundView0 = (android.widget.FrameLayout) bindings[0];
        // The tags that marked these views for mapBindings are cleared once the views are found.
        this.mboundView0.setTag(null);
        this.rcyAccountMenu.setTag(null);
        setRootTag(root);
        // Marks everything dirty, so the first executeBindings sets the adapter even while it is
        // still null.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // 0x2 is the whole-invalidate bit, which executeBindings treats like an adapter
                // change.
                mDirtyFlags = 0x2L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            // True while any flag still awaits executeBindings.
            return mDirtyFlags != 0;
        }
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        boolean variableSet = true;
        // Ids this layout does not declare return false, telling the caller the variable was
        // ignored.
        if (BR.accountMenuAdapter == variableId) {
            setAccountMenuAdapter((com.zalvetro.adapter.account.AccountListAdapter) variable);
        }
        else if (BR.viewModel == variableId) {
            setViewModel((com.zalvetro.viewmodel.account.AccountViewModel) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    public void setAccountMenuAdapter(@Nullable com.zalvetro.adapter.account.AccountListAdapter AccountMenuAdapter) {
        this.mAccountMenuAdapter = AccountMenuAdapter;
        synchronized(this) {
            // Bit 0x1 marks the adapter dirty; or-ing it in keeps any other pending bits.
            mDirtyFlags |= 0x1L;
        }
        // notifyPropertyChanged informs observers of the binding itself; the rebind that follows
        // is what actually sets the adapter.
        notifyPropertyChanged(BR.accountMenuAdapter);
        super.requestRebind();
    }
    public void setViewModel(@Nullable com.zalvetro.viewmodel.account.AccountViewModel ViewModel) {
        // The layout reads nothing from the view model, so setting it needs no rebind.
        this.mViewModel = ViewModel;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // No observable fields are watched, so no field change calls for a rebind.
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized(this) {
            // Flags are copied and cleared under the lock, so a setter running during this pass
            // sets fresh bits and gets another rebind rather than being lost.
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        // 0x3 is accountMenuAdapter (0x1) or all (0x2).
        if ((dirtyFlags & 0x3L) != 0) {
            // For example, after setAccountMenuAdapter the flags are 0x1, and 0x1 & 0x3 is
            // nonzero, so the adapter is applied; with flags 0 nothing runs.
            this.rcyAccountMenu.setAdapter(mAccountMenuAdapter);
        }
    }
    /**
     * Starts with all bits set; the constructor's invalidateAll replaces this with 0x2.
     */
    private  long mDirtyFlags = 0xffffffffffffffffL;
    /* flag mapping
        flag 0 (0x1L): accountMenuAdapter
        flag 1 (0x2L): null
    flag mapping end*/
}

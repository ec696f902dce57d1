/*
 * Binds AccountMenuListItem rows into item_account_menu views and forwards row taps to the click
 * listener. The three listeners are set through setters after construction. The click and switch
 * listeners are called without null checks, so they must be set before a row is clicked or the
 * biometric row is bound; the ready listener is optional. The adapter keeps the list passed in by
 * reference, so positions follow that list.
 */
package com.zalvetro.adapter.account;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.switchmaterial.SwitchMaterial;
import com.zalvetro.R;
import com.zalvetro.fragment.home.AccountFragment;
import com.zalvetro.model.AccountMenuListItem;

import java.util.List;

/**
 * The account menu rows. The "Enable Biometric" row shows a switch, which is handed to the switch
 * listener each time the row is bound; the first time that row is bound the ready listener gets it.
 */
public class AccountListAdapter extends RecyclerView.Adapter<AccountListAdapter.ViewHolder> {

    /**
     * Receives the biometric row's container and position, so the caller can reach that row once
     * it exists on screen.
     */
    public interface OnBiometricItemReadyListener {
        void onBiometricItemReady(ConstraintLayout clMain, int position);
    }

    private final Context context;
    private final List<AccountMenuListItem> list;
    /**
     * Called on every row tap; it must be set before any row is clicked.
     */
    private AccountFragment.OnAccountMenuClickListener listener;
    private AccountFragment.OnBiometricSwitchChangeListener switchListener;
    /**
     * Nulled after its first call in onBindViewHolder.
     */
    private OnBiometricItemReadyListener biometricItemReadyListener;

    public AccountListAdapter(Context context, List<AccountMenuListItem> list) {
        this.context = context;
        this.list = list;
    }

    public void setListener(AccountFragment.OnAccountMenuClickListener listener) {
        this.listener = listener;
    }

    public void setSwitchListener(AccountFragment.OnBiometricSwitchChangeListener switchListener) {
        this.switchListener = switchListener;
    }

    public void setOnBiometricItemReadyListener(OnBiometricItemReadyListener biometricItemReadyListener) {
        this.biometricItemReadyListener = biometricItemReadyListener;
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // attachToRoot is false because RecyclerView adds the row itself; the parent is passed
        // only so the row's layout params are resolved.
        return new ViewHolder(LayoutInflater.from(context).inflate(R.layout.item_account_menu, parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
        AccountMenuListItem item = list.get(position);
        // The biometric row is recognised by its title, case-insensitively, not by its position,
        // so renaming that title in the menu data would remove its switch.
        boolean biometric = item.getTitle().equalsIgnoreCase("Enable Biometric");
        holder.tvMenuTitle.setText(item.getTitle());
        holder.tvMenuDesc.setText(item.getDesc());
        holder.ivMenuIcon.setImageResource(item.getIcon());
        holder.clMain.setOnClickListener(view -> {
            // The position is read at tap time, so it stays correct after rows move; it is
            // RecyclerView.NO_POSITION (-1) if the row is being removed.
            listener.onAccountMenuClick(holder.getAdapterPosition(), item);
        });
        // The old listener is cleared first: a recycled holder still carries the previous row's
        // listener, and setChecked below would otherwise fire it with this row's state.
        holder.swBiometric.setOnCheckedChangeListener(null);
        holder.swBiometric.setChecked(item.isSwitchOn());
        // Visibility is set on every bind because a recycled holder that last showed the biometric
        // row would otherwise keep its switch visible.
        holder.swBiometric.setVisibility(biometric ? View.VISIBLE : View.GONE);
        if (biometric) {
            // Runs on every bind of the biometric row, including rebinds after scrolling, and
            // hands over the current switch so the listener can attach its own handling.
            switchListener.onBiometricSwitchChanged(item, item.isSwitchOn(), holder.swBiometric);
        }
        if (biometric && biometricItemReadyListener != null) {
            biometricItemReadyListener.onBiometricItemReady(holder.clMain, position);
            // Clearing the field makes this a one-shot: later binds skip it until a new listener
            // is set.
            biometricItemReadyListener = null;
        }
    }

    @Override
    public int getItemCount() {
        return list.size();
    }

    /**
     * Finds the row's views once per holder, so binding does not search the view tree again.
     */
    static class ViewHolder extends RecyclerView.ViewHolder {
        final ConstraintLayout clMain;
        final ImageView ivMenuIcon;
        final TextView tvMenuTitle;
        final TextView tvMenuDesc;
        final SwitchMaterial swBiometric;

        ViewHolder(View view) {
            super(view);
            clMain = view.findViewById(R.id.clMain);
            ivMenuIcon = view.findViewById(R.id.ivMenuIcon);
            tvMenuTitle = view.findViewById(R.id.tvMenuTitle);
            tvMenuDesc = view.findViewById(R.id.tvMenuDesc);
            swBiometric = view.findViewById(R.id.swBiometric);
        }
    }
}

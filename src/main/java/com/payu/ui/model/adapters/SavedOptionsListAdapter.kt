package com.payu.ui.model.adapters

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.payu.base.models.CardOption
import com.payu.base.models.PaymentMode
import com.payu.base.models.PaymentOption
import com.payu.base.models.UPIOption
import com.payu.ui.R

/** A row for each saved option (the option of each mode), with a delete control that reports the row. */
class SavedOptionsListAdapter(private val items: ArrayList<PaymentMode>, private val listener: SavedOptionsListener) :
    RecyclerView.Adapter<SavedOptionsListAdapter.ViewHolder>() {

    class ViewHolder(view: View) : RecyclerView.ViewHolder(view) {
        val name: TextView = view.findViewById(R.id.tvSavedOption)
        val delete: View = view.findViewById(R.id.tvDeleteSavedOption)
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int) =
        ViewHolder(LayoutInflater.from(parent.context).inflate(R.layout.payu_item_saved_option, parent, false))

    override fun getItemCount() = items.size

    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        // Only the first option of each mode is shown. A mode with no options gets a row with an
        // empty name and a delete that does nothing.
        val option = items[position].optionDetail?.firstOrNull()
        // Shows the bank name, then the card number for a card or the UPI id for a UPI option, one
        // per line. Nulls are left out, so a card with no bank name shows only its number.
        holder.name.text = listOfNotNull(option?.bankName, (option as? CardOption)?.cardNumber ?: (option as? UPIOption)?.vpa).joinToString("\n")
        // adapterPosition is read at click time, so the row reported follows any moves made since
        // binding.
        holder.delete.setOnClickListener { option?.let { listener.onDeleteClicked(holder.adapterPosition, it) } }
    }

    interface SavedOptionsListener {
        fun onDeleteClicked(position: Int, savedCardOption: PaymentOption)
    }
}

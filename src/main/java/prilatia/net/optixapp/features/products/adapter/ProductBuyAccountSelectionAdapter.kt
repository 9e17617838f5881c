/*
 * Shows each account as a row with a radio button and a title chosen by account type. The row
 * whose account id equals selectedAccountId is checked. A tap stores the tapped id in
 * selectedAccountId and then hands that contract to the listener. selectedAccountId is the only
 * state shared between binding and clicks. The adapter never refreshes rows itself, so the radio
 * states change only when something rebinds them.
 */
package prilatia.net.optixapp.features.products.adapter

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.RadioButton
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView

import prilatia.net.optixapp.R
import prilatia.net.optixapp.dataModels.Account
import prilatia.net.optixapp.dataModels.AccountContract

/**
 * The selectedAccountId passed in only decides which row starts checked; each tap overwrites it.
 */
class ProductBuyAccountSelectionAdapter(
    val context: Context,
    val accounts: ArrayList<AccountContract>,
    private var selectedAccountId: String?,
    val listener: ProductBuyAccountSelectionAdapterActionListener): RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    private val inflater = LayoutInflater.from(context)

    override fun getItemCount(): Int {
        return accounts.size
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        val view = inflater.inflate(R.layout.list_item_w_radio_title, parent, false)
        return ViewHolderAccount(
            view
        )
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        val accountViewHolder = holder as ViewHolderAccount
        val contract = accounts[position]

        // The title depends on the account type: MEMBER always shows "Personal account" and
        // ignores the name. TEAM named "Design" shows "Design team account", and any other type
        // named "Design" shows "Design account".
        if (contract.account.type == Account.AccountType.MEMBER) {
            accountViewHolder.titleTextView.text = "Personal account"
        } else if (contract.account.type == Account.AccountType.TEAM) {
            accountViewHolder.titleTextView.text = String.format("%s team account", contract.account.name)
        } else {
            accountViewHolder.titleTextView.text = String.format("%s account", contract.account.name)
        }

        // This is set on every bind because rows are recycled; a reused row would otherwise keep
        // the checked state of the account it showed before.
        accountViewHolder.radioButton.isChecked = contract.account.accountId == selectedAccountId

        // The click handler is replaced on each bind, so it always captures the contract now bound
        // to this row.
        accountViewHolder.itemView.setOnClickListener {
            // Rebound rows read this value; the listener rebinds them all (notifyDataSetChanged).
            selectedAccountId = contract.account.accountId
            listener.onAccountSelect(contract)
        }
    }

    //ViewHolders
    private class ViewHolderAccount(itemView: View): RecyclerView.ViewHolder(itemView) {
        val titleTextView = itemView.findViewById<TextView>(R.id.titleTextView)
        val radioButton = itemView.findViewById<RadioButton>(R.id.radioButton)
    }
    //END ViewHolders

    //CALLBACKS
    interface ProductBuyAccountSelectionAdapterActionListener {
        fun onAccountSelect(account: AccountContract)
    }
    //END CALLBACKS
}

/*
 * Shows a bottom sheet of the user's admin accounts and starts a purchase flow for the chosen one.
 * The companion builders store the account list in the fragment arguments, along with either pass
 * options or a plan template. onActivityCreated reads those arguments back and wires a ListAdapter
 * whose click listener starts the next activity and dismisses the sheet. accountClicked records
 * that a choice was made, so closing the sheet without one runs the cancel action of a
 * PaymentFlowActivity host.
 */
package prilatia.net.optixapp.features.plans.plans

import android.content.Context
import android.content.DialogInterface
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import kotlin.jvm.JvmStatic
import prilatia.net.optixapp.R
import prilatia.net.optixapp.activities.PaymentFlowActivity
import prilatia.net.optixapp.dataModels.Account
import prilatia.net.optixapp.dataModels.AccountContract
import prilatia.net.optixapp.dataModels.MemberPlanV2
import prilatia.net.optixapp.widgets.ScrollableBottomFragment

class AccountListBottomFragment : ScrollableBottomFragment() {

    companion object {
        /**
         * Lets Java callers use this builder as a static method, which the second builder does not
         * offer.
         */
        @JvmStatic
        fun newInstance(
                accounts: ArrayList<AccountContract>,
                showPasses: Boolean,
                loadClassWhenFlowCompleted: String?
        ) = AccountListBottomFragment().apply {
            // These keys must match the ones read back in onActivityCreated.
            arguments = Bundle().apply {
                putParcelableArrayList("accountList",
                        accounts)
                putBoolean("showPasses", showPasses)
                putString("load_class_when_flow_completed", loadClassWhenFlowCompleted)
            }
        }

        /**
         * Plan-purchase builder: it stores no showPasses or load-class value, so those read back
         * as false and null.
         */
        fun newInstance(accounts: ArrayList<AccountContract>, forPlanTemplate: MemberPlanV2): AccountListBottomFragment =
                AccountListBottomFragment().apply {
                    arguments = Bundle().apply {
                        putParcelableArrayList("accountList", accounts)
                        putParcelable("selectedPlanTemplate", forPlanTemplate)
                    }
                }
    }

    private lateinit var recyclerView: RecyclerView
    /**
     * Set before any navigation from a row click and never reset, so onDismiss and onCancel skip
     * the host's cancel action once a choice is made.
     */
    private var accountClicked: Boolean = false


    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        val rootView = inflater.inflate(R.layout.fragment_account_list, container, false)

        recyclerView = rootView.findViewById(R.id.listView)

        return rootView
    }


    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)

        // get our params
        val accountList = arguments?.getParcelableArrayList<AccountContract>("accountList") ?: ArrayList()
        // getBoolean already yields false for a missing key, so the fallback only applies when
        // arguments is null.
        val showPasses = arguments?.getBoolean("showPasses") ?: false
        val loadClassWhenFlowCompleted = arguments?.getString("load_class_when_flow_completed", null)
        val selectedPlanTemplate = arguments?.getParcelable<MemberPlanV2>("selectedPlanTemplate")

        // declare our listener and adapter
        val listener = object : ListAdapter.AccountClickedListener {
            override fun onAccountClicked(account: AccountContract) {
                accountClicked = true
                // A plan template selects the plan-detail path. Without one, the account type
                // decides which account id goes to PlanSaleSelectionV2Activity.
                if (selectedPlanTemplate != null){
                    // then we need to add the account ID to our object and pass it on
                    if (account.account.type == Account.AccountType.TEAM) {
                        // TEAM accounts pass their id, and every other type stores an empty
                        // string.
                        selectedPlanTemplate.selectedAccountId = account.account.accountId
                    } else {
                        selectedPlanTemplate.selectedAccountId = ""
                    }

                    // context!! throws if the fragment is detached when the click arrives.
                    // loadClassWhenFlowCompleted is not forwarded on this path.
                    val newIntent = PlanDetailV2Activity.getStartingIntent(context!!, selectedPlanTemplate, onBoarding = false,
                            buyPlan = true, loadClassWhenFlowCompleted = null)
                    startActivity(newIntent)
                }
                else if (account.account.type == Account.AccountType.MEMBER) {
                    // then we go to the next one
                    val newIntent = PlanSaleSelectionV2Activity.getStartingIntent(context!!, null, null, showPasses, loadClassWhenFlowCompleted)
                    startActivity(newIntent)
                } else {
                    val newIntent = PlanSaleSelectionV2Activity.getStartingIntent(context!!, null, account.account.accountId, showPasses, loadClassWhenFlowCompleted)
                    startActivity(newIntent)
                }

                // Runs after the new activity starts, so onDismiss sees accountClicked as true and
                // skips the cancel action.
                dismiss()
            }
        }
        // The full list is passed in, and the adapter does the admin filtering itself.
        val adapter = ListAdapter(context!!, accountList, listener)

        // setup recycler view
        recyclerView.layoutManager = LinearLayoutManager(recyclerView.context)
        recyclerView.adapter = adapter
        recyclerView.setHasFixedSize(true)
    }

    override fun onDismiss(dialog: DialogInterface) {
        super.onDismiss(dialog)
        // Only a PaymentFlowActivity host has a cancel action to run.
        if (accountClicked.not()) {
            (activity as? PaymentFlowActivity)?.onCancelFunction?.invoke()
        }
    }

    override fun onCancel(dialog: DialogInterface) {
        super.onCancel(dialog)
        // This is the same guard as onDismiss, so cancelling without a choice also runs the host's
        // cancel action.
        if (accountClicked.not()) {
            (activity as? PaymentFlowActivity)?.onCancelFunction?.invoke()
        }
    }


    class ListAdapter(val context: Context, var accounts: ArrayList<AccountContract>,
                      val listener: AccountClickedListener) : RecyclerView.Adapter<ListAdapter.Holder>() {


        private val inflater: LayoutInflater = LayoutInflater.from(context)

        /**
         * Built once in init from the constructor's list, so reassigning accounts later does not
         * change the rows.
         */
        private val filteredAccounts = ArrayList<AccountContract>()

        /**
         * Example: for [member (admin), team A (not admin), team B (admin)], the rows are member
         * and team B.
         */
        init {
            for (account in accounts) {
                if (account.isAdmin) {
                    filteredAccounts.add(account)
                }
            }

        }

        class Holder(itemView: View) : RecyclerView.ViewHolder(itemView) {
            val titleTextView: TextView = itemView.findViewById(R.id.titleTextView)
            val sectionBottomBorder: View = itemView.findViewById(R.id.sectionBottomBorder)
        }

        interface AccountClickedListener {
            fun onAccountClicked(account: AccountContract)
        }

        override fun onBindViewHolder(holder: Holder, position: Int) {
            // Delegates with an empty payload list, so every bind is a full bind.
            onBindViewHolder(holder, position, arrayListOf())
        }

        override fun onBindViewHolder(holder: Holder, position: Int, payloads: MutableList<Any>) {
            val account = filteredAccounts[position]

            if (account.account.type == Account.AccountType.MEMBER) {

                holder.titleTextView.text = context.getString(R.string.PaymentMethods_personal_payment_method)
            } else {
                // Non-member rows append " Team" to the account name, so "Design" shows as "Design
                // Team".
                holder.titleTextView.text = account.account.name + " Team"
            }

            // Every row but the last has a bottom border.
            holder.sectionBottomBorder.visibility = if (position != itemCount - 1) View.VISIBLE else View.GONE

            // The listener is replaced on every bind, so a recycled holder reports the account now
            // at its position.
            holder.itemView.setOnClickListener {
                listener.onAccountClicked(account)
            }
        }


        override fun getItemCount(): Int {
            // The count comes from the filtered list, so every position indexes filteredAccounts.
            return filteredAccounts.size
        }

        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): Holder {
            val view = inflater.inflate(R.layout.list_item_w_titleoption, parent, false)
            return Holder(view)
        }

    }

}

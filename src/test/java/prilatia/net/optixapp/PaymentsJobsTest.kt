/*
 * Drives the payment method and invoice screens from a signed-in home under Robolectric, with
 * StubApp's in-memory state answering the app's requests. Each test seeds cards, teams or invoices
 * in app.state or app.server.payments, opens a screen through fromHome as the app would, then acts
 * through helpers that click, lay out views and call app.idle before reading app.screen,
 * app.texts() or stored state. Payment methods are keyed by account strings, "member-<id>" or
 * "team-<id>", which card, defaultOf and the asserts share. The invoice helpers build on each
 * other: invoiceList opens the list, tab and shown read a tab, openDetail taps a row, and pay
 * confirms a payment.
 */
package prilatia.net.optixapp

import android.app.Activity
import android.app.AlertDialog
import android.content.DialogInterface
import android.view.View
import android.webkit.WebView
import android.widget.ListView
import android.widget.Switch
import androidx.recyclerview.widget.RecyclerView
import androidx.viewpager.widget.ViewPager
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowAlertDialog
import org.robolectric.shadows.ShadowToast
import prilatia.net.optixapp.activities.GenericActivity
import prilatia.net.optixapp.activities.HomeActivity
import prilatia.net.optixapp.features.invoicing.InvoiceDetailActivity
import prilatia.net.optixapp.features.invoicing.InvoiceListActivity
import prilatia.net.optixapp.features.invoicing.InvoiceListFragment
import prilatia.net.optixapp.features.invoicing.InvoicesAdapter
import prilatia.net.optixapp.features.payments.ui.InvoicePaymentActivity
import prilatia.net.optixapp.features.payments.ui.MainPaymentMethodsActivity
import prilatia.net.optixapp.features.payments.ui.PaymentMethodsActivity
import prilatia.net.optixapp.features.payments.ui.SpreedlyWebViewActivity
import prilatia.net.optixapp.features.teams.ui.TeamCreateDetailActivity
import prilatia.net.optixapp.fragments.EditBottomSheetFragment
import prilatia.net.optixapp.fragments.dialogs.TextInputDialogFragment
import prilatia.net.optixapp.stubs.StubApp
import prilatia.net.optixapp.stubs.StubState
import prilatia.net.optixapp.utilities.OptixNavUtils

/**
 * Jobs $1 to $6 (payment methods and invoices), each reached from the signed-in app the way the
 * app reaches it, and the rules they rest on.
 */
@RunWith(RobolectricTestRunner::class)
class PaymentsJobsTest {

    private val app = StubApp()
    private val venueId = BuildConfig.LINKED_ORGANIZATION

    @After
    fun close() = app.close()

    /**
     * Getters, so ids are read from the current state on each use rather than when the test is
     * built.
     */
    private val adaId get() = app.state.userByEmail(StubState.MEMBER_EMAIL)!!["user_id"] as Int
    private val memberId get() = app.state.member(venueId, adaId)!!["member_id"] as Int
    private val own get() = "member-$memberId"

    /** A stored card (or bank account) of [account], as the card form stores it. */
    private fun card(account: String, brand: String, last4: String, default: Boolean, bank: Boolean = false): Int {
        // The fresh id becomes the pm_id and is returned so asserts can compare against it.
        val id = app.state.newId()
        // Bank accounts get type_id 2, the account type and display digits, and is_verified 0.
        // Cards get type_id 1 and is_verified 1.
        app.state.paymentMethods.getOrPut(account) { mutableListOf() }.add(linkedMapOf("pm_id" to id, "processor_id" to 2,
            "type_id" to if (bank) 2 else 1, "card_type" to brand, "last_four_digits" to last4, "account_type" to if (bank) brand else null,
            "account_number_display_digits" to if (bank) last4 else null, "is_default" to if (default) 1 else 0, "is_verified" to if (bank) 0 else 1))
        return id
    }

    /**
     * single fails unless the account has exactly one default method.
     */
    private fun defaultOf(account: String) = app.state.paymentMethods[account]!!.single { it["is_default"] == 1 }["pm_id"]

    /**
     * Measures the whole window at exactly 1080x1920 and lays it out, so RecyclerViews create rows
     * and pending scroll positions take effect.
     */
    private fun layOut(activity: Activity): View = activity.window.decorView.apply {
        measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY))
        layout(0, 0, 1080, 1920)
    }

    /** Signed in, the app started, then [open] from home as the app's links and messages do. */
    private fun fromHome(open: (Activity) -> Unit): Activity {
        app.signIn()
        val home = app.start()!!
        // Fails unless the start lands on home, so every later screen is reached from there.
        assertTrue(home is HomeActivity)
        open(home)
        app.idle()
        return app.screen!!
    }

    private fun openOwnMethods(): PaymentMethodsActivity {
        val overview = fromHome { it.startActivity(MainPaymentMethodsActivity.getStartingIntent(it)) }
        // The first child of the personal layout is the member's own row.
        overview.findViewById<View>(R.id.personalPaymentMethodsLayout).let { (it as android.view.ViewGroup).getChildAt(0) }.performClick()
        app.idle()
        return app.screen as PaymentMethodsActivity
    }

    private fun tapRow(screen: Activity, position: Int) {
        // The click passes a null view with the position. Positions include non-method rows: with
        // two methods, 2 is the first and 3 the second, and on an empty list 2 opens the card
        // form.
        screen.findViewById<ListView>(R.id.paymentsListView).performItemClick(null, position, position.toLong())
        app.idle()
    }

    private fun sheet(screen: Activity) =
        (screen as GenericActivity).supportFragmentManager.fragments.filterIsInstance<EditBottomSheetFragment>().single()

    /**
     * The cast fails if no dialog has been shown yet.
     */
    private fun latestDialog(): AlertDialog = ShadowAlertDialog.getLatestAlertDialog() as AlertDialog

    private fun invoiceList(): InvoiceListActivity = fromHome { OptixNavUtils.Payments.showInvoices(it) } as InvoiceListActivity

    private fun tab(list: InvoiceListActivity, page: Int): InvoiceListFragment =
        list.supportFragmentManager.fragments.filterIsInstance<InvoiceListFragment>()
            .single { it.mode == if (page == 0) InvoiceListFragment.InvoiceFilterMode.Unpaid else InvoiceListFragment.InvoiceFilterMode.Paid }

    private fun shown(fragment: InvoiceListFragment): List<String> =
        (fragment.requireView().findViewById<RecyclerView>(R.id.invoiceListView).adapter as InvoicesAdapter).invoicesList.map { it.invoice_id }

    /** The invoice list, then the invoice [invoice] tapped in the unpaid tab. */
    private fun openDetail(invoice: Map<String, Any?>): InvoiceDetailActivity {
        val list = invoiceList()
        // The list is laid out so its rows exist. The row is found by its visible "Invoice
        // #<number>" text.
        val recycler = layOut(list).findViewById<RecyclerView>(R.id.invoiceListView)
        (0 until recycler.childCount).map { recycler.getChildAt(it) }
            .first { StubApp.visibleTexts(it).contains("Invoice #${invoice["number"]}") }.performClick()
        app.idle()
        return app.screen as InvoiceDetailActivity
    }

    /** $1: the member's own methods and those of the teams the member administers, teams in order. */
    @Test
    fun overviewShowsOwnAndAdminTeamsMethods() {
        card(own, "Visa", "4242", default = true)
        // Both teams list the member in both lists, and their cards must appear in the order the
        // teams were added.
        val engines = app.state.addTeam(venueId, "Difference Engines", listOf(adaId), listOf(adaId))
        val looms = app.state.addTeam(venueId, "Jacquard Looms", listOf(adaId), listOf(adaId))
        // This team's last list is empty, and it must not appear in the overview.
        app.state.addTeam(venueId, "Analysts Club", listOf(adaId), listOf())
        card("team-${engines["team_id"]}", "Mastercard", "5454", default = true)
        card("team-${looms["team_id"]}", "Amex", "0005", default = true)

        val overview = fromHome { it.startActivity(MainPaymentMethodsActivity.getStartingIntent(it)) }

        val texts = app.texts()
        assertTrue(overview is MainPaymentMethodsActivity)
        // Each method shows as its brand, four dots and its last four digits.
        assertTrue(texts.containsAll(listOf("Personal", "Visa •••• 4242", "Mastercard •••• 5454", "Amex •••• 0005")))
        assertTrue(texts.indexOf("Difference Engines") < texts.indexOf("Jacquard Looms"))
        assertFalse(texts.contains("Analysts Club"))
    }

    /** $2: one account's methods: a new default, a removed card and auto-pay turned on. */
    @Test
    fun manageOwnMethods() {
        val visa = card(own, "Visa", "4242", default = true)
        val master = card(own, "Mastercard", "5454", default = false)
        val screen = openOwnMethods()
        assertTrue(app.texts().containsAll(listOf("Visa", "Mastercard", "Default")))

        // Position 3 is the second card. Making it default moves is_default to it.
        tapRow(screen, 3)
        sheet(screen).requireView().findViewById<View>(R.id.setDefaultButton).performClick()
        app.idle()
        assertEquals(master, defaultOf(own))

        // Position 2 is the first card, now no longer default, which the sheet deletes.
        tapRow(screen, 2)
        sheet(screen).requireView().findViewById<View>(R.id.deleteButton).performClick()
        app.idle()
        assertEquals(listOf(master), app.state.paymentMethods[own]!!.map { it["pm_id"] })
        assertFalse(app.texts().contains("Visa"))
        assertFalse(visa == defaultOf(own))

        // The switch turns auto-pay on for this account.
        screen.findViewById<Switch>(R.id.toggle_switch).performClick()
        app.idle()
        assertTrue(own in app.state.autoPay)
    }

    /** $3: the add row opens the card form; the card stored there is listed when the form closes. */
    @Test
    fun addCardThroughTheForm() {
        val screen = openOwnMethods()
        tapRow(screen, 2)
        val form = app.screen as SpreedlyWebViewActivity
        val webView = form.supportFragmentManager.fragments.single().requireView() as WebView
        // The form opened from the add row is for the member's own account.
        assertTrue(shadowOf(webView).lastLoadedUrl.contains("member_id=$memberId"))

        app.runPage(webView, mapOf("name" to "Ada Lovelace", "number" to "4111 1111 1111 1111"))

        assertTrue(form.isFinishing)
        assertEquals("1111", app.state.paymentMethods[own]!!.single()["last_four_digits"])
        assertTrue(app.screen is PaymentMethodsActivity)
        assertTrue(app.texts().contains("1111"))
    }

    /** $3: a bank account added through the form is verified by its two deposits; wrong amounts are refused first. */
    @Test
    fun verifyBankAccountByItsDeposits() {
        // With bank_account among the venue's payout methods, the form can store a bank account.
        app.state.venues[venueId]!!["payout_methods"] = listOf("bank_account")
        val screen = openOwnMethods()
        tapRow(screen, 2)
        // This number stores a bank account, unverified, which then sits at position 2.
        app.runPage((app.screen as SpreedlyWebViewActivity).supportFragmentManager.fragments.single().requireView() as WebView, mapOf("number" to "12345678"))
        val bank = app.state.paymentMethods[own]!!.single()["pm_id"] as Int
        tapRow(screen, 2)
        sheet(screen).requireView().findViewById<View>(R.id.validateButton).performClick()
        app.idle()
        val form = app.screen as SpreedlyWebViewActivity
        val webView = form.supportFragmentManager.fragments.single().requireView() as WebView
        assertTrue(shadowOf(webView).lastLoadedUrl.contains("pm_id=$bank"))
        // The stub's two deposits, each formatted as "0.%02d", so 7 becomes "0.07".
        val (first, second) = app.server.onboarding.deposits[bank]!!.map { "0.%02d".format(it) }

        // A wrong first amount gets a reply containing "don't match". The form stays open and
        // is_verified stays 0.
        assertTrue(app.runPage(webView, mapOf("amount_1" to "0.00", "amount_2" to second)).contains("don't match"))
        assertFalse(form.isFinishing)
        assertEquals(0, app.state.paymentMethods[own]!!.single()["is_verified"])

        // The right amounts given in swapped order still verify the account and close the form.
        app.runPage(webView, mapOf("amount_1" to second, "amount_2" to first))
        assertTrue(form.isFinishing)
        assertEquals(1, app.state.paymentMethods[own]!!.single()["is_verified"])
    }

    /** $4: unpaid and paid tabs; the unpaid list pages in the rest as it is scrolled. */
    @Test
    fun invoiceListTabsAndPaging() {
        // Thirty unpaid invoices with due days 1 to 30, plus one paid invoice overdue by 20 days.
        val unpaid = (1..30).map { app.server.payments.addInvoice(own, listOf("Desk day" to 20.0 + it), dueInDays = it) }
        val paid = app.server.payments.addInvoice(own, listOf("Hot desk month" to 250.0), dueInDays = -20, status = "PAID")
        val list = invoiceList()
        val unpaidTab = tab(list, 0)
        // The first page holds 25 invoices, in the reverse of the order they were added.
        assertEquals(unpaid.reversed().take(25).map { it["invoice_id"] }, shown(unpaidTab))

        val recycler = layOut(list).findViewById<RecyclerView>(R.id.invoiceListView)
        // Scrolling to the last loaded row asks for the next page, and the second layOut applies
        // the scroll.
        recycler.scrollToPosition(recycler.adapter!!.itemCount - 1)
        layOut(list)
        app.idle()
        assertEquals(unpaid.reversed().map { it["invoice_id"] }, shown(unpaidTab))

        // Switching the pager to page 1 shows the paid tab, which holds only the paid invoice.
        list.findViewById<ViewPager>(R.id.invoicePager).currentItem = 1
        app.idle()
        assertEquals(listOf(paid["invoice_id"]), shown(tab(list, 1)))
    }

    /** $5: an invoice's detail; its PDF emailed and an issue reported. */
    @Test
    fun invoiceDetailEmailAndReport() {
        (app.state.venues[venueId]!!["membership"] as MutableMap<String, Any?>)["features"] = linkedMapOf("report_issues" to true)
        val invoice = app.server.payments.addInvoice(own, listOf("Meeting room" to 45.0))
        val detail = openDetail(invoice)
        assertTrue(app.texts().containsAll(listOf("#${invoice["number"]}", "Meeting room", "DUE")))

        // The send menu item opens a text dialog whose answer becomes the email address.
        shadowOf(detail).clickMenuItem(R.id.invoice_detail_menu_send_invoice)
        answerTextDialog(detail, "accounts@example.com")
        assertEquals(listOf(mapOf("invoice_id" to invoice["invoice_id"], "email" to "accounts@example.com")), app.state.sentInvoices)
        assertEquals("Email sent", ShadowToast.getTextOfLatestToast())

        shadowOf(detail).clickMenuItem(R.id.invoice_detail_menu_cancel)
        answerTextDialog(detail, "Charged twice")
        // The issue's notes begin with "Invoice #: " followed by the invoice id.
        assertTrue((app.state.issues.single()["notes"] as String).startsWith("Invoice #: ${invoice["invoice_id"]}"))
        assertEquals("Issue reported", ShadowToast.getTextOfLatestToast())
    }

    private fun answerTextDialog(activity: Activity, text: String) {
        app.idle(quietMs = 0)
        // The dialog fragment is looked up by its "dialog" tag, then filled and confirmed.
        val dialog = (activity as GenericActivity).supportFragmentManager.findFragmentByTag("dialog") as TextInputDialogFragment
        dialog.editText.setText(text)
        dialog.requireView().findViewById<View>(R.id.dialogOKButton).performClick()
        app.idle()
    }

    private fun pay(detail: InvoiceDetailActivity): InvoicePaymentActivity {
        // The pay button opens the payment screen. Its primary button raises a confirm dialog
        // whose positive button pays.
        detail.findViewById<View>(R.id.payFloatingButton).performClick()
        app.idle()
        val payment = app.screen as InvoicePaymentActivity
        payment.findViewById<View>(R.id.doneButtonPrimaryButton).performClick()
        latestDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick()
        app.idle()
        return payment
    }

    /** $6: paying with the default card makes the invoice paid and goes home and to the invoice list. */
    @Test
    fun payInvoiceWithStoredCard() {
        val visa = card(own, "Visa", "4242", default = true)
        val invoice = app.server.payments.addInvoice(own, listOf("Meeting room" to 45.0))

        pay(openDetail(invoice))

        assertEquals("PAID", invoice["status"])
        assertEquals(visa, invoice["paid_with"])
        // Of the activities launched after the payment screen, both home and the invoice list must
        // appear.
        val after = app.launched.map { it.get() }.dropWhile { it !is InvoicePaymentActivity }.drop(1)
        assertTrue(after.any { it is HomeActivity } && after.any { it is InvoiceListActivity })
        assertEquals("Invoice paid", ShadowToast.getTextOfLatestToast())
    }

    /** $6 error path: the card is gone when paying; the error offers Add, whose card then pays. */
    @Test
    fun payWithoutMethodOffersAdd() {
        card(own, "Visa", "4242", default = true)
        val invoice = app.server.payments.addInvoice(own, listOf("Meeting room" to 45.0))
        val detail = openDetail(invoice)
        // Cards are cleared after the detail has loaded, so the failure happens only at payment
        // time.
        app.state.paymentMethods[own]!!.clear()

        val payment = pay(detail)
        assertEquals("DUE", invoice["status"])
        // The error dialog's positive button, Add, opens the card form. After the card is stored,
        // the payment screen is back on top and paying again succeeds.
        latestDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick()
        app.idle()
        val form = app.screen as SpreedlyWebViewActivity
        app.runPage(form.supportFragmentManager.fragments.single().requireView() as WebView, mapOf("number" to "4111111111111111"))

        assertTrue(app.screen === payment)
        payment.findViewById<View>(R.id.doneButtonPrimaryButton).performClick()
        latestDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick()
        app.idle()
        assertEquals("PAID", invoice["status"])
    }

    /** The auto-pay switch sends nothing when the screen loads; turned on with no method it is refused and goes back off. */
    @Test
    fun autoPaySwitchRules() {
        card(own, "Visa", "4242", default = true)
        // Auto-pay is already on, so the switch loads checked without sending setAutoPayment.
        app.state.autoPay.add(own)
        val screen = openOwnMethods()
        val switch = screen.findViewById<Switch>(R.id.toggle_switch)
        assertTrue(switch.isChecked)
        assertFalse(app.state.requests.any { it.contains("setAutoPayment") })

        app.state.paymentMethods[own]!!.clear()
        app.state.autoPay.remove(own)
        // Setting isChecked in code runs the listener. The request count is taken after switching
        // off, so only the next request is counted.
        switch.isChecked = false
        app.idle()
        val sent = app.state.requests.count { it.contains("setAutoPayment") }
        // Turning it on with no method sends one request, which is refused, and the switch goes
        // back off.
        switch.isChecked = true
        app.idle()
        assertFalse(switch.isChecked)
        assertFalse(own in app.state.autoPay)
        assertEquals(sent + 1, app.state.requests.count { it.contains("setAutoPayment") })
    }

    /** A team just created opens its own payment methods (type AdminTeam): its card form is the team's. */
    @Test
    fun newTeamOpensTheTeamsMethods() {
        val create = fromHome { it.startActivity(android.content.Intent(it, TeamCreateDetailActivity::class.java)) }
        create.findViewById<android.widget.EditText>(R.id.teamNameEditText).setText("Babbage and Co")
        create.findViewById<View>(R.id.saveButton).performClick()
        app.idle()
        val teamId = app.state.teams.values.single { it["name"] == "Babbage and Co" }["team_id"]
        val screen = app.screen as PaymentMethodsActivity
        assertTrue(app.texts().contains("Babbage and Co"))
        // The next button shows for the newly created team's methods.
        assertEquals(View.VISIBLE, screen.findViewById<View>(R.id.payment_method_next_button).visibility)

        tapRow(screen, 2)
        val form = app.screen as SpreedlyWebViewActivity
        // The team's card form carries org_id with the new team's id.
        assertTrue(shadowOf(form.supportFragmentManager.fragments.single().requireView() as WebView).lastLoadedUrl.contains("org_id=$teamId"))
    }

    /** A page that fails (the session ended) does not stop paging: scrolling again loads it. */
    @Test
    fun failedPageDoesNotStopPaging() {
        val unpaid = (1..30).map { app.server.payments.addInvoice(own, listOf("Desk day" to 20.0), dueInDays = it) }
        val list = invoiceList()
        // Copies the sessions, then clears them, so the next page request fails as a lost session.
        val sessions = HashMap(app.state.sessions)
        app.state.sessions.clear()
        val recycler = layOut(list).findViewById<RecyclerView>(R.id.invoiceListView)
        recycler.scrollToPosition(recycler.adapter!!.itemCount - 1)
        layOut(list)
        app.idle()
        // Still only 25 invoices. The failure's dialog is dismissed.
        assertEquals(25, shown(tab(list, 0)).size)
        latestDialog().dismiss()

        app.state.sessions.putAll(sessions)
        // Scrolling to the top and back to the end lets the list reach its end again and load the
        // page it missed.
        recycler.scrollToPosition(0)
        layOut(list)
        recycler.scrollToPosition(recycler.adapter!!.itemCount - 1)
        layOut(list)
        app.idle()
        assertEquals(unpaid.size, shown(tab(list, 0)).size)
    }
}

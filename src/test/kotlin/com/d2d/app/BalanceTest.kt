/*
 * Drives the balance tab, transaction details, payout request and bank-account form against the
 * stub server, then checks both the screens and the server's tables. Each test logs in, reaches a
 * screen through MainActivity or open, and polls with idleUntil for replies that arrive off the
 * main thread. Helpers read views by id, find list rows by adapter position and look up a user's
 * rows in server state by phone. Two tests recreate the activity to show that a sheet the system
 * rebuilds closes rather than staying open without its action.
 */
package com.d2d.app

import android.app.Activity
import android.view.View
import android.widget.EditText
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.d2d.app.ui.ShellActivity
import com.d2d.app.ui.balance.BalanceDetailsFragment
import com.d2d.app.ui.balance.BalanceRequestBottomSheet
import com.d2d.app.ui.bank.BankBottomSheet
import com.d2d.app.ui.bank.BankFragment
import com.d2d.server.phoneOf
import com.google.android.material.bottomnavigation.BottomNavigationView
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.shadows.ShadowToast

// A phone-sized screen, so the whole transaction list fits.
@Config(qualifiers = "w411dp-h891dp")
class BalanceTest : ServerTest() {
    /**
     * Selecting the bottom-nav item switches fragments; the request button appearing shows the
     * balance view has been created.
     */
    private fun balanceTab(): MainActivity = launchMain().apply {
        findViewById<BottomNavigationView>(R.id.bottom_nav).selectedItemId = R.id.balanceFragment
        idleUntil { findViewById<View>(R.id.request_balance_btn) != null }
    }

    private fun View.text(id: Int) = findViewById<TextView>(id).text.toString()
    /**
     * Searches from the window's decor view, so an id is found anywhere in the activity's layout.
     */
    private fun Activity.text(id: Int) = window.decorView.text(id)
    private fun Activity.row(position: Int) =
        findViewById<RecyclerView>(R.id.list).findViewHolderForAdapterPosition(position)?.itemView
    /**
     * Matches stored phoneNumber against phoneOf(phone); first throws when no user matches,
     * failing the test here.
     */
    private fun user(phone: String) = server.state.table("users").first { it["phoneNumber"] == phoneOf(phone) }
    /**
     * Calls user(phone) for every row; an empty list means no bank account is saved for that user.
     */
    private fun bankInfos(phone: String) = server.state.table("bankInfos").filter { it["userId"] == user(phone)["id"] }

    @Test
    fun balanceTabShowsBalanceRequestedAndTransactions() {
        login()
        val tab = balanceTab()
        // Polls until the third row is bound and the balance has its value, so the asserts read
        // loaded views.
        idleUntil { tab.row(2) != null && tab.text(R.id.balance_txt) == "$125.50" }

        assertEquals("$50.00", tab.text(R.id.requested_balance_lxt))
        // Exactly three transactions are listed for this user.
        assertEquals(3, tab.findViewById<RecyclerView>(R.id.list).adapter!!.itemCount)
        // Newest first: the booking payment of 1 May, then the payout request, then the balance top-up.
        assertEquals(listOf("Booking", "Payout request", "Balance"), (0..2).map { tab.row(it)!!.text(R.id.title) })
        assertEquals("$25.00", tab.row(0)!!.text(R.id.amount))
        // With rows present, the empty-state layout must not be visible.
        assertFalse(tab.findViewById<View>(R.id.empty_layout).visibility == View.VISIBLE)
    }

    @Test
    fun transactionOpensItsDetails() {
        login()
        val tab = balanceTab()
        idleUntil { tab.row(0) != null }
        tab.row(0)!!.performClick()
        // Robolectric does not start activities by itself, so startedShell builds and resumes the
        // ShellActivity the click asked for.
        val details = startedShell(tab)

        assertTrue(details.screen() is BalanceDetailsFragment)
        // The transaction number fills in only once the details reply is bound, so it serves as
        // the ready signal.
        idleUntil { details.text(R.id.txn_number) == "TX100003" }
        assertEquals("Booking", details.text(R.id.title))
        assertEquals("$25.00", details.text(R.id.amount))
        assertEquals("Completed", details.text(R.id.status))
        assertEquals("BK100001", details.text(R.id.booking_number))
        assertEquals(View.VISIBLE, details.findViewById<View>(R.id.booking_number_layout).visibility)
    }

    @Test
    fun payoutRequestIsStoredAndLowersTheBalance() {
        login()
        val tab = balanceTab()
        tab.findViewById<View>(R.id.request_balance_btn).performClick()
        val opened = startedShell(tab)
        // The action button enables only after the screen has loaded, the point at which the
        // balance is shown.
        idleUntil { opened.findViewById<View>(R.id.action_btn).isEnabled }
        opened.findViewById<View>(R.id.action_btn).performClick()
        idleUntil { opened.screen().childFragmentManager.findFragmentByTag("BalanceRequestBottomSheet") != null }
        // Rebuilt by the system (a rotation), the sheet has lost its action, so it closes and the request is asked anew.
        val shell = opened.recreated()
        assertNull(shell.screen().childFragmentManager.findFragmentByTag("BalanceRequestBottomSheet"))
        idleUntil { shell.findViewById<View>(R.id.action_btn).isEnabled }
        assertEquals("$125.50", shell.text(R.id.balance_txt))

        shell.findViewById<View>(R.id.action_btn).performClick()
        lateinit var sheet: BalanceRequestBottomSheet
        // The lateinit is set inside the condition, so the sheet found while polling is the one
        // used below.
        idleUntil { (shell.screen().childFragmentManager.findFragmentByTag("BalanceRequestBottomSheet") as? BalanceRequestBottomSheet)?.also { sheet = it } != null }
        // The sheet's amount starts at the whole balance.
        assertEquals("$125.50", sheet.requireView().text(R.id.amount))
        sheet.requireView().findViewById<View>(R.id.next_btn).performClick()

        // Both texts change only after the server has taken the request and the screen reloads,
        // hence the polling.
        idleUntil { shell.text(R.id.balance_txt) == "$0.00" && shell.text(R.id.requested_balance_lxt) == "$125.50" }
        // last() takes the newest row, the one this payout just added.
        val request = server.state.table("paymentRequests").last()
        assertEquals(listOf(user("+85512345678")["id"], 125.5, "pending"), listOf(request["userId"], request["amount"], request["status"]))
        assertEquals("Success", ShadowToast.getTextOfLatestToast())
        // With nothing left to request, the action button is disabled.
        assertFalse(shell.findViewById<View>(R.id.action_btn).isEnabled)
    }

    @Test
    fun payoutWithoutBankInfoOpensTheBankScreenFirst() {
        login("+85598765432")
        // Seeds a balance in server state directly, so this user without bank info can still start
        // a payout.
        user("+85598765432")["balance"] = 20.0
        val shell = open(R.id.balanceRequestFragment)
        idleUntil { shell.findViewById<View>(R.id.action_btn).isEnabled }

        shell.findViewById<View>(R.id.action_btn).performClick()
        idleUntil { ShadowToast.getTextOfLatestToast() == "Please input your bank info first" }
        // peek leaves the bank intent queued, so startedShell can still take it while its result
        // can be delivered later.
        val bankIntent = shadowOf(shell).peekNextStartedActivityForResult().intent
        assertTrue(startedShell(shell).screen() is BankFragment)
        // No request sheet opens while bank info is missing.
        assertTrue(shell.screen().childFragmentManager.findFragmentByTag("BalanceRequestBottomSheet") == null)

        // Returning RESULT_OK from the bank screen makes the request screen go on and open its
        // sheet.
        shadowOf(shell).receiveResult(bankIntent, Activity.RESULT_OK, null)
        idleUntil { shell.screen().childFragmentManager.findFragmentByTag("BalanceRequestBottomSheet") != null }
    }

    /** Saves a bank account through the form: picks the bank at [bank] in the sheet, types the name and number. */
    private fun ShellActivity.saveBank(bank: Int, name: String, number: String) {
        // The bank name is not typed: the field opens BankBottomSheet and a row is picked from it.
        findViewById<View>(R.id.bank_name_edit).performClick()
        lateinit var sheet: BankBottomSheet
        idleUntil { (screen().childFragmentManager.findFragmentByTag("BankBottomSheet") as? BankBottomSheet)?.also { sheet = it } != null }
        lateinit var item: View
        // The row may not be bound right after the sheet is added, so the holder at position bank
        // is polled for.
        idleUntil { sheet.requireView().findViewById<RecyclerView>(R.id.list).findViewHolderForAdapterPosition(bank)?.itemView?.also { item = it } != null }
        item.performClick()
        findViewById<EditText>(R.id.account_name_edit).setText(name)
        findViewById<EditText>(R.id.account_number_edit).setText(number)
        // Waits for save to enable after the text changes rather than clicking a disabled button.
        idleUntil { findViewById<View>(R.id.save_button).isEnabled }
        findViewById<View>(R.id.save_button).performClick()
    }

    @Test
    fun bankInfoIsCreatedThenUpdated() {
        login("+85598765432")
        val opened = open(R.id.bankFragment)
        // The progress bar going away marks the end of the form's first load.
        idleUntil { opened.findViewById<View>(R.id.progress_bar).visibility == View.GONE }
        opened.findViewById<View>(R.id.bank_name_edit).performClick()
        idleUntil { opened.screen().childFragmentManager.findFragmentByTag("BankBottomSheet") != null }
        // Rebuilt by the system (a rotation), the bank sheet has lost its action, so it closes.
        val create = opened.recreated()
        assertNull(create.screen().childFragmentManager.findFragmentByTag("BankBottomSheet"))
        idleUntil { create.findViewById<View>(R.id.progress_bar).visibility == View.GONE }
        // The bank at sheet position 1 is the bankId checked below.
        create.saveBank(1, "DARA SOK", "0123456789")
        // A successful save finishes the activity with RESULT_OK.
        idleUntil { create.isFinishing }

        assertEquals(Activity.RESULT_OK, shadowOf(create).resultCode)
        assertEquals("Bank information saved", ShadowToast.getTextOfLatestToast())
        val info = bankInfos("+85598765432").single()
        assertEquals(listOf("ba000000-0000-4000-8000-000000000002", "DARA SOK", "0123456789"),
            listOf(info["bankId"], info["accountName"], info["accountNumber"]))

        // Opened again, the form shows the saved account and a save updates that same record.
        val update = open(R.id.bankFragment)
        // The saved number appearing shows the form loaded the existing record.
        idleUntil { update.text(R.id.account_number_edit) == "0123456789" }
        assertEquals("ACLEDA Bank", update.text(R.id.bank_name_edit))
        // single() below fails if this save added a second record instead of updating the first.
        update.saveBank(2, "DARA SOK", "9876543210")
        idleUntil { update.isFinishing }
        assertEquals(listOf("ba000000-0000-4000-8000-000000000003", "9876543210"),
            bankInfos("+85598765432").single().let { listOf(it["bankId"], it["accountNumber"]) })
    }

    @Test
    fun bankInfoRejectedByTheServerShowsItsMessageAndStays() {
        login("+85598765432")
        val shell = open(R.id.bankFragment)
        idleUntil { shell.findViewById<View>(R.id.progress_bar).visibility == View.GONE }
        // A five-digit number goes to the server, which rejects it; the toast shows the server's
        // own message.
        shell.saveBank(0, "DARA SOK", "12345")

        idleUntil { ShadowToast.getTextOfLatestToast() == "The account number must be 6 to 19 digits" }
        assertFalse(shell.isFinishing)
        // The form stays open with save enabled so the entry can be corrected, and no record is
        // stored.
        assertTrue(shell.findViewById<View>(R.id.save_button).isEnabled)
        assertTrue(bankInfos("+85598765432").isEmpty())
    }
}

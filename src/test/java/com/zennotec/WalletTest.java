/*
 * Robolectric tests of the wallet page in the Dashboard drawer and of the WithdrawMoney screen.
 * The first test reads the history, withdraws 20 from 120, and hands the result back to the
 * dashboard so that its balance and history reload. The second test checks, one at a time, the
 * messages that refuse an amount: empty, outside the 5–50 limit, or above the balance.
 */
package com.zennotec;

import android.app.Activity;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.zennotec.activities.Dashboard;
import com.zennotec.activities.WithdrawMoney;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class WalletTest extends AppTest {
    @Test
    public void historyNewestFirstAndWithdrawOf20Reloads() {
        Dashboard dashboard = dashboardAsha();
        View wallet = drawer(dashboard, R.id.nav_wallet);
        RecyclerView list = wallet.findViewById(R.id.recyclerView);
        // 120 = 100 + 50 − 30. Rows are newest first; a withdrawal's arrow is turned −90 degrees
        // and an addition's +90.
        assertEquals("120/-", text(wallet, R.id.tvAmount));
        assertRow(list, 0, "withdraw", "30", -90);
        assertRow(list, 1, "added", "50", 90);
        assertRow(list, 2, "added", "100", 90);

        wallet.findViewById(R.id.btWithdraw).performClick();
        // The same request intent builds WithdrawMoney below and later carries its result back to
        // the dashboard.
        Intent intent = shadowOf(dashboard).getNextStartedActivityForResult().intent;
        assertEquals(WithdrawMoney.class.getName(), intent.getComponent().getClassName());
        WithdrawMoney withdraw = Robolectric.buildActivity(WithdrawMoney.class, intent).setup().get();
        type(withdraw, R.id.etWithDrawCash, "20");
        withdraw.findViewById(R.id.btWithDraw).performClick();
        click(waitDialog("Withdraw request send successfully"), "OK");
        // The toast names both the amount and the account's mobile.
        assertEquals("Withdraw request of 20 sent to 9876500001", toast());
        // 120 − 20 = 100, already shown on the withdraw screen before it closes.
        assertEquals("100/-", text(withdraw.getWindow().getDecorView(), R.id.tvAmount));
        assertEquals(Activity.RESULT_OK, shadowOf(withdraw).getResultCode());
        assertTrue(withdraw.isFinishing());

        // receiveResult hands the dashboard the result just as if WithdrawMoney had returned it
        // for this request.
        shadowOf(dashboard).receiveResult(intent, Activity.RESULT_OK, shadowOf(withdraw).getResultIntent());
        assertEquals("100/-", text(wallet, R.id.tvAmount));
        // The history reloads asynchronously; four rows means the new withdrawal has arrived, and
        // it sits on top.
        waitFor("reloaded history", () -> list.getAdapter().getItemCount() == 4);
        assertRow(list, 0, "withdraw", "20", -90);
    }

    @Test
    public void withdrawRefusesEmptyOutOfLimitsAndAboveWallet() {
        login("9876500002", "ravi123"); // wallet 0
        WithdrawMoney withdraw = Robolectric.buildActivity(WithdrawMoney.class).setup().get();
        // The limits are checked before the balance: 10 is within 5–50 but above a balance of 0.
        String[][] cases = {{"", "Please enter amount to withdraw"}, {"4", "Withdraw limit Min 5 - Max 50"},
                {"51", "Withdraw limit Min 5 - Max 50"}, {"10", "You have not enough Balance to withdraw"}};
        for (String[] c : cases) {
            // Clears earlier toasts so that toast() reads only this case's message.
            ShadowToast.reset();
            type(withdraw, R.id.etWithDrawCash, c[0]);
            withdraw.findViewById(R.id.btWithDraw).performClick();
            assertEquals(c[1], toast());
        }
        assertEquals("0/-", text(withdraw.getWindow().getDecorView(), R.id.tvAmount));
    }

    /**
     * Checks a row's title, amount and arrow rotation; the rotation must match exactly, with a
     * tolerance of 0.
     */
    private void assertRow(RecyclerView list, int n, String type, String amount, float arrow) {
        View row = row(list, n);
        assertEquals(type, text(row, R.id.tvTitle));
        assertEquals(amount, text(row, R.id.tvAmount));
        assertEquals(arrow, row.findViewById(R.id.imArrow).getRotation(), 0f);
    }
}

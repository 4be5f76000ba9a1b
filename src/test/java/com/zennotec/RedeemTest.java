/*
 * Opens the redeem screen from the drawer, where the first user has three coupons, one of them
 * already claimed. Scratching a card must claim it and reload the list, a claim without an amount
 * must drop that coupon, and a row rebound to a claimed coupon must open no card. covered counts
 * the rows still showing the scratch filter.
 */
package com.zennotec;

import android.app.Dialog;
import android.os.SystemClock;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;

import com.zennotec.Retrofit.ApiController;
import com.zennotec.Retrofit.ApiResponseListener;
import com.zennotec.Retrofit.ScratchTextView;
import com.zennotec.activities.Dashboard;

import org.junit.Test;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;

import java.util.HashMap;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.robolectric.Shadows.shadowOf;

@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class RedeemTest extends AppTest {
    @Test
    public void scratchingPast80PercentClaimsTheCouponAndReloads() {
        View screen = drawer(dashboardAsha(), R.id.nav_redeem);
        assertEquals("25/-", text(screen, R.id.tvAmount));
        RecyclerView list = screen.findViewById(R.id.recyclerView);
        assertEquals("You won\n₹ 25", text(row(list, 1), R.id.tvAmount));
        // Two coupons are still covered; the claimed one shows its win instead.
        assertEquals(2, covered(list));

        RecyclerView.Adapter<?> shown = list.getAdapter();
        row(list, 0).performClick();
        Dialog dialog = ShadowDialog.getLatestDialog();
        // The card in the dialog is laid out only after the looper runs, and scratch needs its
        // width and height.
        shadowOf(getMainLooper()).idle();
        ScratchTextView card = dialog.findViewById(R.id.scratch_view);
        scratch(card);
        // A reload replaces the adapter, so a new adapter object marks the reply as handled.
        waitFor("coupon list reloaded", () -> list.getAdapter() != shown);
        assertEquals(1, covered(list));
        Matcher won = Pattern.compile("₹ (\\d+)").matcher(card.getText());
        // A card with an amount becomes the first row; one without an amount is dropped, which
        // leaves two rows.
        if (won.find()) assertEquals("You won\n₹ " + won.group(1), text(row(list, 0), R.id.tvAmount));
        else assertEquals(2, list.getAdapter().getItemCount());
    }

    @Test
    public void claimedCouponWithoutAmountIsDropped() {
        Dashboard dashboard = dashboardAsha();
        RecyclerView list = drawer(dashboard, R.id.nav_redeem).findViewById(R.id.recyclerView);
        // Makes sure the list holds a third row before the claim is sent.
        row(list, 2);
        RecyclerView.Adapter<?> shown = list.getAdapter();
        // the claim a card scratched without a win sends, answered to the screen as the app does
        Map<String, String> claim = new HashMap<>();
        claim.put("UserId", "1");
        claim.put("Cid", "3");
        claim.put("amount", "");
        // The fragment on screen is the request's listener, as when a card is scratched, so the
        // reply reaches this same list.
        new ApiController((ApiResponseListener) dashboard.getSupportFragmentManager()
                .findFragmentById(R.id.frameLayout)).getCoupon(claim);
        waitFor("coupon list reloaded", () -> list.getAdapter() != shown);
        assertEquals(2, list.getAdapter().getItemCount());
        assertEquals("You won\n₹ 25", text(row(list, 1), R.id.tvAmount));
        assertEquals(1, covered(list));
    }

    /** A row of a covered coupon, reused for a claimed one, opens no scratch card. */
    @Test
    @SuppressWarnings("unchecked")
    public void reusedRowOfAClaimedCouponOpensNoCard() {
        RecyclerView list = drawer(dashboardAsha(), R.id.nav_redeem).findViewById(R.id.recyclerView);
        RecyclerView.ViewHolder holder = list.findContainingViewHolder(row(list, 0));
        ((RecyclerView.Adapter<RecyclerView.ViewHolder>) list.getAdapter()).bindViewHolder(holder, 1);
        assertEquals("You won\n₹ 25", text(holder.itemView, R.id.tvAmount));
        Dialog shown = ShadowDialog.getLatestDialog();
        holder.itemView.performClick();
        // No new dialog was created, so the latest dialog is still the same object.
        assertSame(shown, ShadowDialog.getLatestDialog());
    }

    private int covered(RecyclerView list) {
        int n = 0;
        for (int i = 0; i < list.getAdapter().getItemCount(); i++) {
            if (row(list, i).findViewById(R.id.imFilter).getVisibility() == View.VISIBLE) n++;
        }
        return n;
    }

    /** One finger stroke zig-zagging over the whole card. */
    private void scratch(View card) {
        long t = SystemClock.uptimeMillis();
        // For a 200-pixel card, step is 20. The stroke goes right at y = 0, 20, …, 200 and back
        // left 10 pixels lower each time, which is 11 passes. A card under 10 pixels high gives
        // step 0, and the loop then never advances.
        int w = card.getWidth(), h = card.getHeight(), step = h / 10;
        card.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 0, 0, 0));
        for (int y = 0; y <= h; y += step) {
            card.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_MOVE, w, y, 0));
            card.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_MOVE, 0, y + step / 2, 0));
        }
        card.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_UP, 0, h, 0));
    }
}

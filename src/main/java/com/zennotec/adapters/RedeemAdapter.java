/*
 * Lists scratch coupons. Unscratched coupons (status 0) show a cover image and open a scratch
 * dialog on tap, while other coupons show the amount won and ignore taps. The dialog draws the
 * outcome locally with Random and writes the result text into a ScratchTextView. Once the reveal
 * passes 0.80, it reports the coupon id and the won amount through OnSkretchConplete. The
 * awaitingReveal field is shared by the adapter and reset each time a dialog opens, so the
 * callback fires at most once per dialog.
 */
package com.zennotec.adapters;

import android.app.Dialog;
import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.zennotec.R;
import com.zennotec.Retrofit.ScratchTextView;
import com.zennotec.beans.BeanCouponList;

import java.util.List;
import java.util.Random;

public class RedeemAdapter extends RecyclerView.Adapter<RedeemAdapter.ViewHolder> {

    Context context;
    OnSkretchConplete onSkretchConplete;
    List<BeanCouponList.ResponseBean> databeanlist;

    public RedeemAdapter(Context context, List<BeanCouponList.ResponseBean> databeanlist, OnSkretchConplete onSkretchConplete) {
        this.context = context;
        this.databeanlist = databeanlist;
        this.onSkretchConplete = onSkretchConplete;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.layout_redeem_adapter, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        final BeanCouponList.ResponseBean daatbean = databeanlist.get(position);

        if (daatbean.getStatus() == 0) {
            holder.imFilter.setVisibility(View.VISIBLE);
            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                    showRedeemDialog(daatbean.getId());
                }
            });
        } else {
            holder.imFilter.setVisibility(View.GONE);
            // Cleared so that a recycled row last bound to an unscratched coupon does not keep its
            // tap handler.
            holder.itemView.setOnClickListener(null);
            // For example, an amount of 25 shows as "You won" on one line and "₹ 25" on the next.
            holder.tvAmount.setText("You won\n₹ " + daatbean.getAmount());
        }

    }

    @Override
    public int getItemCount() {
        return databeanlist.size();
    }

    /**
     * Guards the callback so that repeated progress reports above the threshold send it only once.
     */
    boolean awaitingReveal = true;

    private void showRedeemDialog(int id) {
        awaitingReveal = true;
        final Dialog dialog = new Dialog(context);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.dialog_skretch_view);

        // Three out of five draws win an amount between 1 and 49
        int draw = new Random().nextInt(5);
        int prize = new Random().nextInt(49) + 1;
        String wonAmount = "";
        String message = "Oops... \nBetter luck \n Next Time";
        // Example: draw 2 with prize 17 gives wonAmount "17" and the congratulations message. Draw
        // 0 or 4 keeps the losing message and leaves the amount empty.
        if (draw == 1 || draw == 2 || draw == 3) {
            wonAmount = prize + "";
            message = "Congratulations \nYou Won \n ₹ " + prize + "/-";
        }

        ScratchTextView scratchTextView = dialog.findViewById(R.id.scratch_view);
        scratchTextView.setText(message);
        // Copied into an effectively final local so the anonymous listener can capture it. A
        // losing draw passes the empty string to the callback.
        String finalWonAmount = wonAmount;
        scratchTextView.setRevealListener(new ScratchTextView.IRevealListener() {
            @Override
            public void onRevealed(ScratchTextView tv) {

            }

            @Override
            public void onRevealPercentChangedListener(ScratchTextView v, float p) {
                if (p > 0.80) {
                    if (awaitingReveal) {
                        awaitingReveal = false;
                        onSkretchConplete.onSkretch(String.valueOf(id), finalWonAmount);
                    }
                }
            }
        });
        dialog.show();
    }

    public interface OnSkretchConplete {
        void onSkretch(String id, String amount);
    }

    public class ViewHolder extends RecyclerView.ViewHolder {

        TextView tvAmount;
        ImageView imFilter;
        RelativeLayout relMain;

        public ViewHolder(View view) {
            super(view);
            tvAmount = view.findViewById(R.id.tvAmount);
            imFilter = view.findViewById(R.id.imFilter);
            relMain = view.findViewById(R.id.relMain);
        }
    }
}

/*
 * Lists the user's invite codes in a RecyclerView and sends copy and share taps on each row to an
 * OnRequestClickListener supplied by the owning screen. The owner sets the list with doRefresh.
 * Each bind shows the code and picks one of three looks: used, expired, or still available with
 * copy and share icons. The inner holder reads the adapter's list and listener directly when
 * handling clicks. Share taps are throttled through a last-click timestamp that all rows share.
 */
package com.welvirio.account.invite_codes;

import android.content.Context;
import android.os.SystemClock;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.core.content.ContextCompat;
import androidx.databinding.DataBindingUtil;
import androidx.recyclerview.widget.RecyclerView;

import com.welvirio.R;
import com.welvirio.databinding.ItemMyInviteCodeBinding;
import com.welvirio.model.MyInviteCodeModel;

import java.util.ArrayList;

public class MyInviteCodeAdapter extends RecyclerView.Adapter<MyInviteCodeAdapter.ViewHolder> {
    private final OnRequestClickListener listener;
    private final Context context;
    private ArrayList<MyInviteCodeModel.Data> mDataSet;
    /**
     * Time of the last accepted share tap, in elapsedRealtime milliseconds, shared by every row;
     * it starts at zero, so the first share passes once the device has been up for over a second.
     */
    private long mLastClickTime = 0;

    MyInviteCodeAdapter(Context context, OnRequestClickListener listener) {
        this.listener = listener;
        this.context = context;
    }

    public void doRefresh(ArrayList<MyInviteCodeModel.Data> mDataSet) {
        this.mDataSet = mDataSet;
        notifyDataSetChanged();
    }

    @Override
    public MyInviteCodeAdapter.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        ItemMyInviteCodeBinding mItemBinder = DataBindingUtil.inflate(LayoutInflater.from(parent.getContext()),
                R.layout.item_my_invite_code, parent, false);
        return new MyInviteCodeAdapter.ViewHolder(mItemBinder, this);
    }

    @Override
    public void onBindViewHolder(MyInviteCodeAdapter.ViewHolder holder, int position) {
        // An exception from a null list or a bad index is printed and swallowed, leaving the
        // recycled row as it was.
        try {
            holder.setDataToView(mDataSet.get(position));
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public int getItemCount() {
        return (mDataSet != null) ? mDataSet.size() : 0;
    }

    /**
     * Implemented by the screen that hosts the list; each callback gets the row's data item rather
     * than its position.
     */
    public interface OnRequestClickListener {
        void onInviteCodeCopy(MyInviteCodeModel.Data requestModel);

        void onInviteCodeShare(MyInviteCodeModel.Data requestModel);
    }

    class ViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
        ItemMyInviteCodeBinding binding;
        MyInviteCodeAdapter myInviteCodeAdapter;

        ViewHolder(ItemMyInviteCodeBinding binding, MyInviteCodeAdapter myInviteCodeAdapter) {
            super(binding.getRoot());
            this.binding = binding;
            this.myInviteCodeAdapter = myInviteCodeAdapter;
            binding.ivMyInviteCodeCopy.setOnClickListener(this);
            binding.ivMyInviteCodeShare.setOnClickListener(this);
        }

        void setDataToView(MyInviteCodeModel.Data data) {
            binding.tvMyInviteCode.setText(data.getInviteCode());
            // Used is checked before expired, so a code flagged as both shows the used label. With
            // the icons hidden, such rows cannot fire copy or share.
            if (data.getIsInviteCodeUsed()) {
                binding.ivMyInviteCodeCopy.setVisibility(View.GONE);
                binding.ivMyInviteCodeShare.setVisibility(View.GONE);
                binding.tvMyInviteCodeUsed.setVisibility(View.VISIBLE);
                binding.tvMyInviteCodeUsed.setText(context.getResources().getString(R.string.text_used));
                binding.rlMyInviteCodeInner.setBackground(ContextCompat.getDrawable(context, R.drawable.corner_13_smoke_white_bg));
            } else if (data.getIsInviteCodeExpired()) {
                binding.ivMyInviteCodeCopy.setVisibility(View.GONE);
                binding.ivMyInviteCodeShare.setVisibility(View.GONE);
                binding.tvMyInviteCodeUsed.setVisibility(View.VISIBLE);
                binding.tvMyInviteCodeUsed.setText(context.getResources().getString(R.string.text_expired));
                binding.rlMyInviteCodeInner.setBackground(ContextCompat.getDrawable(context, R.drawable.corner_13_smoke_white_bg));
            } else {
                // This branch must restore everything the other two hide, because a holder last
                // bound to a used or expired code may be reused here; the status text is left
                // alone because its view is gone.
                binding.ivMyInviteCodeCopy.setVisibility(View.VISIBLE);
                binding.ivMyInviteCodeShare.setVisibility(View.VISIBLE);
                binding.tvMyInviteCodeUsed.setVisibility(View.GONE);
                binding.rlMyInviteCodeInner.setBackground(ContextCompat.getDrawable(context, R.drawable.corner_13_smoke_white_dotted_gray_border));
            }
        }

        @Override
        public void onClick(View view) {
            // A tap can arrive while the row is being removed or laid out again; at NO_POSITION,
            // mDataSet.get would throw, so the tap is ignored.
            if (getAdapterPosition() == RecyclerView.NO_POSITION) {
                return;
            }

            switch (view.getId()) {
                case R.id.iv_my_invite_code_copy:
                    listener.onInviteCodeCopy(mDataSet.get(getAdapterPosition()));
                    break;

                case R.id.iv_my_invite_code_share:
                    // Example: a share at 5000 ms sets mLastClickTime to 5000; a tap at 5600 gives
                    // 600, under 1000, and is dropped; one at 6100 gives 1100 and goes through.
                    // Dropped taps leave the timestamp unchanged, and copy taps skip this check.
                    if (SystemClock.elapsedRealtime() - mLastClickTime < 1000) {
                        return;
                    }
                    mLastClickTime = SystemClock.elapsedRealtime();
                    listener.onInviteCodeShare(mDataSet.get(getAdapterPosition()));
                    break;
            }
        }
    }
}

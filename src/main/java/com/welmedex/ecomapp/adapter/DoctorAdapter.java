/*
 * Backs the doctor result list with one DoctorListItemView per doctor. mHighlightedIndex marks at
 * most one row as activated, and setItems resets it to -1, meaning none. setItems does not notify
 * the RecyclerView, so the caller must notify after it, while setHighlightedIndex redraws every
 * row itself. Each bind sets fresh click and touch listeners, so a recycled row reports the doctor
 * it now shows.
 */
package com.welmedex.ecomapp.adapter;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import android.view.ViewGroup;

import com.welmedex.ecomapp.listener.DoctorClickListener;
import com.welmedex.ecomapp.model.Doctor;
import com.welmedex.ecomapp.view.DoctorListItemView;

import java.util.ArrayList;
import java.util.List;

/**
 * The doctor search results beside the map. One doctor can be highlighted (the one picked on the
 * map or in the list); taps and touches on a row go to the listener.
 */
public class DoctorAdapter extends RecyclerView.Adapter<DoctorAdapter.DoctorViewHolder> {

    private final DoctorClickListener mListener;
    private List<Doctor> mItems = new ArrayList<>();
    private int mHighlightedIndex = -1;

    public DoctorAdapter(DoctorClickListener listener) {
        mListener = listener;
    }

    /**
     * Returns the live list, not a copy.
     */
    public List<Doctor> getItems() {
        return mItems;
    }

    /** A new result list clears the highlight. */
    public void setItems(List<Doctor> items) {
        // A null list becomes an empty one, so getItemCount and onBindViewHolder never see null.
        mItems = items == null ? new ArrayList<>() : items;
        mHighlightedIndex = -1;
    }

    public int getHighlightedIndex() {
        return mHighlightedIndex;
    }

    public void setHighlightedIndex(int highlightedIndex) {
        mHighlightedIndex = highlightedIndex;
        notifyDataSetChanged();
    }

    @NonNull
    @Override
    public DoctorViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        DoctorListItemView view = new DoctorListItemView(parent.getContext());
        view.setLayoutParams(new RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        return new DoctorViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull DoctorViewHolder holder, int position) {
        final Doctor doctor = mItems.get(position);
        holder.view.updateView(doctor);
        // Activated state is the row's highlight; a row loses it when rebound at another index.
        holder.view.setActivated(position == mHighlightedIndex);
        holder.view.setOnClickListener(v -> mListener.onDoctorClicked(doctor));
        holder.view.setOnTouchListener((v, event) -> {
            mListener.onDoctorTouched(v, event);
            // Returning false leaves the event unconsumed, so the click listener still fires after
            // the listener has seen the touch.
            return false;
        });
    }

    @Override
    public int getItemCount() {
        return mItems.size();
    }

    static class DoctorViewHolder extends RecyclerView.ViewHolder {
        final DoctorListItemView view;

        DoctorViewHolder(DoctorListItemView view) {
            super(view);
            this.view = view;
        }
    }
}

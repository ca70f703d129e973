/*
 * Binds one list row. The constructor keeps the row view and hooks its tap and long tap. Each
 * reaches a ClickListener, with the row's adapter position, only once setOnClickListener has set
 * one. setDetails puts the two words into the row's text views and has Picasso fill the image view
 * from the image address.
 */
package com.dorvito.avaee;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.squareup.picasso.Picasso;

/**
 * One row of a word list; FirebaseUI creates it through the public (View) constructor.
 */
public class ViewHolder extends RecyclerView.ViewHolder {

    View mView;
    private ViewHolder.ClickListener mClickListener;

    public ViewHolder(View itemView) {
        super(itemView);

        mView = itemView;

        //item click
        itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Taps before a listener is set, or after it is set to null, do nothing.
                if (mClickListener != null) {
                    mClickListener.onItemClick(view, getAdapterPosition());
                }
            }
        });
        //item long click
        itemView.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View view) {
                if (mClickListener != null) {
                    mClickListener.onItemLongClick(view, getAdapterPosition());
                }
                // Returning true consumes the long press, so the tap listener does not also fire
                // for it.
                return true;
            }
        });
    }

    /**
     * Writes the entry's two words into the row and loads its image.
     */
    public void setDetails(Context ctx, String guarani, String portugues, String image){
        TextView mGuaraniTv = mView.findViewById(R.id.Guarani);
        TextView mPortuguesTv = mView.findViewById(R.id.Portugues);
        ImageView mImageIv = mView.findViewById(R.id.Image);

        mGuaraniTv.setText(guarani);
        mPortuguesTv.setText(portugues);
        // Picasso loads the image off the main thread and sets it later, so the image view may
        // still be empty when this returns.
        Picasso.with(ctx).load(image).into(mImageIv);
    }

    public interface ClickListener{
        void onItemClick(View view, int position);
        void onItemLongClick(View view, int position);
    }

    public void setOnClickListener(ViewHolder.ClickListener clickListener){
        mClickListener = clickListener;
    }
}

/*
 * onAttach casts the host context to BottomSheetListener and keeps it. onCreateView, which the
 * fragment lifecycle runs after attach, then wires both buttons to that listener. Each button
 * tells the listener its fixed label, starts its activity and then dismisses the sheet.
 */
package com.bridedor.checkpoints.helper;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.design.widget.BottomSheetDialogFragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;

import com.bridedor.checkpoints.R;
import com.bridedor.checkpoints.activity.CheckPointInquiryActivity;
import com.bridedor.checkpoints.activity.SendNewIncident;

/**
 * The "+" menu sheet of the tab screens: opens the new incident form or the checkpoint inquiry
 * form. The host screen must implement BottomSheetListener; it is told which button was pressed.
 */
public class BottomSheetDialog extends BottomSheetDialogFragment {
    /**
     * Set in onAttach; null until the fragment is attached.
     */
    private BottomSheetListener listener;

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.bottom_sheet_layout, container, false);
        Button send_new_incident = view.findViewById(R.id.send_new_incident_button);
        Button checkpoint_inquiry = view.findViewById(R.id.checkpoint_inquiry_button);

        send_new_incident.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The listener is told before the new activity starts, and each button passes its
                // own fixed text.
                listener.onButtonClicked("SendNewIncident");
                startActivity(new Intent(getActivity(), SendNewIncident.class));
                // Dismissing right after startActivity closes the sheet behind the new screen.
                dismiss();
            }
        });

        checkpoint_inquiry.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                listener.onButtonClicked("CheckPointInquiry");
                startActivity(new Intent(getActivity(), CheckPointInquiryActivity.class));
                dismiss();
            }
        });

        return view;
    }

    public interface BottomSheetListener {
        void onButtonClicked(String text);
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        try {
            // A host that does not implement the interface fails here, with a message naming it,
            // instead of failing later on a click.
            listener = (BottomSheetListener) context;
        } catch (ClassCastException e) {
            throw new ClassCastException(context.toString() + " must implement BottomSheetListener");
        }
    }
}

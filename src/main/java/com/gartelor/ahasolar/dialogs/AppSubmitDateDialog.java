/*
 * Collects a submission date and an amount and passes both to an AppSubmitListener. Tapping the
 * date field opens a DatePickerFragment as a child dialog. The picked text comes back through
 * onDateSelected, because this fragment registers itself as the picker's DateSelectListener.
 * Cancel reports two nulls to the callback. Submit reports the date and amount text, but only when
 * a date has been filled in.
 */
package com.gartelor.ahasolar.dialogs;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import androidx.fragment.app.DialogFragment;

import com.gartelor.ahasolar.listeners.AppSubmitListener;
import com.gartelor.ahasolar.listener.DateSelectListener;
import com.evotarsolar.app.R;

public class AppSubmitDateDialog extends DialogFragment implements View.OnClickListener, DateSelectListener {

    private EditText dateInput;
    private DateSelectListener dateListener;
    private AppSubmitListener callback;
    private EditText amountInput;

    /**
     * The arguments bundle created here holds no "estimated_cost" key. The callback is therefore
     * kept only in a field set directly on the new instance, not in the bundle.
     */
    public static AppSubmitDateDialog newInstance(
            AppSubmitListener callback) {

        Bundle arguments = new Bundle();


        AppSubmitDateDialog fragment = new AppSubmitDateDialog();
        fragment.setArguments(arguments);

        fragment.callback = callback;

        return fragment;
    }


    @Override
    public void onDateSelected(int id, String date) {

        switch (id) {

            case R.id.edtAppSubmitDate:
                dateInput.setText(date);
                break;

        }

    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {

        return super.onCreateDialog(savedInstanceState);

    }

    @SuppressLint("SetJavaScriptEnabled")
    @Override
    public View onCreateView(LayoutInflater inflater, final ViewGroup container, Bundle savedInstanceState) {

        View rootView = inflater.inflate(R.layout.app_submit_date_dialog, container,
                false);

        // Stored so the picker opened in onClick can report back to this fragment.
        dateListener = this;

        dateInput = rootView.findViewById(R.id.edtAppSubmitDate);
        amountInput = rootView.findViewById(R.id.edtAmount);

        TextView txtCancel = rootView.findViewById(R.id.txtCancel);

        TextView submitDate = rootView.findViewById(R.id.txtSubmitDate);


        txtCancel.setOnClickListener(this);
        submitDate.setOnClickListener(this);
        dateInput.setOnClickListener(this);

        // Fills the amount from "estimated_cost" when arguments exist. With the bundle from
        // newInstance, getString finds no such key and returns null.
        Bundle bundle = getArguments();
        if(bundle!=null)
        {
            String cost = bundle.getString("estimated_cost");
            amountInput.setText(cost);
        }

        return rootView;

    }


    @Override
    public void onClick(View v) {

        switch (v.getId()) {

            case R.id.edtAppSubmitDate:

                // The clicked view's id travels with the picker so onDateSelected can tell which
                // field the date belongs to. The child fragment manager makes the picker belong to
                // this dialog.
                DatePickerFragment fragment = DatePickerFragment.newInstance(dateListener, v.getId());

                fragment.show(getChildFragmentManager(), "Date Dialog");
                break;

            case R.id.txtCancel:

                // Cancel dismisses and then signals with null date and null amount, which lets the
                // listener tell a cancel apart from a submit.
                dismiss();

                if (callback != null)
                    callback.onSubmit(null, null);

                break;

            case R.id.txtSubmitDate:

                // The dialog is dismissed before the date check, so an empty date closes it and
                // shows only the toast. A filled date sends the date text and the raw amount text,
                // which may be empty.
                dismiss();
                if (dateInput.getText().toString().length()!=0) {
                    if (callback != null)
                        callback.onSubmit(dateInput.getText().toString(), amountInput.getText().toString());
                }else {

                    Toast.makeText(getActivity(), "Please select date", Toast.LENGTH_SHORT).show();

                }

                break;


        }


    }


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Removes the title bar and applies the app's dialog style before the dialog is built.
        setStyle(STYLE_NO_TITLE, R.style.MyFragmentDialog);
    }


}

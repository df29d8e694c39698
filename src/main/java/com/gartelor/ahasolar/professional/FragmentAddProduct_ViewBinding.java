/*
 * Connects a FragmentAddProduct to its inflated layout. The constructor looks up each view by id
 * in source, casts it to the expected widget class and stores it straight into the fragment's
 * fields. It then wires the save and delete views so a click calls the fragment's onClick. unbind
 * reverses this: it nulls every field the constructor set and detaches both click listeners. The
 * constructor must run once, after the layout exists, and unbind at most once afterwards; the
 * fragment's view fields are only usable between the two.
 */
package com.gartelor.ahasolar.professional;

import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.Spinner;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.evotarsolar.app.R;

public class FragmentAddProduct_ViewBinding implements Unbinder {
    /**
     * Set in the constructor and cleared first thing in unbind; null here means the bindings have
     * already been released.
     */
    private FragmentAddProduct target;

    /**
     * The save and delete views are kept only so unbind can remove the click listeners attached to
     * them.
     */
    private View txtSaveView;
    private View txtDeleteView;

    public FragmentAddProduct_ViewBinding(final FragmentAddProduct target, View source) {
        this.target = target;

        View view;
        // Each lookup throws an IllegalStateException if the id is missing from source or the view
        // is not of the given class. The quoted text appears only in that exception's message, so
        // a broken layout fails at bind time instead of leaving a null field for later.
        target.spCategory = Utils.findRequiredViewAsType(source, R.id.spCategory, "field 'spCategory'", Spinner.class);
        target.spItemCode = Utils.findRequiredViewAsType(source, R.id.spItemCode, "field 'spItemCode'",
                Spinner.class);
        target.spMake = Utils.findRequiredViewAsType(source, R.id.spMake, "field 'spMake'", Spinner.class);
        target.spUnitOfMesurement = Utils.findRequiredViewAsType(source, R.id.spUnitOfMesurement,
                "field 'spUnitOfMesurement'", Spinner.class);
        target.spDisscountType = Utils.findRequiredViewAsType(source, R.id.spDisscountType,
                "field 'spDisscountType'", Spinner.class);
        target.spTaxType = Utils.findRequiredViewAsType(source, R.id.spTaxType, "field 'spTaxType'",
                Spinner.class);
        target.edEquipmentName = Utils.findRequiredViewAsType(source, R.id.edEquipmentName,
                "field 'edEquipmentName'", EditText.class);
        target.llEquipmentName = Utils.findRequiredViewAsType(source, R.id.llEquipmentName,
                "field 'llEquipmentName'", LinearLayout.class);
        target.rlEquipmentDropDown = Utils.findRequiredViewAsType(source,
                R.id.rlEquipmentDropDown, "field 'rlEquipmentDropDown'", RelativeLayout.class);
        target.edQuantity = Utils.findRequiredViewAsType(source, R.id.edQuantity, "field 'edQuantity'",
                EditText.class);
        target.edWatt = Utils.findRequiredViewAsType(source, R.id.edWatt, "field 'edWatt'",
                EditText.class);
        target.edPrice = Utils.findRequiredViewAsType(source, R.id.edPrice, "field 'edPrice'",
                EditText.class);
        target.edTax = Utils.findRequiredViewAsType(source, R.id.edTax, "field 'edTax'",
                EditText.class);
        target.edDiscount = Utils.findRequiredViewAsType(source, R.id.edDiscount, "field 'edDiscount'",
                EditText.class);
        target.edDescription = Utils.findRequiredViewAsType(source, R.id.edDescription, "field 'edDescription'",
                EditText.class);
        // Save and delete are found untyped with findRequiredView and then cast with castView,
        // because the same raw View is also needed for setOnClickListener and for unbind.
        view = Utils.findRequiredView(source, R.id.txtSave, "field 'txtSave' and method 'onClick'");
        target.txtSave = Utils.castView(view, R.id.txtSave, "field 'txtSave'", TextView.class);
        txtSaveView = view;
        // DebouncingOnClickListener ignores clicks arriving in quick succession, so rapid taps do
        // not call onClick repeatedly. Save and delete both route to the same onClick, which must
        // tell them apart by the view passed in.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
        // Same pattern as Save: delete clicks also reach onClick, with the delete view as the
        // argument.
        view = Utils.findRequiredView(source, R.id.txtDelete, "field 'txtDelete' and method 'onClick'");
        target.txtDelete = Utils.castView(view, R.id.txtDelete, "field 'txtDelete'", TextView.class);
        txtDeleteView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
        // The remaining views are bound without listeners. A field added here needs a matching
        // null assignment in unbind, or the fragment keeps a view from the discarded layout.
        target.llWatt = Utils.findRequiredViewAsType(source, R.id.llWatt,"field 'llWatt'", LinearLayout.class);
        target.txtPrice= Utils.findRequiredViewAsType(source, R.id.txtPrice,"field 'txtPrice'", TextView.class);
        target.llGeneralParam = Utils.findRequiredViewAsType(source, R.id.llGeneralParam,"field 'llGeneralParam'", LinearLayout.class);
        target.edText = Utils.findRequiredViewAsType(source, R.id.edText,"field 'edText'", EditText.class);
        target.edtAmount = Utils.findRequiredViewAsType(source, R.id.edtAmount,"field 'edtAmount'", EditText.class);
        target.etHSNCode = Utils.findRequiredViewAsType(source, R.id.etHSNCode,"field 'etHSNCode'", EditText.class);
        target.llAdditionalCharges = Utils.findRequiredViewAsType(source, R.id.llAdditionalCharges,"field 'llAdditionalCharges'", LinearLayout.class);
        target.llQuantity = Utils.findRequiredViewAsType(source, R.id.llQuantity,"field 'llQuantity'", LinearLayout.class);
        target.textViewQuantityInUnit = Utils.findRequiredViewAsType(source, R.id.textViewQuantityInUnit,"field 'textViewQuantityInUnit'", TextView.class);
        target.textViewText = Utils.findRequiredViewAsType(source, R.id.textViewText,"field 'textViewText'", TextView.class);
        target.textView_wp = Utils.findRequiredViewAsType(source, R.id.textView_wp,"field 'textView_wp'", TextView.class);
        target.etBasePrice = Utils.findRequiredViewAsType(source, R.id.etBasePrice,"field 'etBasePrice'", EditText.class);
        target.etTaxPrice = Utils.findRequiredViewAsType(source, R.id.etTaxPrice,"field 'etTaxPrice'", EditText.class);
        // etTotalPrice is bound as a TextView, so the widget with this id must be a TextView or a
        // subclass of it, or castView throws.
        target.etTotalPrice = Utils.findRequiredViewAsType(source, R.id.etTotalPrice,"field 'etTotalPrice'", TextView.class);
        target.llUnitPrice = Utils.findRequiredViewAsType(source, R.id.llUnitPrice,"field 'llUnitPrice'", LinearLayout.class);
        target.llHsnCode= Utils.findRequiredViewAsType(source, R.id.llHsnCode,"field 'llHsnCode'", LinearLayout.class);
        target.llTax= Utils.findRequiredViewAsType(source, R.id.llTax,"field 'llTax'", LinearLayout.class);
        target.llDiscount= Utils.findRequiredViewAsType(source, R.id.llDiscount,"field 'llDiscount'", LinearLayout.class);
        target.llbasePriice1= Utils.findRequiredViewAsType(source, R.id.llbasePriice1,"field 'llbasePriice1'", LinearLayout.class);
        target.llbasePriice2= Utils.findRequiredViewAsType(source, R.id.llbasePriice2,"field 'llbasePriice2'", LinearLayout.class);
        target.llMain= Utils.findRequiredViewAsType(source, R.id.llMain,"field 'llMain'", LinearLayout.class);

    }

    @Override
    public void unbind() {
        // Copying target to a local and nulling the field before anything else makes a second
        // unbind fail fast with the exception below instead of clearing twice.
        FragmentAddProduct target = this.target;
        if (target == null) {
            throw new IllegalStateException("Bindings already cleared.");
        }
        this.target = null;

        // Clearing the fragment's view fields lets the old view hierarchy be garbage collected
        // while the fragment instance itself lives on, for example on the back stack.
        target.spCategory = null;
        target.spItemCode = null;
        target.spMake = null;
        target.spUnitOfMesurement = null;
        target.spDisscountType = null;
        target.spTaxType = null;
        target.edEquipmentName = null;
        target.llEquipmentName = null;
        target.rlEquipmentDropDown = null;
        target.edQuantity = null;
        target.edWatt = null;
        target.edPrice = null;
        target.edTax = null;
        target.edDiscount = null;
        target.edDescription = null;
        target.txtSave = null;
        target.txtDelete = null;
        target.llWatt = null;
        target.txtPrice=null;
        target.llGeneralParam=null;
        target.edText=null;
        target.edtAmount=null;
        target.etHSNCode=null;
        target.llAdditionalCharges=null;
        target.llQuantity=null;
        target.textViewQuantityInUnit=null;
        target.textViewText=null;
        target.textView_wp=null;
        target.etBasePrice=null;
        target.etTaxPrice=null;
        target.etTotalPrice=null;
        target.llUnitPrice=null;
        target.llHsnCode=null;
        target.llTax=null;
        target.llDiscount=null;
        target.llbasePriice1=null;
        target.llbasePriice2=null;
        target.llMain=null;

        // Listeners are detached last, and the stored views are then nulled so this binding also
        // drops its references to them.
        txtSaveView.setOnClickListener(null);
        txtSaveView = null;
        txtDeleteView.setOnClickListener(null);
        txtDeleteView = null;
    }
}

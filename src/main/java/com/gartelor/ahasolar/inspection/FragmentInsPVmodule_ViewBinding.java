/*
 * Connects a FragmentInsPVmodule instance to its inflated layout. The constructor looks up each
 * widget by resource id inside the source view and stores it in the fragment's matching field. It
 * also attaches click listeners to rdClearSky, rdHazy, rdCloudy, rdRaining and
 * txtNextInspectionTwo, and each listener forwards to the fragment's onClick. Those five clickable
 * views are also kept in this object's own fields, so that unbind can detach their listeners after
 * clearing the fragment's fields. unbind may succeed only once per instance; a second call throws.
 */
package com.gartelor.ahasolar.inspection;

import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.evotarsolar.app.R;

/**
 * Holds the fragment reference and the clickable views only between construction and unbind. After
 * unbind, target is null, and that null is what marks the bindings as cleared.
 */
public class FragmentInsPVmodule_ViewBinding implements Unbinder {
    /**
     * Set in the constructor and nulled in unbind. A null value here is the only thing unbind
     * checks before rejecting a repeated call.
     */
    private FragmentInsPVmodule target;
    /**
     * Kept apart from the fragment's typed fields because unbind nulls those first. It still needs
     * these references afterwards to remove the click listeners.
     */
    private View clearSkyView;
    private View hazyView;
    private View cloudyView;
    private View rainingView;
    private View nextInspectionTwoView;

    /**
     * Expects source to be the root view that contains every listed id. If an id is absent, or a
     * view has the wrong class for a typed lookup, the lookup throws IllegalStateException naming
     * the field. A layout missing any widget therefore fails during construction instead of
     * leaving a null field behind.
     */
    public FragmentInsPVmodule_ViewBinding(FragmentInsPVmodule target, View source) {
        this.target = target;

        // The quoted description appears only in the exception message when the lookup fails. Each
        // typed lookup stands alone and does not touch the shared view local, so the order of
        // these lines has no effect.
        target.rdTypeOfPvOk = Utils.findRequiredViewAsType(source, R.id.rdTypeOfPvOk, "field 'rdTypeOfPvOk'", RadioButton.class);
        target.rdTypeOfPvNotOk = Utils.findRequiredViewAsType(source, R.id.rdTypeOfPvNotOk, "field 'rdTypeOfPvNotOk'", RadioButton.class);
        target.rdGroupTypeOfPv = Utils.findRequiredViewAsType(source, R.id.rdGroupTypeOfPv, "field 'rdGroupTypeOfPv'", RadioGroup.class);
        target.edtTypeOfPvRemark = Utils.findRequiredViewAsType(source, R.id.edtTypeOfPvRemark, "field 'edtTypeOfPvRemark'", EditText.class);
        target.rdMakePvOk = Utils.findRequiredViewAsType(source, R.id.rdMakePvOk, "field 'rdMakePvOk'", RadioButton.class);
        target.rdMakePvNotOk = Utils.findRequiredViewAsType(source, R.id.rdMakePvNotOk, "field 'rdMakePvNotOk'", RadioButton.class);
        target.rdGroupMakeOfPv = Utils.findRequiredViewAsType(source, R.id.rdGroupMakeOfPv, "field 'rdGroupMakeOfPv'", RadioGroup.class);
        target.edtMakePvRemark = Utils.findRequiredViewAsType(source, R.id.edtMakePvRemark, "field 'edtMakePvRemark'", EditText.class);
        target.rdPvCertificateOk = Utils.findRequiredViewAsType(source, R.id.rdPvCertificateOk, "field 'rdPvCertificateOk'", RadioButton.class);
        target.rdPvCertificateNotOk = Utils.findRequiredViewAsType(source, R.id.rdPvCertificateNotOk, "field 'rdPvCertificateNotOk'", RadioButton.class);
        target.rdGroupPvCertificate = Utils.findRequiredViewAsType(source, R.id.rdGroupPvCertificate, "field 'rdGroupPvCertificate'", RadioGroup.class);
        target.edtPvCertificateRemark = Utils.findRequiredViewAsType(source, R.id.edtPvCertificateRemark, "field 'edtPvCertificateRemark'", EditText.class);
        target.rdPvCapacityOk = Utils.findRequiredViewAsType(source, R.id.rdPvCapacityOk, "field 'rdPvCapacityOk'", RadioButton.class);
        target.rdPvCapacityNotOk = Utils.findRequiredViewAsType(source, R.id.rdPvCapacityNotOk, "field 'rdPvCapacityNotOk'", RadioButton.class);
        target.rdGroupPvCapacity = Utils.findRequiredViewAsType(source, R.id.rdGroupPvCapacity, "field 'rdGroupPvCapacity'", RadioGroup.class);
        target.edtPvCapacityRemark = Utils.findRequiredViewAsType(source, R.id.edtPvCapacityRemark, "field 'edtPvCapacityRemark'", EditText.class);
        target.rdModuleProtectionOk = Utils.findRequiredViewAsType(source, R.id.rdModuleProtectionOk, "field 'rdModuleProtectionOk'", RadioButton.class);
        target.rdPvModuleProtectionNotOk = Utils.findRequiredViewAsType(source, R.id.rdPvModuleProtectionNotOk, "field 'rdPvModuleProtectionNotOk'", RadioButton.class);
        target.rdGroupModuleProtection = Utils.findRequiredViewAsType(source, R.id.rdGroupModuleProtection, "field 'rdGroupModuleProtection'", RadioGroup.class);
        target.edtModuleProtectionRemark = Utils.findRequiredViewAsType(source, R.id.edtModuleProtectionRemark, "field 'edtModuleProtectionRemark'", EditText.class);
        target.rdModuleInterconnectOk = Utils.findRequiredViewAsType(source, R.id.rdModuleInterconnectOk, "field 'rdModuleInterconnectOk'", RadioButton.class);
        target.rdModuleInterconnectNotOk = Utils.findRequiredViewAsType(source, R.id.rdModuleInterconnectNotOk, "field 'rdModuleInterconnectNotOk'", RadioButton.class);
        target.rdGroupModuleInterconnect = Utils.findRequiredViewAsType(source, R.id.rdGroupModuleInterconnect, "field 'rdGroupModuleInterconnect'", RadioGroup.class);
        target.rdPvModuleCleanOk = Utils.findRequiredViewAsType(source, R.id.rdPvModuleCleanOk, "field 'rdPvModuleCleanOk'", RadioButton.class);
        target.rdPvModuleCleanNotOk = Utils.findRequiredViewAsType(source, R.id.rdPvModuleCleanNotOk, "field 'rdPvModuleCleanNotOk'", RadioButton.class);
        target.rdGroupModuleClean = Utils.findRequiredViewAsType(source, R.id.rdGroupModuleClean, "field 'rdGroupModuleClean'", RadioGroup.class);
        target.edtPvModuleCleanRemark = Utils.findRequiredViewAsType(source, R.id.edtPvModuleCleanRemark, "field 'edtPvModuleCleanRemark'", EditText.class);
        target.rdPvModuleConnectionOk = Utils.findRequiredViewAsType(source, R.id.rdPvModuleConnectionOk, "field 'rdPvModuleConnectionOk'", RadioButton.class);
        target.rdPvModuleConnectionNotOk = Utils.findRequiredViewAsType(source, R.id.rdPvModuleConnectionNotOk, "field 'rdPvModuleConnectionNotOk'", RadioButton.class);
        target.rdGroupPvModuleConnection = Utils.findRequiredViewAsType(source, R.id.rdGroupPvModuleConnection, "field 'rdGroupPvModuleConnection'", RadioGroup.class);
        target.edtPvModuleConnectionRemark = Utils.findRequiredViewAsType(source, R.id.edtPvModuleConnectionRemark, "field 'edtPvModuleConnectionRemark'", EditText.class);
        target.rdPvModuleWarrantyOk = Utils.findRequiredViewAsType(source, R.id.rdPvModuleWarrantyOk, "field 'rdPvModuleWarrantyOk'", RadioButton.class);
        target.rdPvModuleWarrantyNotOk = Utils.findRequiredViewAsType(source, R.id.rdPvModuleWarrantyNotOk, "field 'rdPvModuleWarrantyNotOk'", RadioButton.class);
        target.rdGroupPvModuleWarranty = Utils.findRequiredViewAsType(source, R.id.rdGroupPvModuleWarranty, "field 'rdGroupPvModuleWarranty'", RadioGroup.class);
        target.edtPvModuleWarrantyRemark = Utils.findRequiredViewAsType(source, R.id.edtPvModuleWarrantyRemark, "field 'edtPvModuleWarrantyRemark'", EditText.class);
        // Clickable widgets are first fetched as plain Views, so the same object can be cast into
        // the fragment field, remembered for unbind, and given a listener. The description names
        // both the field and onClick, so a failure message reports both uses.
        View view = Utils.findRequiredView(source, R.id.rdClearSky, "field 'rdClearSky' and method 'onClick'");
        target.rdClearSky = Utils.castView(view, R.id.rdClearSky, "field 'rdClearSky'", RadioButton.class);
        clearSkyView = view;
        // The debouncing listener drops a click that arrives before an earlier debounced click has
        // been re-enabled on the main thread. It then passes the clicked view to the fragment's
        // single onClick, which can branch on that view's id.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clicked) {
                target.onClick(clicked);
            }
        });
        // Same pattern as the block above. The view local is reassigned here, so the clear-sky
        // button's reference survives only in clearSkyView.
        view = Utils.findRequiredView(source, R.id.rdHazy, "field 'rdHazy' and method 'onClick'");
        target.rdHazy = Utils.castView(view, R.id.rdHazy, "field 'rdHazy'", RadioButton.class);
        hazyView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clicked) {
                target.onClick(clicked);
            }
        });
        // A typed lookup placed between the click-wired buttons. It does not read or change the
        // view local, so it does not disturb the surrounding blocks.
        target.rdGroupWeather1 = Utils.findRequiredViewAsType(source, R.id.rdGroupWeather1, "field 'rdGroupWeather1'", RadioGroup.class);
        view = Utils.findRequiredView(source, R.id.rdCloudy, "field 'rdCloudy' and method 'onClick'");
        target.rdCloudy = Utils.castView(view, R.id.rdCloudy, "field 'rdCloudy'", RadioButton.class);
        cloudyView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clicked) {
                target.onClick(clicked);
            }
        });
        view = Utils.findRequiredView(source, R.id.rdRaining, "field 'rdRaining' and method 'onClick'");
        target.rdRaining = Utils.castView(view, R.id.rdRaining, "field 'rdRaining'", RadioButton.class);
        rainingView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clicked) {
                target.onClick(clicked);
            }
        });
        target.rdGroupWeather2 = Utils.findRequiredViewAsType(source, R.id.rdGroupWeather2, "field 'rdGroupWeather2'", RadioGroup.class);
        target.edtPvModuleRemarks = Utils.findRequiredViewAsType(source, R.id.edtPvModuleRemarks, "field 'edtPvModuleRemarks'", EditText.class);
        target.llStepTwo = Utils.findRequiredViewAsType(source, R.id.llStepTwo, "field 'llStepTwo'", LinearLayout.class);
        // The next-step control is a TextView rather than a button, but it gets the same debounced
        // forwarding. The fragment's onClick is therefore reached from five distinct views.
        view = Utils.findRequiredView(source, R.id.txtNextInspectionTwo, "field 'txtNextInspectionTwo' and method 'onClick'");
        target.txtNextInspectionTwo = Utils.castView(view, R.id.txtNextInspectionTwo, "field 'txtNextInspectionTwo'", TextView.class);
        nextInspectionTwoView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clicked) {
                target.onClick(clicked);
            }
        });
        // Bound after all the click wiring. Like the other typed lookups, it is independent of the
        // view local, so moving it within the constructor changes nothing.
        target.edtModuleInterconnect = Utils.findRequiredViewAsType(source, R.id.edtModuleInterconnect, "field 'edtModuleInterconnect'", EditText.class);
    }

    /**
     * Releases the bindings made by the constructor. It must run at most once per instance.
     */
    @Override
    public void unbind() {
        FragmentInsPVmodule target = this.target;
        // Guards against a repeated call. Without this check, a second call would reach the
        // listener removal below with null view fields and fail with a NullPointerException
        // instead of this message.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        // Cleared before the fragment's fields are nulled, which happens through the local copy.
        // Any later call then trips the guard even if something below throws.
        this.target = null;

        // Every field set in the constructor is nulled here. Fragment code that touches one of
        // these widgets after unbind gets a NullPointerException rather than a stale view.
        target.rdTypeOfPvOk = null;
        target.rdTypeOfPvNotOk = null;
        target.rdGroupTypeOfPv = null;
        target.edtTypeOfPvRemark = null;
        target.rdMakePvOk = null;
        target.rdMakePvNotOk = null;
        target.rdGroupMakeOfPv = null;
        target.edtMakePvRemark = null;
        target.rdPvCertificateOk = null;
        target.rdPvCertificateNotOk = null;
        target.rdGroupPvCertificate = null;
        target.edtPvCertificateRemark = null;
        target.rdPvCapacityOk = null;
        target.rdPvCapacityNotOk = null;
        target.rdGroupPvCapacity = null;
        target.edtPvCapacityRemark = null;
        target.rdModuleProtectionOk = null;
        target.rdPvModuleProtectionNotOk = null;
        target.rdGroupModuleProtection = null;
        target.edtModuleProtectionRemark = null;
        target.rdModuleInterconnectOk = null;
        target.rdModuleInterconnectNotOk = null;
        target.rdGroupModuleInterconnect = null;
        target.rdPvModuleCleanOk = null;
        target.rdPvModuleCleanNotOk = null;
        target.rdGroupModuleClean = null;
        target.edtPvModuleCleanRemark = null;
        target.rdPvModuleConnectionOk = null;
        target.rdPvModuleConnectionNotOk = null;
        target.rdGroupPvModuleConnection = null;
        target.edtPvModuleConnectionRemark = null;
        target.rdPvModuleWarrantyOk = null;
        target.rdPvModuleWarrantyNotOk = null;
        target.rdGroupPvModuleWarranty = null;
        target.edtPvModuleWarrantyRemark = null;
        target.rdClearSky = null;
        target.rdHazy = null;
        target.rdGroupWeather1 = null;
        target.rdCloudy = null;
        target.rdRaining = null;
        target.rdGroupWeather2 = null;
        target.edtPvModuleRemarks = null;
        target.llStepTwo = null;
        target.txtNextInspectionTwo = null;
        target.edtModuleInterconnect = null;

        // Each listener is removed before its reference is dropped. Otherwise the view would keep
        // a callback that still reaches the fragment through the captured target.
        clearSkyView.setOnClickListener(null);
        clearSkyView = null;
        hazyView.setOnClickListener(null);
        hazyView = null;
        cloudyView.setOnClickListener(null);
        cloudyView = null;
        rainingView.setOnClickListener(null);
        rainingView = null;
        nextInspectionTwoView.setOnClickListener(null);
        nextInspectionTwoView = null;
    }
}

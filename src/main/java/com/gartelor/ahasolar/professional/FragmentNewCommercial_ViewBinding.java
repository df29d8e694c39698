/*
 * Connects a commercial-project fragment to the widgets in its inflated layout and releases them
 * again. The constructor finds each widget by resource id, checks its type and assigns it to a
 * field on the fragment. Twelve of those widgets also get a click listener that forwards to the
 * fragment's single onClick method. The binder keeps its own reference to each of those twelve
 * views so that unbind can detach the listeners after it has nulled the fragment's fields. Calls
 * must go in order: construct once per inflated view, then call unbind exactly once, typically
 * when the fragment's view goes away.
 */
package com.gartelor.ahasolar.professional;

import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatRadioButton;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.evotarsolar.app.R;
import com.github.clans.fab.FloatingActionButton;
import com.github.clans.fab.FloatingActionMenu;
import com.kofigyan.stateprogressbar.StateProgressBar;

/**
 * Holds the binding state between construction and unbind; as an Unbinder it is what the fragment
 * keeps in order to undo the binding later.
 */
public class FragmentNewCommercial_ViewBinding implements Unbinder {
  /**
   * Non-null from construction until unbind; unbind sets it to null, and that null is how a second
   * unbind call is detected.
   */
  private FragmentNewCommercial target;

  /**
   * This field and the eleven View fields below it duplicate the click-bound widgets, because
   * unbind nulls the fragment's own fields before it reaches these to remove their listeners.
   */
  private View fabAddProductView;

  private View fabAddAditionalDataView;

  private View rdbNonResidencialView;

  private View rdbResidencialCostView;

  private View llBackView;

  private View llNextView;

  private View rlExpandView;

  private View buttonSaveDefaultTempView;

  private View buttonUpdateCapacityView;

  private View rlTemplateSpinnerView;

  private View rbLumpSumView;

  private View rbPriceBreakupView;

  /**
   * Runs every lookup against source, which must be the root of the inflated layout so that all
   * the ids below can be found. Each description string feeds the library's error message, so a
   * missing id or a widget of the wrong class stops the constructor with an IllegalStateException
   * naming the field. Every listener created here captures target, which is why the views keep the
   * fragment reachable until unbind removes them.
   */
  public FragmentNewCommercial_ViewBinding(final FragmentNewCommercial target, View source) {
    this.target = target;

    // Reused scratch variable for the click-bound widgets: it holds the raw View long enough to
    // cast it, store it and attach the listener.
    View view;
    // Plain fields with no click handler use the one-step lookup, which finds the view and casts
    // it to the given class together.
    target.llAddAdditionalData = Utils.findRequiredViewAsType(source, R.id.llAddAdditionalData, "field 'llAddAdditionalData'", LinearLayout.class);
    target.fabProjectMenu = Utils.findRequiredViewAsType(source, R.id.fabProjectMenu, "field 'fabProjectMenu'", FloatingActionMenu.class);
    target.recyclerProducts = Utils.findRequiredViewAsType(source, R.id.recyclerProducts, "field 'recyclerProducts'", RecyclerView.class);
    target.rvAdditionalCategory = Utils.findRequiredViewAsType(source, R.id.rvAdditionalCategory, "field 'rvAdditionalCategory'", RecyclerView.class);
    target.checkBoxDoYouWantToSave = Utils.findRequiredViewAsType(source, R.id.checkBoxDoYouWantToSave, "field 'checkBoxDoYouWantToSave'", CheckBox.class);
    // Click-bound widgets take two steps: an untyped lookup, whose description mentions both the
    // field and onClick, and then castView, which checks the class. The uncast View is what gets
    // stored and given the listener.
    view = Utils.findRequiredView(source, R.id.fabAddProduct, "field 'fabAddProduct' and method 'onClick'");
    target.fabAddProduct = Utils.castView(view, R.id.fabAddProduct, "field 'fabAddProduct'", FloatingActionButton.class);
    fabAddProductView = view;
    // The debouncing listener drops a repeat click that comes in before the earlier click has been
    // processed, so a double tap on add-product does not run onClick twice in a row.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        // All twelve listeners forward to the same target.onClick with the clicked view, so that
        // method has to branch on the view's id to tell the sources apart.
        target.onClick(clickedView);
      }
    });
    view = Utils.findRequiredView(source, R.id.fabAddAditionalData, "field 'fabAddAditionalData' and method 'onClick'");
    target.fabAddAditionalData = Utils.castView(view, R.id.fabAddAditionalData, "field 'fabAddAditionalData'", FloatingActionButton.class);
    fabAddAditionalDataView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onClick(clickedView);
      }
    });
    // The non-residential and residential-cost radio buttons each get a plain click listener
    // rather than a checked-change listener, so onClick fires on every tap, including a tap on the
    // button that is already selected.
    view = Utils.findRequiredView(source, R.id.rdbNonResidencial, "field 'rdbNonResidencial' and method 'onClick'");
    target.rdbNonResidencial = Utils.castView(view, R.id.rdbNonResidencial, "field 'rdbNonResidencial'", AppCompatRadioButton.class);
    rdbNonResidencialView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onClick(clickedView);
      }
    });
    target.llNonResidencial = Utils.findRequiredViewAsType(source, R.id.llNonResidencial, "field 'llNonResidencial'", LinearLayout.class);
    view = Utils.findRequiredView(source, R.id.rdbResidencialCost, "field 'rdbResidencialCost' and method 'onClick'");
    target.rdbResidencialCost = Utils.castView(view, R.id.rdbResidencialCost, "field 'rdbResidencialCost'", AppCompatRadioButton.class);
    rdbResidencialCostView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onClick(clickedView);
      }
    });
    // The resource id ed_project_sys_cost differs from the field name edProjectSystemCost;
    // renaming either side means changing this lookup as well.
    target.edProjectSystemCost = Utils.findRequiredViewAsType(source, R.id.ed_project_sys_cost, "field 'edProjectSystemCost'", EditText.class);
    target.llResidential = Utils.findRequiredViewAsType(source, R.id.llResidential, "field 'llResidential'", LinearLayout.class);
    target.edICAmount = Utils.findRequiredViewAsType(source, R.id.edICAmount, "field 'edICAmount'", EditText.class);
    target.edICTaxes = Utils.findRequiredViewAsType(source, R.id.edICTaxes, "field 'edICTaxes'", EditText.class);
    target.edICTotal = Utils.findRequiredViewAsType(source, R.id.edICTotal, "field 'edICTotal'", EditText.class);
    target.etICBasePrice = Utils.findRequiredViewAsType(source, R.id.etICBasePrice, "field 'etICBasePrice'", EditText.class);
    target.tvBasicPrice = Utils.findRequiredViewAsType(source, R.id.tvBasicPrice, "field 'tvBasicPrice'", TextView.class);
    target.tvTotalTaxPrice = Utils.findRequiredViewAsType(source, R.id.tvTotalTaxPrice, "field 'tvTotalTaxPrice'", TextView.class);
    target.tvTotalPrice = Utils.findRequiredViewAsType(source, R.id.tvTotalPrice, "field 'tvTotalPrice'", TextView.class);
    target.etICTaxPrice = Utils.findRequiredViewAsType(source, R.id.etICTaxPrice, "field 'etICTaxPrice'", EditText.class);
    target.edICSpecial = Utils.findRequiredViewAsType(source, R.id.edICSpecial, "field 'edICSpecial'", EditText.class);
    target.edGrandTotal = Utils.findRequiredViewAsType(source, R.id.edGrandTotal, "field 'edGrandTotal'", EditText.class);
    target.edEpcCost = Utils.findRequiredViewAsType(source, R.id.edEpcCost, "field 'edEpcCost'", EditText.class);
    target.etProjectPvCapacity = Utils.findRequiredViewAsType(source, R.id.etProjectPvCapacity, "field 'etProjectPvCapacity'", EditText.class);
    target.etTotalDcCapacity = Utils.findRequiredViewAsType(source, R.id.etTotalDcCapacity, "field 'etTotalDcCapacity'", EditText.class);
    target.etTotalInverterCapacity = Utils.findRequiredViewAsType(source, R.id.etTotalInverterCapacity, "field 'etTotalInverterCapacity'", EditText.class);
    target.etResidencialProjCapacity = Utils.findRequiredViewAsType(source, R.id.etResidencialProjCapacity, "field 'etResidencialProjCapacity'", EditText.class);
    // The back and next rows are LinearLayouts and not buttons, so clicks reach onClick only
    // because a listener is set on them here.
    view = Utils.findRequiredView(source, R.id.llBack, "field 'llBack' and method 'onClick'");
    target.llBack = Utils.castView(view, R.id.llBack, "field 'llBack'", LinearLayout.class);
    llBackView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onClick(clickedView);
      }
    });
    view = Utils.findRequiredView(source, R.id.llNext, "field 'llNext' and method 'onClick'");
    target.llNext = Utils.castView(view, R.id.llNext, "field 'llNext'", LinearLayout.class);
    llNextView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onClick(clickedView);
      }
    });
    target.llTotalDcCapacity = Utils.findRequiredViewAsType(source, R.id.llTotalDcCapacity, "field 'llTotalDcCapacity'", LinearLayout.class);
    target.llTotalBasicPrice = Utils.findRequiredViewAsType(source, R.id.llTotalBasicPrice, "field 'llTotalBasicPrice'", LinearLayout.class);
    target.llTotalTaxPrice = Utils.findRequiredViewAsType(source, R.id.llTotalTaxPrice, "field 'llTotalTaxPrice'", LinearLayout.class);
    target.llTotalPrice = Utils.findRequiredViewAsType(source, R.id.llTotalPrice, "field 'llTotalPrice'", LinearLayout.class);
    target.llTotalInverterCapacity = Utils.findRequiredViewAsType(source, R.id.llTotalInverterCapacity, "field 'llTotalInverterCapacity'", LinearLayout.class);
    target.txtCategoryTitle = Utils.findRequiredViewAsType(source, R.id.txtCategoryTitle, "field 'txtCategoryTitle'", TextView.class);
    // The expand row is click-bound, while the cost-detail container and arrow image found just
    // after it are plain fields; onClick therefore has to work on those through the fragment's own
    // fields.
    view = Utils.findRequiredView(source, R.id.rlExpand, "field 'rlExpand' and method 'onClick'");
    target.rlExpand = Utils.castView(view, R.id.rlExpand, "field 'rlExpand'", RelativeLayout.class);
    rlExpandView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onClick(clickedView);
      }
    });
    target.llICCostDetail = Utils.findRequiredViewAsType(source, R.id.llICCostDetail, "field 'llICCostDetail'", LinearLayout.class);
    target.llICCost = Utils.findRequiredViewAsType(source, R.id.llICCost, "field 'llICCost'", LinearLayout.class);
    target.llMain = Utils.findRequiredViewAsType(source, R.id.llMain, "field 'llMain'", LinearLayout.class);
    target.imgArrow = Utils.findRequiredViewAsType(source, R.id.imgArrow, "field 'imgArrow'", ImageView.class);
    // Field stateProgress maps to id state_progress, and its class must be the library's
    // StateProgressBar or the cast fails.
    target.stateProgress = Utils.findRequiredViewAsType(source, R.id.state_progress, "field 'stateProgress'", StateProgressBar.class);
    target.spinner_select_subject = Utils.findRequiredViewAsType(source, R.id.spinner_select_subject, "field 'spinner_select_subject'", Spinner.class);
    // The save-template and update-capacity buttons share the same onClick as every other
    // click-bound widget, so a new case added there must not collide with these ids.
    view = Utils.findRequiredView(source, R.id.button_save_default_temp, "field 'button_save_default_temp' and method 'onClick'");
    target.button_save_default_temp = Utils.castView(view, R.id.button_save_default_temp, "field 'button_save_default_temp'", Button.class);
    buttonSaveDefaultTempView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onClick(clickedView);
      }
    });
    view = Utils.findRequiredView(source, R.id.buttonUpdateCapacity, "field 'buttonUpdateCapacity' and method 'onClick'");
    target.buttonUpdateCapacity = Utils.castView(view, R.id.buttonUpdateCapacity, "field 'buttonUpdateCapacity'", Button.class);
    buttonUpdateCapacityView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onClick(clickedView);
      }
    });
    target.editText_temp_name = Utils.findRequiredViewAsType(source, R.id.editText_temp_name, "field 'editText_temp_name'", EditText.class);
    target.ll_template = Utils.findRequiredViewAsType(source, R.id.ll_template, "field 'll_template'", LinearLayout.class);
    target.llDisclaimer = Utils.findRequiredViewAsType(source, R.id.llDisclaimer, "field 'llDisclaimer'", LinearLayout.class);
    // The id and field keep the spelling rl_tepmlate_spinner, and the lookup must match the layout
    // exactly; only the binder's private field uses the name rlTemplateSpinnerView.
    view = Utils.findRequiredView(source, R.id.rl_tepmlate_spinner, "field 'rl_tepmlate_spinner' and method 'onClick'");
    target.rl_tepmlate_spinner = Utils.castView(view, R.id.rl_tepmlate_spinner, "field 'rl_tepmlate_spinner'", RelativeLayout.class);
    rlTemplateSpinnerView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onClick(clickedView);
      }
    });
    // The spinners here and below get no listener from this binder, so any item-selection handling
    // has to be attached by the fragment itself after binding.
    target.spTaxTypeForIC = Utils.findRequiredViewAsType(source, R.id.spTaxTypeForIC, "field 'spTaxTypeForIC'", Spinner.class);
    target.etTotalBasicPrice = Utils.findRequiredViewAsType(source, R.id.etTotalBasicPrice, "field 'etTotalBasicPrice'", EditText.class);
    target.etTotalTaxPrice = Utils.findRequiredViewAsType(source, R.id.etTotalTaxPrice, "field 'etTotalTaxPrice'", EditText.class);
    target.etTotalPrice = Utils.findRequiredViewAsType(source, R.id.etTotalPrice, "field 'etTotalPrice'", EditText.class);
    target.edSubsidyAmount = Utils.findRequiredViewAsType(source, R.id.edSubsidyAmount, "field 'edSubsidyAmount'", EditText.class);
    target.edNetPayableAmount = Utils.findRequiredViewAsType(source, R.id.edNetPayableAmount, "field 'edNetPayableAmount'", EditText.class);
    target.tvDisclaimer = Utils.findRequiredViewAsType(source, R.id.tvDisclaimer, "field 'tvDisclaimer'", TextView.class);
    target.tvDefaultTemplate = Utils.findRequiredViewAsType(source, R.id.tvDefaultTemplate, "field 'tvDefaultTemplate'", TextView.class);
    target.spDisscountType = Utils.findRequiredViewAsType(source, R.id.spDisscountType, "field 'spDisscountType'", Spinner.class);
    target.edDiscount = Utils.findRequiredViewAsType(source, R.id.edDiscount, "field 'edDiscount'", EditText.class);
    target.etDiscountAmount = Utils.findRequiredViewAsType(source, R.id.etDiscountAmount, "field 'etDiscountAmount'", EditText.class);
    // The radio group is bound only as a field, while its two buttons below are click-bound;
    // switching between lump-sum and price-breakup therefore reaches onClick through the buttons
    // and not through a group callback.
    target.radioGroupLumpSum = Utils.findRequiredViewAsType(source, R.id.radioGroupLumpSum, "field 'radioGroupLumpSum'", RadioGroup.class);
    view = Utils.findRequiredView(source, R.id.rbLumpSum, "field 'rbLumpSum' and method 'onClick'");
    target.rbLumpSum = Utils.castView(view, R.id.rbLumpSum, "field 'rbLumpSum'", AppCompatRadioButton.class);
    rbLumpSumView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onClick(clickedView);
      }
    });
    view = Utils.findRequiredView(source, R.id.rbPriceBreakup, "field 'rbPriceBreakup' and method 'onClick'");
    target.rbPriceBreakup = Utils.castView(view, R.id.rbPriceBreakup, "field 'rbPriceBreakup'", AppCompatRadioButton.class);
    rbPriceBreakupView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onClick(clickedView);
      }
    });
    // The four lump-sum containers are bound separately, so the fragment can show or hide each one
    // independently when the pricing mode changes.
    target.llLumpSumTop = Utils.findRequiredViewAsType(source, R.id.llLumpSumTop, "field 'llLumpSumTop'", LinearLayout.class);
    target.llLumpSumTop1 = Utils.findRequiredViewAsType(source, R.id.llLumpSumTop1, "field 'llLumpSumTop1'", LinearLayout.class);
    target.llLumpSumTop2 = Utils.findRequiredViewAsType(source, R.id.llLumpSumTop2, "field 'llLumpSumTop2'", LinearLayout.class);
    target.llLumpSumInner = Utils.findRequiredViewAsType(source, R.id.llLumpSumInner, "field 'llLumpSumInner'", LinearLayout.class);
    target.edtLumpSumCost = Utils.findRequiredViewAsType(source, R.id.edtLumpSumCost, "field 'edtLumpSumCost'", EditText.class);
    target.edtTaxes = Utils.findRequiredViewAsType(source, R.id.edtTaxes, "field 'edtTaxes'", EditText.class);
    // This is the last lookup; once it succeeds, every field that unbind clears has been assigned.
    target.spTaxType = Utils.findRequiredViewAsType(source, R.id.spTaxType, "field 'spTaxType'", Spinner.class);
  }

  /**
   * Undoes the constructor in two phases: it first nulls the fragment's 69 bound fields so the
   * fragment no longer holds the view tree, then removes the twelve click listeners so the views
   * no longer hold the fragment through the captured target.
   */
  @Override
  public void unbind() {
    // A local copy lets the field be cleared first while the fields of the fragment are still
    // reachable through this variable.
    FragmentNewCommercial target = this.target;
    // A second call finds target already null and fails here, before any view field is touched.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Clearing this before the field resets means that even if a later step throws, another unbind
    // call is still rejected.
    this.target = null;

    // After these assignments, any fragment code that reads a bound field gets null, so it must
    // not run once the view has been torn down.
    target.llAddAdditionalData = null;
    target.fabProjectMenu = null;
    target.recyclerProducts = null;
    target.rvAdditionalCategory = null;
    target.checkBoxDoYouWantToSave = null;
    target.fabAddProduct = null;
    target.fabAddAditionalData = null;
    target.rdbNonResidencial = null;
    target.llNonResidencial = null;
    target.rdbResidencialCost = null;
    target.edProjectSystemCost = null;
    target.llResidential = null;
    target.edICAmount = null;
    target.edICTaxes = null;
    target.edICTotal = null;
    target.etICBasePrice = null;
    target.tvBasicPrice = null;
    target.tvTotalTaxPrice = null;
    target.tvTotalPrice = null;
    target.etICTaxPrice = null;
    target.edICSpecial = null;
    target.edGrandTotal = null;
    target.edEpcCost = null;
    target.etProjectPvCapacity = null;
    target.etTotalDcCapacity = null;
    target.etTotalInverterCapacity = null;
    target.etResidencialProjCapacity = null;
    target.llBack = null;
    target.llNext = null;
    target.llTotalDcCapacity = null;
    target.llTotalBasicPrice = null;
    target.llTotalTaxPrice = null;
    target.llTotalPrice = null;
    target.llTotalInverterCapacity = null;
    target.txtCategoryTitle = null;
    target.rlExpand = null;
    target.llICCostDetail = null;
    target.llICCost = null;
    target.llMain = null;
    target.imgArrow = null;
    target.stateProgress = null;
    target.spinner_select_subject = null;
    target.button_save_default_temp = null;
    target.buttonUpdateCapacity = null;
    target.editText_temp_name = null;
    target.ll_template = null;
    target.llDisclaimer = null;
    target.rl_tepmlate_spinner = null;
    target.spTaxTypeForIC = null;
    target.etTotalBasicPrice = null;
    target.etTotalTaxPrice = null;
    target.etTotalPrice = null;
    target.edSubsidyAmount = null;
    target.edNetPayableAmount = null;
    target.tvDisclaimer = null;
    target.tvDefaultTemplate = null;
    target.spDisscountType = null;
    target.edDiscount = null;
    target.etDiscountAmount = null;
    target.radioGroupLumpSum = null;
    target.rbLumpSum = null;
    target.rbPriceBreakup = null;
    target.llLumpSumTop = null;
    target.llLumpSumTop1 = null;
    target.llLumpSumTop2 = null;
    target.llLumpSumInner = null;
    target.edtLumpSumCost = null;
    target.edtTaxes = null;
    target.spTaxType = null;

    // These steps work because the binder's own fields still hold the views after the fragment's
    // fields were nulled; removing a listener drops the only reference from that view back to the
    // fragment.
    fabAddProductView.setOnClickListener(null);
    fabAddProductView = null;
    fabAddAditionalDataView.setOnClickListener(null);
    fabAddAditionalDataView = null;
    rdbNonResidencialView.setOnClickListener(null);
    rdbNonResidencialView = null;
    rdbResidencialCostView.setOnClickListener(null);
    rdbResidencialCostView = null;
    llBackView.setOnClickListener(null);
    llBackView = null;
    llNextView.setOnClickListener(null);
    llNextView = null;
    rlExpandView.setOnClickListener(null);
    rlExpandView = null;
    buttonSaveDefaultTempView.setOnClickListener(null);
    buttonSaveDefaultTempView = null;
    buttonUpdateCapacityView.setOnClickListener(null);
    buttonUpdateCapacityView = null;
    rlTemplateSpinnerView.setOnClickListener(null);
    rlTemplateSpinnerView = null;
    rbLumpSumView.setOnClickListener(null);
    rbLumpSumView = null;
    // After this last pair, both the binder and the fragment hold no views, and the binder cannot
    // be used again.
    rbPriceBreakupView.setOnClickListener(null);
    rbPriceBreakupView = null;
  }
}

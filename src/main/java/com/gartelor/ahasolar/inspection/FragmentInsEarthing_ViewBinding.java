/*
 * Links the views of an earthing inspection layout to the fields and click handler of a
 * FragmentInsEarthing, and later undoes that link. The constructor searches the given source view
 * for each resource id, stores the view in the matching field of the target, and attaches a
 * debouncing click listener to eight of them that forwards to target.onClick. Those eight views
 * are also kept in this object so unbind can detach their listeners. The constructor must run
 * before the fragment reads any bound field, and unbind may succeed only once per instance, after
 * which every bound field of the fragment is null.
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

public class FragmentInsEarthing_ViewBinding implements Unbinder {
  /**
   * The fragment being bound. unbind sets it to null, and a null value here is how a second unbind
   * call is detected.
   */
  private FragmentInsEarthing target;

  /**
   * Each of these eight fields holds the same view object stored in the matching target field. It
   * is kept here so unbind can still remove that view's click listener after the target's field
   * has been cleared.
   */
  private View rdCopperView;
  private View rdMSView;
  private View rdGalvanizedView;
  private View rdAluminiumView;
  private View rdFranklinView;
  private View rdESView;
  private View rdNAView;
  private View txtSaveEarthingView;

  /**
   * source is the root searched for every id. Each lookup throws IllegalStateException if an id is
   * absent or the view has the wrong type, so a layout missing any of these ids fails here rather
   * than at first use. The quoted description strings only feed those error messages.
   */
  public FragmentInsEarthing_ViewBinding(final FragmentInsEarthing target, View source) {
    this.target = target;

    View view;
    // Views that get a handler are looked up untyped and then cast in a separate step, because the
    // plain View is needed both for the listener and for the rdCopperView field.
    view = Utils.findRequiredView(source, R.id.rdCopper, "field 'rdCopper' and method 'onClick'");
    target.rdCopper = Utils.castView(view, R.id.rdCopper, "field 'rdCopper'", RadioButton.class);
    rdCopperView = view;
    // DebouncingOnClickListener drops a click that arrives before it has re-enabled itself after
    // the previous one, so a fast double tap reaches onClick once. Every listener in this
    // constructor passes the clicked view, so target.onClick must tell the eight sources apart by
    // the view it receives.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    // The same lookup, cast, store and listener steps as for rdCopper, repeated for rdMS.
    view = Utils.findRequiredView(source, R.id.rdMS, "field 'rdMS' and method 'onClick'");
    target.rdMS = Utils.castView(view, R.id.rdMS, "field 'rdMS'", RadioButton.class);
    rdMSView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    // Groups and buttons without a handler use findRequiredViewAsType, which does the lookup and
    // the type check in one call and keeps no extra reference here.
    target.rdGroupEarthConductor = Utils.findRequiredViewAsType(source, R.id.rdGroupEarthConductor, "field 'rdGroupEarthConductor'", RadioGroup.class);
    view = Utils.findRequiredView(source, R.id.rdGalvanized, "field 'rdGalvanized' and method 'onClick'");
    target.rdGalvanized = Utils.castView(view, R.id.rdGalvanized, "field 'rdGalvanized'", RadioButton.class);
    rdGalvanizedView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.rdAluminium, "field 'rdAluminium' and method 'onClick'");
    target.rdAluminium = Utils.castView(view, R.id.rdAluminium, "field 'rdAluminium'", RadioButton.class);
    rdAluminiumView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    // A second conductor group, separate from rdGroupEarthConductor. The two buttons bound just
    // above it get listeners, but this group itself gets none.
    target.rdGroupEarthConductor1 = Utils.findRequiredViewAsType(source, R.id.rdGroupEarthConductor1, "field 'rdGroupEarthConductor1'", RadioGroup.class);
    target.edNoOfEarthing = Utils.findRequiredViewAsType(source, R.id.edNoOfEarthing, "field 'edNoOfEarthing'", EditText.class);
    // Unlike the conductor buttons, rdChemical and rdCharcoal get no click listener from this
    // binding.
    target.rdChemical = Utils.findRequiredViewAsType(source, R.id.rdChemical, "field 'rdChemical'", RadioButton.class);
    target.rdCharcoal = Utils.findRequiredViewAsType(source, R.id.rdCharcoal, "field 'rdCharcoal'", RadioButton.class);
    target.rdGroupEarthpitConstruction = Utils.findRequiredViewAsType(source, R.id.rdGroupEarthpitConstruction, "field 'rdGroupEarthpitConstruction'", RadioGroup.class);
    view = Utils.findRequiredView(source, R.id.rdFranklin, "field 'rdFranklin' and method 'onClick'");
    target.rdFranklin = Utils.castView(view, R.id.rdFranklin, "field 'rdFranklin'", RadioButton.class);
    rdFranklinView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.rdES, "field 'rdES' and method 'onClick'");
    target.rdES = Utils.castView(view, R.id.rdES, "field 'rdES'", RadioButton.class);
    rdESView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.rdNA, "field 'rdNA' and method 'onClick'");
    target.rdNA = Utils.castView(view, R.id.rdNA, "field 'rdNA'", RadioButton.class);
    rdNAView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    // rdGroupLA gets no listener of its own. Its buttons rdFranklin, rdES and rdNA were each bound
    // with onClick above.
    target.rdGroupLA = Utils.findRequiredViewAsType(source, R.id.rdGroupLA, "field 'rdGroupLA'", RadioGroup.class);
    target.rdIECOk = Utils.findRequiredViewAsType(source, R.id.rdIECOk, "field 'rdIECOk'", RadioButton.class);
    target.rdIECNotOk = Utils.findRequiredViewAsType(source, R.id.rdIECNotOk, "field 'rdIECNotOk'", RadioButton.class);
    target.rdIECNA = Utils.findRequiredViewAsType(source, R.id.rdIECNA, "field 'rdIECNA'", RadioButton.class);
    // The three IEC buttons and their group are bound without listeners.
    target.rdGroupIEC = Utils.findRequiredViewAsType(source, R.id.rdGroupIEC, "field 'rdGroupIEC'", RadioGroup.class);
    target.edLAHeight = Utils.findRequiredViewAsType(source, R.id.edLAHeight, "field 'edLAHeight'", EditText.class);
    // The B1, B2 and B3 blocks repeat one pattern. For each of Body and Light and each of P1 and
    // P2 there is an Ok button, a NotOk button and the group holding them. That gives 3 × 2 × 2 ×
    // 3 = 36 views, none with a listener.
    target.rdB1BodyEarthingP1Ok = Utils.findRequiredViewAsType(source, R.id.rdB1BodyEarthingP1Ok, "field 'rdB1BodyEarthingP1Ok'", RadioButton.class);
    target.rdB1BodyEarthingP1NotOk = Utils.findRequiredViewAsType(source, R.id.rdB1BodyEarthingP1NotOk, "field 'rdB1BodyEarthingP1NotOk'", RadioButton.class);
    target.rdGroupB1BodyEarthingP1 = Utils.findRequiredViewAsType(source, R.id.rdGroupB1BodyEarthingP1, "field 'rdGroupB1BodyEarthingP1'", RadioGroup.class);
    target.rdB1BodyEarthingP2Ok = Utils.findRequiredViewAsType(source, R.id.rdB1BodyEarthingP2Ok, "field 'rdB1BodyEarthingP2Ok'", RadioButton.class);
    target.rdB1BodyEarthingP2NotOk = Utils.findRequiredViewAsType(source, R.id.rdB1BodyEarthingP2NotOk, "field 'rdB1BodyEarthingP2NotOk'", RadioButton.class);
    target.rdGroupB1BodyEarthingP2 = Utils.findRequiredViewAsType(source, R.id.rdGroupB1BodyEarthingP2, "field 'rdGroupB1BodyEarthingP2'", RadioGroup.class);
    target.rdB1LightEarthingP1Ok = Utils.findRequiredViewAsType(source, R.id.rdB1LightEarthingP1Ok, "field 'rdB1LightEarthingP1Ok'", RadioButton.class);
    target.rdB1LightEarthingP1NotOk = Utils.findRequiredViewAsType(source, R.id.rdB1LightEarthingP1NotOk, "field 'rdB1LightEarthingP1NotOk'", RadioButton.class);
    target.rdGroupB1LightEarthingP1 = Utils.findRequiredViewAsType(source, R.id.rdGroupB1LightEarthingP1, "field 'rdGroupB1LightEarthingP1'", RadioGroup.class);
    target.rdB1LightEarthingP2Ok = Utils.findRequiredViewAsType(source, R.id.rdB1LightEarthingP2Ok, "field 'rdB1LightEarthingP2Ok'", RadioButton.class);
    target.rdB1LightEarthingP2NotOk = Utils.findRequiredViewAsType(source, R.id.rdB1LightEarthingP2NotOk, "field 'rdB1LightEarthingP2NotOk'", RadioButton.class);
    target.rdGroupB1LightEarthingP2 = Utils.findRequiredViewAsType(source, R.id.rdGroupB1LightEarthingP2, "field 'rdGroupB1LightEarthingP2'", RadioGroup.class);
    target.rdB2BodyEarthingP1Ok = Utils.findRequiredViewAsType(source, R.id.rdB2BodyEarthingP1Ok, "field 'rdB2BodyEarthingP1Ok'", RadioButton.class);
    target.rdB2BodyEarthingP1NotOk = Utils.findRequiredViewAsType(source, R.id.rdB2BodyEarthingP1NotOk, "field 'rdB2BodyEarthingP1NotOk'", RadioButton.class);
    target.rdGroupB2BodyEarthingP1 = Utils.findRequiredViewAsType(source, R.id.rdGroupB2BodyEarthingP1, "field 'rdGroupB2BodyEarthingP1'", RadioGroup.class);
    target.rdB2BodyEarthingP2Ok = Utils.findRequiredViewAsType(source, R.id.rdB2BodyEarthingP2Ok, "field 'rdB2BodyEarthingP2Ok'", RadioButton.class);
    target.rdB2BodyEarthingP2NotOk = Utils.findRequiredViewAsType(source, R.id.rdB2BodyEarthingP2NotOk, "field 'rdB2BodyEarthingP2NotOk'", RadioButton.class);
    target.rdGroupB2BodyEarthingP2 = Utils.findRequiredViewAsType(source, R.id.rdGroupB2BodyEarthingP2, "field 'rdGroupB2BodyEarthingP2'", RadioGroup.class);
    target.rdB2LightEarthingP1Ok = Utils.findRequiredViewAsType(source, R.id.rdB2LightEarthingP1Ok, "field 'rdB2LightEarthingP1Ok'", RadioButton.class);
    target.rdB2LightEarthingP1NotOk = Utils.findRequiredViewAsType(source, R.id.rdB2LightEarthingP1NotOk, "field 'rdB2LightEarthingP1NotOk'", RadioButton.class);
    target.rdGroupB2LightEarthingP1 = Utils.findRequiredViewAsType(source, R.id.rdGroupB2LightEarthingP1, "field 'rdGroupB2LightEarthingP1'", RadioGroup.class);
    target.rdB2LightEarthingP2Ok = Utils.findRequiredViewAsType(source, R.id.rdB2LightEarthingP2Ok, "field 'rdB2LightEarthingP2Ok'", RadioButton.class);
    target.rdB2LightEarthingP2NotOk = Utils.findRequiredViewAsType(source, R.id.rdB2LightEarthingP2NotOk, "field 'rdB2LightEarthingP2NotOk'", RadioButton.class);
    target.rdGroupB2LightEarthingP2 = Utils.findRequiredViewAsType(source, R.id.rdGroupB2LightEarthingP2, "field 'rdGroupB2LightEarthingP2'", RadioGroup.class);
    target.rdB3BodyEarthingP1Ok = Utils.findRequiredViewAsType(source, R.id.rdB3BodyEarthingP1Ok, "field 'rdB3BodyEarthingP1Ok'", RadioButton.class);
    target.rdB3BodyEarthingP1NotOk = Utils.findRequiredViewAsType(source, R.id.rdB3BodyEarthingP1NotOk, "field 'rdB3BodyEarthingP1NotOk'", RadioButton.class);
    target.rdGroupB3BodyEarthingP1 = Utils.findRequiredViewAsType(source, R.id.rdGroupB3BodyEarthingP1, "field 'rdGroupB3BodyEarthingP1'", RadioGroup.class);
    target.rdB3BodyEarthingP2Ok = Utils.findRequiredViewAsType(source, R.id.rdB3BodyEarthingP2Ok, "field 'rdB3BodyEarthingP2Ok'", RadioButton.class);
    target.rdB3BodyEarthingP2NotOk = Utils.findRequiredViewAsType(source, R.id.rdB3BodyEarthingP2NotOk, "field 'rdB3BodyEarthingP2NotOk'", RadioButton.class);
    target.rdGroupB3BodyEarthingP2 = Utils.findRequiredViewAsType(source, R.id.rdGroupB3BodyEarthingP2, "field 'rdGroupB3BodyEarthingP2'", RadioGroup.class);
    target.rdB3LightEarthingP1Ok = Utils.findRequiredViewAsType(source, R.id.rdB3LightEarthingP1Ok, "field 'rdB3LightEarthingP1Ok'", RadioButton.class);
    target.rdB3LightEarthingP1NotOk = Utils.findRequiredViewAsType(source, R.id.rdB3LightEarthingP1NotOk, "field 'rdB3LightEarthingP1NotOk'", RadioButton.class);
    target.rdGroupB3LightEarthingP1 = Utils.findRequiredViewAsType(source, R.id.rdGroupB3LightEarthingP1, "field 'rdGroupB3LightEarthingP1'", RadioGroup.class);
    target.rdB3LightEarthingP2Ok = Utils.findRequiredViewAsType(source, R.id.rdB3LightEarthingP2Ok, "field 'rdB3LightEarthingP2Ok'", RadioButton.class);
    target.rdB3LightEarthingP2NotOk = Utils.findRequiredViewAsType(source, R.id.rdB3LightEarthingP2NotOk, "field 'rdB3LightEarthingP2NotOk'", RadioButton.class);
    target.rdGroupB3LightEarthingP2 = Utils.findRequiredViewAsType(source, R.id.rdGroupB3LightEarthingP2, "field 'rdGroupB3LightEarthingP2'", RadioGroup.class);
    // txtSaveEarthing is the last view given a handler. It is a TextView, not a RadioButton, yet
    // it shares target.onClick with the radio buttons.
    view = Utils.findRequiredView(source, R.id.txtSaveEarthing, "field 'txtSaveEarthing' and method 'onClick'");
    target.txtSaveEarthing = Utils.castView(view, R.id.txtSaveEarthing, "field 'txtSaveEarthing'", TextView.class);
    txtSaveEarthingView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    // The four LinearLayout containers are bound without listeners and are cleared in unbind like
    // the other fields.
    target.llIEC = Utils.findRequiredViewAsType(source, R.id.llIEC, "field 'llIEC'", LinearLayout.class);
    target.llB1Light = Utils.findRequiredViewAsType(source, R.id.llB1Light, "field 'llB1Light'", LinearLayout.class);
    target.llB2Light = Utils.findRequiredViewAsType(source, R.id.llB2Light, "field 'llB2Light'", LinearLayout.class);
    target.llB3Light = Utils.findRequiredViewAsType(source, R.id.llB3Light, "field 'llB3Light'", LinearLayout.class);
  }

  @Override
  public void unbind() {
    // Reads target into a local first, so the rest of unbind can still reach the fragment after
    // this object's own field is cleared.
    FragmentInsEarthing target = this.target;
    // A second call finds target null and throws instead of clearing again. The field is nulled
    // right after this check, before any other step runs, so even a partly failed first call makes
    // a later one throw.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Clearing every bound field drops the fragment's references to the view tree, so the views
    // can be collected when the hierarchy is discarded while the fragment object stays alive.
    target.rdCopper = null;
    target.rdMS = null;
    target.rdGroupEarthConductor = null;
    target.rdGalvanized = null;
    target.rdAluminium = null;
    target.rdGroupEarthConductor1 = null;
    target.edNoOfEarthing = null;
    target.rdChemical = null;
    target.rdCharcoal = null;
    target.rdGroupEarthpitConstruction = null;
    target.rdFranklin = null;
    target.rdES = null;
    target.rdNA = null;
    target.rdGroupLA = null;
    target.rdIECOk = null;
    target.rdIECNotOk = null;
    target.rdIECNA = null;
    target.rdGroupIEC = null;
    target.edLAHeight = null;
    target.rdB1BodyEarthingP1Ok = null;
    target.rdB1BodyEarthingP1NotOk = null;
    target.rdGroupB1BodyEarthingP1 = null;
    target.rdB1BodyEarthingP2Ok = null;
    target.rdB1BodyEarthingP2NotOk = null;
    target.rdGroupB1BodyEarthingP2 = null;
    target.rdB1LightEarthingP1Ok = null;
    target.rdB1LightEarthingP1NotOk = null;
    target.rdGroupB1LightEarthingP1 = null;
    target.rdB1LightEarthingP2Ok = null;
    target.rdB1LightEarthingP2NotOk = null;
    target.rdGroupB1LightEarthingP2 = null;
    target.rdB2BodyEarthingP1Ok = null;
    target.rdB2BodyEarthingP1NotOk = null;
    target.rdGroupB2BodyEarthingP1 = null;
    target.rdB2BodyEarthingP2Ok = null;
    target.rdB2BodyEarthingP2NotOk = null;
    target.rdGroupB2BodyEarthingP2 = null;
    target.rdB2LightEarthingP1Ok = null;
    target.rdB2LightEarthingP1NotOk = null;
    target.rdGroupB2LightEarthingP1 = null;
    target.rdB2LightEarthingP2Ok = null;
    target.rdB2LightEarthingP2NotOk = null;
    target.rdGroupB2LightEarthingP2 = null;
    target.rdB3BodyEarthingP1Ok = null;
    target.rdB3BodyEarthingP1NotOk = null;
    target.rdGroupB3BodyEarthingP1 = null;
    target.rdB3BodyEarthingP2Ok = null;
    target.rdB3BodyEarthingP2NotOk = null;
    target.rdGroupB3BodyEarthingP2 = null;
    target.rdB3LightEarthingP1Ok = null;
    target.rdB3LightEarthingP1NotOk = null;
    target.rdGroupB3LightEarthingP1 = null;
    target.rdB3LightEarthingP2Ok = null;
    target.rdB3LightEarthingP2NotOk = null;
    target.rdGroupB3LightEarthingP2 = null;
    target.txtSaveEarthing = null;
    target.llIEC = null;
    target.llB1Light = null;
    target.llB2Light = null;
    target.llB3Light = null;

    // Each anonymous listener captures the target fragment. Removing the listeners breaks that
    // reference from the views back to the fragment, so a view that outlives the binding can no
    // longer call onClick on it.
    rdCopperView.setOnClickListener(null);
    rdCopperView = null;
    rdMSView.setOnClickListener(null);
    rdMSView = null;
    rdGalvanizedView.setOnClickListener(null);
    rdGalvanizedView = null;
    rdAluminiumView.setOnClickListener(null);
    rdAluminiumView = null;
    rdFranklinView.setOnClickListener(null);
    rdFranklinView = null;
    rdESView.setOnClickListener(null);
    rdESView = null;
    rdNAView.setOnClickListener(null);
    rdNAView = null;
    txtSaveEarthingView.setOnClickListener(null);
    txtSaveEarthingView = null;
  }
}

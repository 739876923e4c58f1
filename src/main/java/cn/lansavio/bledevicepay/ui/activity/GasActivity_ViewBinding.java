/*
 * Wires GasActivity to its views. The constructor looks up each required view under a root, stores
 * it into the activity's fields and attaches click listeners that forward to the activity's
 * handlers. Each clickable view is also kept in a private field so that unbind can later detach
 * its listener. unbind clears both the activity's fields and those listeners, and it may be called
 * only once; a second call throws.
 */
package cn.lansavio.bledevicepay.ui.activity;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import cn.lansavio.bledevicepay.R;

public class GasActivity_ViewBinding implements Unbinder {
  /**
   * Non-null from construction until unbind. unbind nulls it first and uses that null as its
   * already-cleared check.
   */
  private GasActivity target;

  /**
   * One field per view that received a listener, twelve in all. They are kept only so unbind can
   * reach each view and remove its listener.
   */
  private View view2131296479;

  private View view2131296473;

  private View view2131296671;

  private View view2131296599;

  private View view2131296486;

  private View view2131296696;

  private View view2131296484;

  private View view2131296570;

  private View view2131296477;

  private View view2131296448;

  private View view2131296407;

  private View view2131296406;

  public GasActivity_ViewBinding(GasActivity target) {
    // Searches from the window's decor view, so the lookup covers both the content layout and the
    // custom top bar. Both must already be in the window, or findRequiredView throws.
    this(target, target.getWindow().getDecorView());
  }

  /**
   * source is the root that every id is searched under; a view outside it cannot be bound.
   */
  public GasActivity_ViewBinding(final GasActivity target, View source) {
    this.target = target;

    View view;
    // Section bodies are bound as plain Views with no cast. findRequiredView throws if an id is
    // missing and names the field from the description string in its message.
    target.gasKnowledge = Utils.findRequiredView(source, R.id.gas_knowledge, "field 'gasKnowledge'");
    target.gasBusiness = Utils.findRequiredView(source, R.id.gas_business, "field 'gasBusiness'");
    target.safety = Utils.findRequiredView(source, R.id.safety, "field 'safety'");
    target.operateInstructions = Utils.findRequiredView(source, R.id.operate_instructions, "field 'operateInstructions'");
    target.gasPosition = Utils.findRequiredView(source, R.id.gas_position, "field 'gasPosition'");
    target.selectGas = Utils.findRequiredView(source, R.id.select_gas, "field 'selectGas'");
    target.gasPipeUse = Utils.findRequiredView(source, R.id.gas_pipe_use, "field 'gasPipeUse'");
    target.meterUse = Utils.findRequiredView(source, R.id.meter_use, "field 'meterUse'");
    target.gasCooker = Utils.findRequiredView(source, R.id.gas_cooker, "field 'gasCooker'");
    target.emergency = Utils.findRequiredView(source, R.id.emergency, "field 'emergency'");
    // Every header follows the same pattern. The view is found once and cast to TextView for the
    // field, and castView throws if the view is another type. The view is then remembered for
    // unbind, and a listener is registered that calls the matching toggle.
    view = Utils.findRequiredView(source, R.id.gas_knowledge_text, "field 'gasKnowledgeTv' and method 'onClickGasKnowledge'");
    target.gasKnowledgeTv = Utils.castView(view, R.id.gas_knowledge_text, "field 'gasKnowledgeTv'", TextView.class);
    view2131296479 = view;
    // The debouncing listener ignores clicks that arrive before the previous click has been
    // handled, so a fast double tap does not expand and collapse a section at once. The anonymous
    // listener also holds the final target, which is why unbind removes it.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClickGasKnowledge();
      }
    });
    view = Utils.findRequiredView(source, R.id.gas_business_text, "field 'gas_business_tv' and method 'onClickGasBusiness'");
    target.gas_business_tv = Utils.castView(view, R.id.gas_business_text, "field 'gas_business_tv'", TextView.class);
    view2131296473 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClickGasBusiness();
      }
    });
    view = Utils.findRequiredView(source, R.id.safety_text, "field 'safety_tv' and method 'onClickSafety'");
    target.safety_tv = Utils.castView(view, R.id.safety_text, "field 'safety_tv'", TextView.class);
    view2131296671 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClickSafety();
      }
    });
    view = Utils.findRequiredView(source, R.id.operate_instructions_text, "field 'operate_instructions_tv' and method 'onClickInstructions'");
    target.operate_instructions_tv = Utils.castView(view, R.id.operate_instructions_text, "field 'operate_instructions_tv'", TextView.class);
    view2131296599 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClickInstructions();
      }
    });
    view = Utils.findRequiredView(source, R.id.gas_position_text, "field 'gas_position_tv' and method 'onClickGasPosition'");
    target.gas_position_tv = Utils.castView(view, R.id.gas_position_text, "field 'gas_position_tv'", TextView.class);
    view2131296486 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClickGasPosition();
      }
    });
    view = Utils.findRequiredView(source, R.id.select_gas_text, "field 'select_gas_tv' and method 'onClickSelectGas'");
    target.select_gas_tv = Utils.castView(view, R.id.select_gas_text, "field 'select_gas_tv'", TextView.class);
    view2131296696 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClickSelectGas();
      }
    });
    view = Utils.findRequiredView(source, R.id.gas_pipe_use_text, "field 'gas_pipe_use_tv' and method 'onClickGasPipeUse'");
    target.gas_pipe_use_tv = Utils.castView(view, R.id.gas_pipe_use_text, "field 'gas_pipe_use_tv'", TextView.class);
    view2131296484 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClickGasPipeUse();
      }
    });
    view = Utils.findRequiredView(source, R.id.meter_use_text, "field 'meter_use_tv' and method 'onClickMeterUse'");
    target.meter_use_tv = Utils.castView(view, R.id.meter_use_text, "field 'meter_use_tv'", TextView.class);
    view2131296570 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClickMeterUse();
      }
    });
    view = Utils.findRequiredView(source, R.id.gas_cooker_text, "field 'gas_cooker_tv' and method 'onClickGasCooker'");
    target.gas_cooker_tv = Utils.castView(view, R.id.gas_cooker_text, "field 'gas_cooker_tv'", TextView.class);
    view2131296477 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClickGasCooker();
      }
    });
    view = Utils.findRequiredView(source, R.id.emergency_text, "field 'emergency_tv' and method 'onClickEmergency'");
    target.emergency_tv = Utils.castView(view, R.id.emergency_text, "field 'emergency_tv'", TextView.class);
    view2131296448 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClickEmergency();
      }
    });
    // The right label and the back control have no field on the activity, so only their listeners
    // and held views are set. common_top_id_right_txt lives in the top bar inflated by initTop.
    view = Utils.findRequiredView(source, R.id.common_top_id_right_txt, "method 'onClickRight'");
    view2131296407 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClickRight();
      }
    });
    view = Utils.findRequiredView(source, R.id.common_top_id_back, "method 'onClickBack'");
    view2131296406 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClickBack();
      }
    });
  }

  /**
   * Order matters here. target is nulled before anything else, so a repeat call hits the
   * IllegalStateException rather than a NullPointerException on the already-cleared view fields.
   */
  @Override
  public void unbind() {
    GasActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // After this the activity holds no references to its section views, so its toggle methods must
    // not run once unbind has completed.
    target.gasKnowledge = null;
    target.gasBusiness = null;
    target.safety = null;
    target.operateInstructions = null;
    target.gasPosition = null;
    target.selectGas = null;
    target.gasPipeUse = null;
    target.meterUse = null;
    target.gasCooker = null;
    target.emergency = null;
    target.gasKnowledgeTv = null;
    target.gas_business_tv = null;
    target.safety_tv = null;
    target.operate_instructions_tv = null;
    target.gas_position_tv = null;
    target.select_gas_tv = null;
    target.gas_pipe_use_tv = null;
    target.meter_use_tv = null;
    target.gas_cooker_tv = null;
    target.emergency_tv = null;

    // Removing each listener drops the view's reference back to the activity through the captured
    // target; then the held view itself is released.
    view2131296479.setOnClickListener(null);
    view2131296479 = null;
    view2131296473.setOnClickListener(null);
    view2131296473 = null;
    view2131296671.setOnClickListener(null);
    view2131296671 = null;
    view2131296599.setOnClickListener(null);
    view2131296599 = null;
    view2131296486.setOnClickListener(null);
    view2131296486 = null;
    view2131296696.setOnClickListener(null);
    view2131296696 = null;
    view2131296484.setOnClickListener(null);
    view2131296484 = null;
    view2131296570.setOnClickListener(null);
    view2131296570 = null;
    view2131296477.setOnClickListener(null);
    view2131296477 = null;
    view2131296448.setOnClickListener(null);
    view2131296448 = null;
    view2131296407.setOnClickListener(null);
    view2131296407 = null;
    view2131296406.setOnClickListener(null);
    view2131296406 = null;
  }
}

/*
 * Shows an information page of ten collapsible sections under a custom top bar. Each section has a
 * header TextView and a body View, and the companion binding class injects both. Clicking a header
 * calls its onClick method, which flips the body between VISIBLE and GONE and calls
 * changeDrawbleRight to swap the header's right-hand icon to match. The top bar's right label
 * opens the contact screen, and its back control finishes the activity. Binding must complete
 * before any handler runs, because every handler reads these fields directly.
 */
package cn.lansavio.bledevicepay.ui.activity;

import android.annotation.SuppressLint;
import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import cn.lansavio.bledevicepay.R;
import cn.lansavio.bledevicepay.application.IntentManager;

import com.lansavio.frameworkui.base.defaults.activity.BaseCustomTopActivity;

public  class GasActivity extends BaseCustomTopActivity {
    /**
     * Collapsible section bodies, one per header below; their starting visibility comes from the
     * layout, and in this class only the toggle methods change it afterwards.
     */
    public View gasKnowledge;
    public View gasBusiness;
    public View safety;
    public View operateInstructions;
    public View gasPosition;
    public View selectGas;
    public View gasPipeUse;
    public View meterUse;
    public View gasCooker;
    public View emergency;
    /**
     * Section headers, left package-private so the binding class in the same package can assign
     * them; each one carries the open or close icon on its right side.
     */
    TextView gasKnowledgeTv;
    TextView gas_business_tv;
    TextView safety_tv;
    TextView operate_instructions_tv;
    TextView gas_position_tv;
    TextView select_gas_tv;
    TextView gas_pipe_use_tv;
    TextView meter_use_tv;
    TextView gas_cooker_tv;
    TextView emergency_tv;
    /**
     * The nine methods below use the same toggle. A visible body is set to GONE, so it takes no
     * layout space, and the header gets icon_act_open. Any other state, GONE or INVISIBLE, becomes
     * VISIBLE with icon_act_close. Example: if the layout starts a body as GONE, the first click
     * expands it and shows the close icon.
     */
    public void onClickGasKnowledge() {
        if(gasKnowledge.getVisibility() == View.VISIBLE){
            gasKnowledge.setVisibility(View.GONE);
            changeDrawbleRight(gasKnowledgeTv,true);
        }else {
            gasKnowledge.setVisibility(View.VISIBLE);
            changeDrawbleRight(gasKnowledgeTv,false);
        }
    }

    public void onClickGasBusiness() {
        if(gasBusiness.getVisibility() == View.VISIBLE){
            gasBusiness.setVisibility(View.GONE);
            changeDrawbleRight(gas_business_tv,true);
        }else {
            gasBusiness.setVisibility(View.VISIBLE);
            changeDrawbleRight(gas_business_tv,false);
        }
    }

    public void onClickSafety() {
        if(safety.getVisibility() == View.VISIBLE){
            safety.setVisibility(View.GONE);
            changeDrawbleRight(safety_tv,true);
        }else {
            safety.setVisibility(View.VISIBLE);
            changeDrawbleRight(safety_tv,false);
        }

    }

    public void onClickInstructions() {
        if(operateInstructions.getVisibility() == View.VISIBLE){
            operateInstructions.setVisibility(View.GONE);
            changeDrawbleRight(operate_instructions_tv,true);
        }else {
            operateInstructions.setVisibility(View.VISIBLE);
            changeDrawbleRight(operate_instructions_tv,false);
        }

    }

    public void onClickGasPosition() {
        if(gasPosition.getVisibility() == View.VISIBLE){
            gasPosition.setVisibility(View.GONE);
            changeDrawbleRight(gas_position_tv,true);
        }else {
            gasPosition.setVisibility(View.VISIBLE);
            changeDrawbleRight(gas_position_tv,false);
        }

    }

    public void onClickSelectGas() {
        if(selectGas.getVisibility() == View.VISIBLE){
            selectGas.setVisibility(View.GONE);
            changeDrawbleRight(select_gas_tv,true);
        }else {
            selectGas.setVisibility(View.VISIBLE);
            changeDrawbleRight(select_gas_tv,false);
        }
    }

    public void onClickGasPipeUse() {
        if(gasPipeUse.getVisibility() == View.VISIBLE){
            gasPipeUse.setVisibility(View.GONE);
            changeDrawbleRight(gas_pipe_use_tv,true);
        }else {
            gasPipeUse.setVisibility(View.VISIBLE);
            changeDrawbleRight(gas_pipe_use_tv,false);
        }

    }

    public void onClickMeterUse() {
        if(meterUse.getVisibility() == View.VISIBLE){
            meterUse.setVisibility(View.GONE);
            changeDrawbleRight(meter_use_tv,true);
        }else {
            meterUse.setVisibility(View.VISIBLE);
            changeDrawbleRight(meter_use_tv,false);
        }

    }

    public void onClickGasCooker() {
        if(gasCooker.getVisibility() == View.VISIBLE){
            gasCooker.setVisibility(View.GONE);
            changeDrawbleRight(gas_cooker_tv,true);
        }else {
            gasCooker.setVisibility(View.VISIBLE);
            changeDrawbleRight(gas_cooker_tv,false);
        }

    }

    public void onClickEmergency() {
        if(emergency.getVisibility() == View.VISIBLE){
            emergency.setVisibility(View.GONE);
            changeDrawbleRight(emergency_tv,true);
        }else {
            emergency.setVisibility(View.VISIBLE);
            changeDrawbleRight(emergency_tv,false);
        }

    }

    @Override
    protected void initTop()
    {

        // Inflated with a null parent, so the root layout params in layout_common_top are not
        // applied here; the lint warning about that is suppressed.
        @SuppressLint("InflateParams")
        View customTopView = LayoutInflater.from(this).inflate(R.layout.layout_common_top, null);
        TextView tvTopTitle = (TextView) customTopView.findViewById(R.id.common_top_id_title);
        tvTopTitle.setText("用气知识");
        TextView tvRight = (TextView) customTopView.findViewById(R.id.common_top_id_right_txt);
        tvRight.setText("联系我们");
        // The binding looks up common_top_id_right_txt from this bar, so the bar must already be
        // attached when binding runs, or the lookup fails.
        setCustomTop(customTopView);
    }

    /**
     * Left empty and without a super call, so no system-bar setup runs for this screen from this
     * method.
     */
    @Override
    protected void initSystemBar()
    {
    }

    @Override
    protected void initLayout() {
        setContentView(R.layout.activity_gas);
    }


    @Override
    protected void initViews() {
        super.initViews();


    }

    /**
     * Bound to the top bar's right label; passes this activity as the context for opening the
     * contact screen.
     */
    public void onClickRight() {
        IntentManager.goContactUsActivity(this);
    }

    /**
     * Bound to the top bar's back control; simply closes this screen.
     */
    public void onClickBack()
    {
        finish();
    }


    @Override
    protected void onDestroy()
    {
        super.onDestroy();


    }


    @Override
    protected void onResume() {
        super.onResume();

    }


    @Override
    protected void onPause() {
        super.onPause();


    }

    /**
     * Sets the header's right-hand icon. open=true, which the toggles pass right after hiding a
     * body, picks icon_act_open; false picks icon_act_close.
     */
    public void changeDrawbleRight(TextView tv,boolean open){
        Drawable drawable;
        if(open){
            drawable= getResources().getDrawable(R.drawable.icon_act_open);

        }else {
            drawable= getResources().getDrawable(R.drawable.icon_act_close);
        }

        drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight()); //必须设置图片大小，否则不显示
        // Passing null for the left, top and bottom slots clears any drawables there, so only the
        // right-side icon remains.
        tv.setCompoundDrawables(null, null, drawable, null); //设置图片在文字的右侧
    }

}

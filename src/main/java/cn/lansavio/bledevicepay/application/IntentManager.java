/*
 * Centralizes screen navigation: each static method builds an explicit Intent for one activity,
 * attaches the values that screen needs as extras, and starts it from the given context. Each
 * method first returns silently when the context is null. The extra key strings used here form the
 * contract with the target activities, which must read the same keys with matching types. No
 * method adds FLAG_ACTIVITY_NEW_TASK, so callers are expected to pass an Activity context, since
 * most Android versions reject a start from a non-Activity context without that flag.
 */
package cn.lansavio.bledevicepay.application;

import android.content.Context;
import android.content.Intent;

import cn.lansavio.bledevicepay.data.bean.ChargeItem;
import cn.lansavio.bledevicepay.data.bean.ChargeItemFromHall;
import cn.lansavio.bledevicepay.data.bean.ContactItem;
import cn.lansavio.bledevicepay.future.resp.GetChargeFeeResp;
import cn.lansavio.bledevicepay.future.resp.GetUserInfoResp;
import cn.lansavio.bledevicepay.ui.activity.AboutUsActivity;
import cn.lansavio.bledevicepay.ui.activity.ChargeActivity;
import cn.lansavio.bledevicepay.ui.activity.ChargeDetailActivity;
import cn.lansavio.bledevicepay.ui.activity.ChargeDetailFromHallActivity;
import cn.lansavio.bledevicepay.ui.activity.ChargeListActivity;
import cn.lansavio.bledevicepay.ui.activity.ChargeListFromHallActivity;
import cn.lansavio.bledevicepay.ui.activity.ContactUsActivity;
import cn.lansavio.bledevicepay.ui.activity.ForgetPswActivity;
import cn.lansavio.bledevicepay.ui.activity.ForgetPswFinishActivity;
import cn.lansavio.bledevicepay.ui.activity.GasActivity;
import cn.lansavio.bledevicepay.ui.activity.ImageShower;
import cn.lansavio.bledevicepay.ui.activity.LoginActivity;
import cn.lansavio.bledevicepay.ui.activity.MainActivity;
import cn.lansavio.bledevicepay.ui.activity.ModifyPswActivity;
import cn.lansavio.bledevicepay.ui.activity.NoticeListActivity;
import cn.lansavio.bledevicepay.ui.activity.OfficeAddrActivity;
import cn.lansavio.bledevicepay.ui.activity.OfficeDetailActivity;
import cn.lansavio.bledevicepay.ui.activity.PayActivity;
import cn.lansavio.bledevicepay.ui.activity.RegisterActivity;
import cn.lansavio.bledevicepay.ui.activity.RegisterFinishActivity;
import cn.lansavio.bledevicepay.ui.activity.SelectUserActivity;
import cn.lansavio.bledevicepay.ui.activity.SelectUserFromHallActivity;
import cn.lansavio.bledevicepay.ui.activity.UseHelpActivity;
import cn.lansavio.bledevicepay.ui.activity.VersionInfoActivity;
import cn.lansavio.bledevicepay.ui.activity.WebActivity;
import cn.lansavio.bledevicepay.ui.activity.WriteCardFailureActivity;
import cn.lansavio.bledevicepay.ui.activity.WriteCardSuccessActivity;

public class IntentManager {

    /**
     * 启动LoginActivity
     * @param context
     */
    public static void goLoginActivity(Context context){
        // A null context ends the call with no navigation and no error, here and in every method
        // below.
        if(context == null){
            return;
        }
        // An explicit Intent names its target class, so each target activity must be declared in
        // the manifest for startActivity to succeed.
        Intent intent = new Intent(context, LoginActivity.class);
        context.startActivity(intent);
    }

    /**
     * 启动MainActivity
     * @param context
     */
    public static void goMainActivity(Context context){
        if(context == null){
            return;
        }
        Intent intent = new Intent(context, MainActivity.class);
        // With CLEAR_TOP plus SINGLE_TOP, an existing MainActivity in the task has the activities
        // above it finished and receives this intent through onNewIntent instead of a new instance
        // being created; otherwise a new instance starts.
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
        context.startActivity(intent);
    }

    /**
     * 启动RegisterActivity
     * @param context
     */
    public static void goRegisterActivity(Context context){
        if(context == null){
            return;
        }
        Intent intent = new Intent(context, RegisterActivity.class);
        context.startActivity(intent);
    }

    /**
     * 启动ForgetPswActivity
     * @param context
     */
    public static void goForgetPswActivity(Context context){
        if(context == null){
            return;
        }
        Intent intent = new Intent(context, ForgetPswActivity.class);
        context.startActivity(intent);
    }

    /**
     * 启动RegisterFinishActivity
     * @param context
     */
    public static void goRegisterFinishActivity(Context context,String mobile,String code){
        if(context == null){
            return;
        }
        Intent intent = new Intent(context, RegisterFinishActivity.class);
        // Both values travel as String extras; a null argument is stored as a null extra rather
        // than left out, so the receiving screen must handle null.
        intent.putExtra("mobile",mobile);
        intent.putExtra("code",code);
        context.startActivity(intent);
    }

    /**
     * 启动ForgetPswFinishActivity
     * @param context
     */
    public static void goForgetPswFinishActivity(Context context,String mobile,String code){
        if(context == null){
            return;
        }
        // Uses the same mobile and code keys as the register flow, so both finish screens read
        // their extras the same way.
        Intent intent = new Intent(context, ForgetPswFinishActivity.class);
        intent.putExtra("mobile",mobile);
        intent.putExtra("code",code);
        context.startActivity(intent);
    }

    /**
     * 启动AboutUsActivity
     * @param context
     */
    public static void goAboutUsActivity(Context context){
        if(context == null){
            return;
        }
        Intent intent = new Intent(context, AboutUsActivity.class);
        context.startActivity(intent);
    }

    /**
     * 启动VersionInfoActivity
     * @param context
     */
    public static void goVersionInfoActivity(Context context){
        if(context == null){
            return;
        }
        Intent intent = new Intent(context, VersionInfoActivity.class);
        context.startActivity(intent);
    }

    /**
     * 启动ModifyPswActivity
     * @param context
     */
    public static void goModifyPswActivity(Context context){
        if(context == null){
            return;
        }
        Intent intent = new Intent(context, ModifyPswActivity.class);
        context.startActivity(intent);
    }

    /**
     * 启动ChargeDetailActivity
     * @param context
     */
    public static void goChargeDetailActivity(Context context,ChargeItem chargeItem){
        if(context == null){
            return;
        }
        Intent intent = new Intent(context, ChargeDetailActivity.class);
        // ChargeItem must be Parcelable or Serializable for this putExtra overload to exist; the
        // detail screen reads it under charge_item.
        intent.putExtra("charge_item",chargeItem);
        context.startActivity(intent);
    }

    public static void goChargeDetailFromHallActivity(Context context,ChargeItemFromHall chargeItem){
        if(context == null){
            return;
        }
        Intent intent = new Intent(context, ChargeDetailFromHallActivity.class);
        // Same key charge_item as goChargeDetailActivity but holding a ChargeItemFromHall, so each
        // detail screen must read it as its own type.
        intent.putExtra("charge_item",chargeItem);
        context.startActivity(intent);
    }

    /**
     * 启动WriteCardSuccessActivity
     * @param context
     */
    public static void goWriteCardSuccessActivity(Context context,ChargeItem chargeItem){
        if(context == null){
            return;
        }
        Intent intent = new Intent(context, WriteCardSuccessActivity.class);
        // Passes the ChargeItem under charge_item, the same key the detail screen uses.
        intent.putExtra("charge_item",chargeItem);
        context.startActivity(intent);
    }

    /**
     * 启动WriteCardFailureActivity
     * @param context
     */
    public static void goWriteCardFailureActivity(Context context,String userCode,String orderNum,String deviceType){
        if(context == null){
            return;
        }
        Intent intent = new Intent(context, WriteCardFailureActivity.class);
        intent.putExtra("userCode",userCode);
        // The parameter orderNum is stored under the key orderNo, which is the key
        // WriteCardFailureActivity has to read.
        intent.putExtra("orderNo",orderNum);
        intent.putExtra("deviceType",deviceType);
        context.startActivity(intent);
    }

    /**
     * 启动PayActivity
     * @param context
     */
    public static void goPayActivity(Context context,GetUserInfoResp userInfo,GetChargeFeeResp fee,String deviceType,String gasAmount){
        if(context == null){
            return;
        }
        Intent intent = new Intent(context, PayActivity.class);
        // Four extras: deviceType and gasAmount as Strings, and userInfo and fee as the two
        // response objects, which must be Parcelable or Serializable for these calls to compile.
        intent.putExtra("deviceType",deviceType);
        intent.putExtra("userInfo",userInfo);
        intent.putExtra("fee",fee);
        intent.putExtra("gasAmount",gasAmount);
        context.startActivity(intent);
    }

    /**
     * 启动WebActivity
     * @param context
     */
    public static void goWebActivity(Context context,String title,String url){
        if(context == null){
            return;
        }
        Intent intent = new Intent(context, WebActivity.class);
        // title and url pass through unchanged; WebActivity receives whatever the caller supplies.
        intent.putExtra("title",title);
        intent.putExtra("url",url);
        context.startActivity(intent);
    }


    /**
     * 启动ChargeListActivity
     * @param context
     */
    public static void goChargeListActivity(Context context){
        if(context == null){
            return;
        }
        Intent intent = new Intent(context, ChargeListActivity.class);
        context.startActivity(intent);
    }

    /**
     * 启动NoticeListActivity
     * @param context
     */
    public static void goNoticeListActivity(Context context){
        if(context == null){
            return;
        }
        Intent intent = new Intent(context, NoticeListActivity.class);
        context.startActivity(intent);
    }

    /**
     * 启动ContactUsActivity
     * @param context
     */
    public static void goContactUsActivity(Context context){
        if(context == null){
            return;
        }
        Intent intent = new Intent(context, ContactUsActivity.class);
        context.startActivity(intent);
    }

    /**
     * 启动ChargeActivity
     * @param context
     */
    public static void goChargeActivity(Context context,String userCode,String deviceType,String deviceNo){
        if(context == null){
            return;
        }
        Intent intent = new Intent(context, ChargeActivity.class);
        // Three String extras identify the user and device for ChargeActivity; deviceType uses the
        // same key as in goPayActivity and goWriteCardFailureActivity.
        intent.putExtra("userCode",userCode);
        intent.putExtra("deviceType",deviceType);
        intent.putExtra("deviceNo",deviceNo);
        context.startActivity(intent);
    }

    /**
     * 启动SelectUserActivity
     * @param context
     */
    public static void goSelectUserActivity(Context context){
        if(context == null){
            return;
        }
        Intent intent = new Intent(context, SelectUserActivity.class);
        context.startActivity(intent);
    }

    /**
     * 启动UseHelpActivity
     * @param context
     */
    public static void goUseHelpActivity(Context context){
        if(context == null){
            return;
        }
        Intent intent = new Intent(context, UseHelpActivity.class);
        context.startActivity(intent);
    }

    /**
     * 启动OfficeAddrActivity
     * @param context
     */
    public static void goOfficeAddrActivity(Context context,ContactItem contactItem){
        if(context == null){
            return;
        }
        Intent intent = new Intent(context, OfficeAddrActivity.class);
        // The ContactItem goes under key item, the same key goOfficeDetailActivity uses, so both
        // office screens read it the same way.
        intent.putExtra("item",contactItem);
        context.startActivity(intent);
    }

    /**
     * 启动GasActivity
     * @param context
     */
    public static void goGasKnowledgeActivity(Context context){
        if(context == null){
            return;
        }
        Intent intent = new Intent(context, GasActivity.class);
        context.startActivity(intent);
    }

    /**
     * 启动ImageShower
     * @param context
     */
    public static void goImageShowerActivity(Context context,int imageId){
        if(context == null){
            return;
        }
        Intent intent = new Intent(context, ImageShower.class);
        // imageId is an int stored under IMAGE_ID, the only upper-case key in this class;
        // ImageShower must read it with getIntExtra and supply its own default for a missing
        // value.
        intent.putExtra("IMAGE_ID",imageId);
        context.startActivity(intent);
    }

    public static void goOfficeDetailActivity(Context context,ContactItem contactItem){
        if(context == null){
            return;
        }
        Intent intent = new Intent(context, OfficeDetailActivity.class);
        intent.putExtra("item",contactItem);
        context.startActivity(intent);
    }

    public static void goRecordSelectUserActivity(Context context){
        if(context == null){
            return;
        }
        // Opens SelectUserFromHallActivity with no extras, so that screen starts from its own
        // state.
        Intent intent = new Intent(context, SelectUserFromHallActivity.class);
        context.startActivity(intent);
    }

    public static void goChargeListFromHallActivity(Context context,String userName,String userCode,String deviceNo){
        if(context == null){
            return;
        }
        Intent intent = new Intent(context, ChargeListFromHallActivity.class);
        // userName, userCode and deviceNo are passed as Strings; the key userCode matches the one
        // goChargeActivity and goWriteCardFailureActivity use.
        intent.putExtra("userName",userName);
        intent.putExtra("userCode",userCode);
        intent.putExtra("deviceNo",deviceNo);
        context.startActivity(intent);
    }

}

package com.lansavio.protocolparser.HrProtocol.Utils;

import android.util.Log;

import com.lansavio.protocolparser.HrProtocol.DataModel.ConResponse.BaseConBeanResp;

public class ConDataChcek {

    public static BaseConBeanResp conDataCheck(byte[] data) {

        String ConDataString = ByteUtils.bytesToAsciiString(data);

        Log.d("123123", ByteUtils.bytesToAsciiString(data));

        // An "ERR" reply is split on single spaces and the second field is taken as the command; a
        // reply with no space after "ERR" has no command.
        if (ConDataString.contains("ERR")) {
            String[] responseTerms = ConDataString.split(" ");
            String command = responseTerms.length > 1 ? responseTerms[1] : "";
        }

        // The result is always null.
        return null;
    }
}

// Stand-in for the QQ wallet pay SDK (not served): an answer from the QQ app.
package com.tencent.mobileqq.openpay.data.base;

public abstract class BaseResponse {
    public int retCode = -1;
    public String retMsg;
    public String serialNumber;

    public boolean isSuccess() {
        return retCode == 0;
    }
}

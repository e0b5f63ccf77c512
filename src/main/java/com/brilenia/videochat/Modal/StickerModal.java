package com.brilenia.videochat.Modal;

/**
 * A sticker or gift that can be sent in a call, from the coin categories.
 */
public class StickerModal {
    String coincategoryid, coinproductid, productname, productcoinamount, productimage;

    public StickerModal(String coincategoryid, String coinproductid, String productname, String productcoinamount, String productimage) {
        this.coincategoryid = coincategoryid;
        this.coinproductid = coinproductid;
        this.productname = productname;
        this.productcoinamount = productcoinamount;
        this.productimage = productimage;
    }

    public String getCoinproductid() {
        return coinproductid;
    }

    public String getProductcoinamount() {
        return productcoinamount;
    }

    public String getProductimage() {
        return productimage;
    }
}

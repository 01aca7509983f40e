/*
 * Serializable holder of three strings with getters only; with no setters, the fields stay null
 * unless reflection or deserialization fills them.
 */
package com.velneno.lib_coremodel.bean;

import java.io.Serializable;

public class BuyVipParam implements Serializable {

    private String myPagePic;
    private String price;
    private String title;

    public String getMyPagePic() {
        return myPagePic;
    }

    public String getPrice() {
        return price;
    }

    public String getTitle() {
        return title;
    }

}

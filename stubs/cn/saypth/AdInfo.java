// Plain stand-in for the saypth (Waps) offer wall's AdInfo: one offer.
package cn.saypth;

public class AdInfo {

    private final String adName;
    private final String adText;

    public AdInfo(String adName, String adText) {
        this.adName = adName;
        this.adText = adText;
    }

    public String getAdName() {
        return adName;
    }

    public String getAdText() {
        return adText;
    }
}

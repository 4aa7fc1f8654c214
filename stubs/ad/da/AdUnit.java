// Stand-in for the ad SDK's ad unit: the network and the kind of an ad.
package ad.da;

public class AdUnit {

    private String platform;
    private int type;

    public String getPlatform() {
        return platform;
    }

    public int getType() {
        return type;
    }
}

// Stand-in for the ad SDK's loaded ad: the network's ad object and where it came from.
package ad.da;

public class AdInfo {

    private AdUnit source;
    private Object ad;
    private int placement;

    public AdUnit getSource() {
        return source;
    }

    public Object getAd() {
        return ad;
    }

    public void setPlacement(int placement) {
        this.placement = placement;
    }
}

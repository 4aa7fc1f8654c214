// Stand-in for the ad SDK's manager: only the listener that AddAdService reports to.
package ad.da;

public class AdManager {

    public interface AdListener {
        void onAdFinished(AdUnit ad);
    }
}

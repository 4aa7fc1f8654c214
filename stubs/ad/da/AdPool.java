// Stand-in for the ad SDK's pool of loaded ads. No ad network answers here, so it stays empty.
package ad.da;

import java.util.ArrayList;
import java.util.HashMap;

public class AdPool {

    public static final AdPool ads = new AdPool();

    private final HashMap<AdSlot, ArrayList<AdInfo>> all = new HashMap<>();

    public HashMap<AdSlot, ArrayList<AdInfo>> getAll() {
        return all;
    }

    public static void onAdShown(AdInfo info) {
        for (ArrayList<AdInfo> list : ads.all.values()) {
            list.remove(info);
        }
    }
}

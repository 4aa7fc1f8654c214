// Stand-in for the ad SDK's list of networks.
package ad.da;

public class AdPlatforms {

    public static boolean isFacebook(String platform) {
        return "facebook".equals(platform);
    }
}

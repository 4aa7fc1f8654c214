// Stand-in for the ad SDK's slot, the key of AdPool's lists.
package ad.da;

public class AdSlot {
}
